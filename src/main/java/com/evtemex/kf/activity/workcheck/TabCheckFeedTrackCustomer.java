/*
 * Three-tab feed-intake tracking screen for a customer. The tab labels and the per-index fragment
 * factory feed the base tab activity, and sign-in is tab 0.
 */
package com.evtemex.kf.activity.workcheck;

import android.support.v4.app.Fragment;

import com.evtemex.kf.base.BaseFragment;
import com.evtemex.kf.fragment.CheckSignFragment;
import com.evtemex.kf.fragment.CustomerDetailFragment;
import com.evtemex.kf.fragment.FeedTraceFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 客户跟踪
 */
public class TabCheckFeedTrackCustomer extends BaseTabCheckActivity {
    private String[] titles={"签到","跟踪记录","客户信息"};
    /**
     * 获取Tab 显示的标题
     */
    @Override
    public List<String> getTitles() {
        return Arrays.asList(titles);
    }

    @Override
    public Fragment getIndexFragment(int position) {
        BaseFragment fragment ;
        switch (position){
            case 0://签到
                // The "0" argument sets this sign-in apart from the service-station variant, which
                // passes "1".
                fragment = CheckSignFragment.newInstance("0");
                break;
            case 1://跟踪记录
                fragment = FeedTraceFragment.newInstance();
                break;
            case 2:
                fragment = CustomerDetailFragment.newInstance();
                break;
            // Indexes outside 0–2 fall back to the same customer sign-in fragment as tab 0.
            default:
                fragment = CheckSignFragment.newInstance("0");
                break;
        }
        return fragment;
    }

    @Override
    public String getThisTitle() {
        return "采食量跟踪表";
    }
}
