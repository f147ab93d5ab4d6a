/*
 * Shows a four-tab empirical report, loaded from the server by its ID before any tab is built, and
 * lets the user submit an evaluation taken from the conclusion tab. findView reads the IDs from
 * the intent, hides the bottom bar and starts getData. The pager adapter is attached only when
 * that request succeeds, so every fragment from getIndexFragment receives the loaded reportBean.
 * submitToCheck reads the text held by empiricalResultFragment and sends it with
 * updateCheckStatusTwo; on status "000" it posts "-1" on the EventBus and closes the screen.
 */
package com.evtemex.kf.activity.workcheck;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseFragment;
import com.evtemex.kf.bean.ReportBean;
import com.evtemex.kf.fragment.BaseInfoFragment;
import com.evtemex.kf.fragment.EmpiricalResultFragment;
import com.evtemex.kf.fragment.FinalDataFragment;
import com.evtemex.kf.fragment.ReportPhotoFragment;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.wight.indicator.SortPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务站实证报告
 */
public class ServiceEmpiricalReport extends BaseTabCheckActivity {
    private String[] titles = {"报告拍照", "基础信息", "期末数据", "实证结论"};
    /**
     * Kept so submitToCheck can read the typed conclusion; it stays null until the pager builds
     * tab 3.
     */
    private EmpiricalResultFragment empiricalResultFragment;
    private ReportBean reportBean;
    /**
     * These stay empty strings until findView copies the intent extras, and become null if an
     * extra is absent.
     */
    private String ID = "",baseId="";
    private boolean isSuccess = false;
    private String workUserId;
    private String workCompanyId;

    @Override
    public void findView() {
        super.findView();
        ID = getIntent().getStringExtra("ID");
        baseId = getIntent().getStringExtra("baseId");
        workUserId = getIntent().getStringExtra("workUserId");
        workCompanyId = getIntent().getStringExtra("workCompanyId");
        LinearLayout ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(View.GONE);
        // Called last, so ID has already been read from the intent when the request is built.
        getData();
    }

    @Override
    public List<String> getTitles() {
        return Arrays.asList(titles);
    }


    @Override
    public void configViewPagerAndIndicator() {
        // Only looks up and shows the indicator and pager; the adapter is set later in getData's
        // success callback, so no tab is built before reportBean arrives.
        indicator = (SortPageIndicator) findViewById(R.id.indicator);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        indicator.setVisibility(View.VISIBLE);
        viewpager.setVisibility(View.VISIBLE);
    }

    @Override
    public Fragment getIndexFragment(int position) {
        // Re-set each time a tab fragment is built, so the right-side action reads 评价.
        text_right.setText("评价");
        BaseFragment fragment;
        switch (position) {
            case 0://报告拍照
                // Every tab receives the same leading "1" and ID; only the photo and base-info
                // tabs also get baseId.
                fragment = ReportPhotoFragment.newInstance("1", ID,baseId, reportBean);
                break;
            case 1://基础信息
                fragment = BaseInfoFragment.newInstance("1", ID,baseId, reportBean);
                break;
            case 2://期末数据
                fragment = FinalDataFragment.newInstance("1", ID, reportBean);
                break;
            case 3://实证结论
                // Storing this instance is what lets submitToCheck find the conclusion text; if
                // the pager rebuilds the tab, the newest instance replaces it.
                empiricalResultFragment = EmpiricalResultFragment.newInstance("1", ID, reportBean);
                fragment = empiricalResultFragment;
                break;
            default:
                fragment = ReportPhotoFragment.newInstance("1", ID,baseId, reportBean);
                break;
        }
        return fragment;
    }

    @Override
    public String getThisTitle() {
        return "实证报告";
    }

    @Override
    protected void submitToCheck() {
        super.submitToCheck();
        if (empiricalResultFragment != null) {
            String contentStr = empiricalResultFragment.getContentText();
            // Blank or whitespace-only text, such as "  ", is rejected with the same toast as a
            // missing fragment.
            if (contentStr != null && !"".equals(contentStr.trim())) {
                // Reads the ID extra from the intent again; it is the same value findView stored
                // in ID.
                RequstClient.updateCheckStatusTwo(getIntent().getStringExtra("ID"), "6", contentStr, workUserId, workCompanyId, new CustomResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        super.onSuccess(statusCode, headers, content);
                        try {
                            JSONObject obj = new JSONObject(content);
                            // Only status "000" posts "-1" and closes the activity; the server msg
                            // is toasted whenever the reply parses, whether or not it succeeded.
                            if ("000".equals(obj.getString("status"))) {
                                EventBus.getDefault().post("-1");
                                AppManager.getAppManager().finishActivity(ServiceEmpiricalReport.this);
                            }
                            UIHelper.showToast(ServiceEmpiricalReport.this, obj.getString("msg"));
                        } catch (JSONException e) {
                            // A reply without a status or msg field ends here with no toast.
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                UIHelper.showToast(this, "请在实证结论页签填写评价内容!");
            }
        } else {
            UIHelper.showToast(this, "请在实证结论页签填写评价内容!");
        }
    }

    private void getData() {
        RequstClient.findDemonstrationReportMsgById(ID, new GsonResponseHander<ReportBean>(mContext,this) {
            @Override
            protected ReportBean parseResponse(String rawJsonData, boolean isFromCache) throws Throwable {
                return GsonGenerator.generator().fromJson(rawJsonData, ReportBean.class);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ReportBean response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                isSuccess = true;
                // Stored before the adapter is created, so the fragment factories see the loaded
                // report.
                reportBean = response;
                viewpager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
                indicator.setViewPager(viewpager);
            }

            @Override
            public void onFailure(String error_msg) {
                super.onFailure(error_msg);
                // On failure no adapter is attached, so no tabs are built.
                UIHelper.showToast(ServiceEmpiricalReport.this, "数据获取失败！");
            }
        });
    }

}
