/*
 * Supplies a five-tab check screen on top of BaseTabCheckActivity. getTitles returns the tab
 * labels, and getIndexFragment builds a new fragment for each tab index, with index 0 as the
 * sign-in tab. onCreate hides the right-side action once the base setup has run.
 */
package com.evtemex.kf.activity.workcheck;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evtemex.kf.base.BaseFragment;
import com.evtemex.kf.fragment.BreedingFragment;
import com.evtemex.kf.fragment.CheckSignFragment;
import com.evtemex.kf.fragment.FeedStockFragment;
import com.evtemex.kf.fragment.OriginalDatalFragment;
import com.evtemex.kf.fragment.ServiceAchiveFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 服务站实证记录
 */
public class ServiceEmpiricalRecord extends BaseTabCheckActivity {

    /**
     * Tab order must match the case numbers in getIndexFragment; for example, index 2 is labelled
     * 养殖情况 and maps to BreedingFragment.
     */
    private String[] titles = {"签到", "经销档案", "养殖情况", "饲料库存", "初始数据"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so this screen shows no right-side action.
        this.setRightVisible(false);
    }

    @Override
    public List<String> getTitles() {
        return Arrays.asList(titles);
    }

    @Override
    public Fragment getIndexFragment(int position) {
        BaseFragment fragment;
        switch (position) {
            case 0://签到
                fragment = CheckSignFragment.newInstance();
                break;
            case 1://经销档案
                fragment = ServiceAchiveFragment.newInstance();
                break;
            case 2://养殖情况
                fragment = BreedingFragment.newInstance();
                break;
            case 3://饲料库存
                fragment = FeedStockFragment.newInstance();
                break;
            case 4://初始数据
                fragment = OriginalDatalFragment.newInstance();
                break;
            // Any index outside 0–4 falls back to a new sign-in fragment, so the method never
            // returns null.
            default:
                fragment = CheckSignFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public String getThisTitle() {
        return "服务站实证记录";
    }
}
