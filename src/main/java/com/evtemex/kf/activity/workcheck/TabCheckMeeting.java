/*
 * Shows a three-tab dealer meeting detail screen for the record whose ID arrives under ARG_ID, and
 * submits an evaluation typed on the material-order tab. findView reads the source, user and
 * company IDs and hides the bottom bar. getIndexFragment passes the source ID into every tab and
 * keeps the material-order fragment. submitToCheck sends that fragment's text with status "8"
 * through updateCheckStatusTwo and, when the response check passes, posts "-1" on the EventBus and
 * finishes.
 */
package com.evtemex.kf.activity.workcheck;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseFragment;
import com.evtemex.kf.fragment.MaterialOrderFragment;
import com.evtemex.kf.fragment.MeetingsSummaryFragment;
import com.evtemex.kf.fragment.ShowSignFragment;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.JsonParseUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * 经销商会议
 */
public class TabCheckMeeting extends BaseTabCheckActivity {
    /**
     * Intent extra keys that callers must use when starting this screen.
     */
    public static final String WORKUSERID = "workUserId";
    public static final String WORKCOMPANYID = "workCompanyId";
    public static final String ARG_ID="arg_id";
    private String sourceId;
    private String workUserId,workCompanyId;
    private String[] titles={"签到","会议纪要","定料情况"};
    /**
     * Null until the pager builds tab 2; submitToCheck reads its text.
     */
    private MaterialOrderFragment materialOrderFragment;

    @Override
    public List<String> getTitles() {
        return Arrays.asList(titles);
    }

    @Override
    public void findView() {
        super.findView();
        LinearLayout ll_bottom = (LinearLayout)this.findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(View.GONE);
        // Read here, before any tab is built, because every tab factory receives sourceId.
        sourceId = getIntent().getStringExtra(ARG_ID);
        workUserId=getIntent().getStringExtra(WORKUSERID);
        workCompanyId=getIntent().getStringExtra(WORKCOMPANYID);
        //定义ViewPager的页面预加载个数
        viewpager.setOffscreenPageLimit(3);
    }

    @Override
    public Fragment getIndexFragment(int position) {
        // Sets the right-side label each time a tab is built.
        text_right.setText("评价");
        BaseFragment fragment ;
        switch (position){
            case 0://签到
                fragment = ShowSignFragment.newInstance(sourceId,ShowSignFragment.TYPE_MEETING);
                break;
            case 1://会议纪要
                fragment = MeetingsSummaryFragment.newInstance(sourceId);
                break;
            case 2://定料情况
                // The same "8" is sent as the status code on submit.
                materialOrderFragment = MaterialOrderFragment.newInstance(sourceId, "8");
                fragment = materialOrderFragment;
                break;

            default:
                fragment = ShowSignFragment.newInstance(sourceId,ShowSignFragment.TYPE_MEETING);
                break;
        }
        return  fragment;
    }

    @Override
    public String getThisTitle() {
        return "会议详情";
    }

    @Override
    protected void submitToCheck() {
        // The submit logic is attached as a click handler on text_right and run for this tap;
        // super is not called.
        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (materialOrderFragment != null) {
                    String contentStr = materialOrderFragment.getContentText();
                    // Whitespace-only text counts as empty and only shows the toast.
                    if (contentStr != null && !"".equals(contentStr.trim())) {
                        // mContext is cast to Activity here, so it must be an Activity for this
                        // handler.
                        RequstClient.updateCheckStatusTwo(sourceId, "8", contentStr, workUserId, workCompanyId, new CustomResponseHandler((Activity) mContext, true) {
                            @Override
                            public void onSuccess(int statusCode, String content) {
                                super.onSuccess(statusCode, content);
                               // The server msg is toasted before the result check, so it appears
                               // whether or not the screen closes.
                               UIHelper.showToast(mContext, JsonParseUtils.getString(content, "msg"));
                                // "-1" is posted and the activity finished only when
                                // JsonParseUtils.isErrorJSONResult returns true.
                                if (JsonParseUtils.isErrorJSONResult(content)) {
                                    EventBus.getDefault().post("-1");
                                    finish();
                                }
                            }
                        });
                    } else {
                        UIHelper.showToast(TabCheckMeeting.this, "请在订料情况页签填写评价内容!");
                    }
                } else {
                    UIHelper.showToast(TabCheckMeeting.this, "请在订料情况页签填写评价内容!");
                }
            }
        });
        // performClick runs the listener synchronously, so the submit starts within this call;
        // later taps on text_right go straight to the same listener.
        text_right.performClick();
    }
}
