/*
 * Three-tab feed-intake tracking screen for a service station. It shares the tracking tab with the
 * customer variant, but passes "1" to the sign-in fragment and shows station details as the third
 * tab.
 */
package com.evtemex.kf.activity.workcheck;

import android.support.v4.app.Fragment;

import com.evtemex.kf.base.BaseFragment;
import com.evtemex.kf.fragment.CheckSignFragment;
import com.evtemex.kf.fragment.FeedTraceFragment;
import com.evtemex.kf.fragment.ServiceDetailFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 服务站跟踪
 */
public class TabCheckFeedTrackService extends BaseTabCheckActivity{

    /**
     * Positions 0–2 in getIndexFragment follow this order.
     */
    private String[] titles={"签到","跟踪记录","服务站信息"};

    @Override
    public List<String> getTitles() {
        return Arrays.asList(titles);
    }

    @Override
    public Fragment getIndexFragment(int position) {
        BaseFragment fragment ;
        switch (position){
            case 0:
                fragment = CheckSignFragment.newInstance("1");
                break;
            case 1:
                fragment = FeedTraceFragment.newInstance();
                break;
            case 2:
              fragment = ServiceDetailFragment.newInstance();
                break;
            default:
                // Unlike tab 0, the fallback builds the sign-in fragment with no argument.
                fragment = CheckSignFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public String getThisTitle() {
        return "采食量跟踪表";
    }
}
