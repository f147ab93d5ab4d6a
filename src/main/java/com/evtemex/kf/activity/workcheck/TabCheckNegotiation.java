/*
 * Shows a four-tab negotiation meeting detail screen and submits an evaluation typed on the
 * summary tab. findView reads the base, source, user and company IDs from intent extras under the
 * public keys and hides the bottom bar. getIndexFragment hands these IDs to the tabs and keeps the
 * summary fragment. submitToCheck sends that fragment's text with status "7" through
 * updateCheckStatusTwo and, when the response check passes, posts "-1" on the EventBus and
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
import com.evtemex.kf.fragment.CheckSignFragment;
import com.evtemex.kf.fragment.NegotiationSummaryFragment;
import com.evtemex.kf.fragment.ServiceAchiveFragment;
import com.evtemex.kf.fragment.ShowSignFragment;
import com.evtemex.kf.fragment.visit.BreedSituationFragment;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.JsonParseUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * 洽谈会
 */
public class TabCheckNegotiation extends BaseTabCheckActivity {
    public static final String WORKUSERID = "workUserId";
    public static final String WORKCOMPANYID = "workCompanyId";
    /**
     * ARGID carries the source record ID and ARGBASEID the base ID; callers must set both for the
     * archive and breeding tabs.
     */
    public static final String ARGID="arg_id";
    public static final String ARGBASEID="base_id";
    private String[] titles={"签到","经销档案","养殖情况","会议纪要"};
    /**
     * Null until tab 3 is built; submitToCheck reads its text.
     */
    private NegotiationSummaryFragment negotiationSummaryFragment;
    private String baseId;
    private String sourceId;
    private String workUserId;
    private String workCompanyId;
    private String customerId;

    @Override
    public List<String> getTitles() {
        return Arrays.asList(titles);
    }

    @Override
    public void findView() {
        super.findView();
        LinearLayout ll_bottom = (LinearLayout)this.findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(View.GONE);
        // Both IDs must be read here, before the pager builds tabs that receive them.
        baseId = getIntent().getStringExtra(ARGBASEID);
        sourceId = getIntent().getStringExtra(ARGID);
        workUserId=getIntent().getStringExtra(WORKUSERID);
        workCompanyId=getIntent().getStringExtra(WORKCOMPANYID);
    }

    @Override
    public Fragment getIndexFragment(int position) {
        // Sets the right-side label each time a tab is built.
        text_right.setText("评价");
        BaseFragment fragment ;
        switch (position){
            case 0://签到
                fragment = ShowSignFragment.newInstance(sourceId,ShowSignFragment.TYPE_CHTMEETING);
                break;
            case 1://经销档案
                // The archive tab gets the base ID, a literal 3 and the source ID, in that order.
                fragment = ServiceAchiveFragment.newInstance(baseId,3,sourceId);
                break;
            case 2://养殖情况
                // The literal arguments are fixed for this screen; only baseId and sourceId vary.
                fragment = BreedSituationFragment.newInstance(baseId, 1,3,sourceId, 1,false);
                break;
            case 3://會議紀要
                negotiationSummaryFragment = NegotiationSummaryFragment.newInstance(sourceId);
                fragment = negotiationSummaryFragment;
                break;

            default:
                // Indexes past 3 fall back to a plain sign-in fragment built without the source
                // ID.
                fragment = CheckSignFragment.newInstance();
                break;
        }
        return  fragment;
    }

    @Override
    public String getThisTitle() {
        return "洽谈会详情";
    }

    @Override
    protected void submitToCheck() {
        // Like TabCheckMeeting, this binds a click handler on text_right, runs it, and does not call super.
        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negotiationSummaryFragment != null) {
                    String contentStr = negotiationSummaryFragment.getContentText();
                    // Text that trims to empty, such as a single space, gets the same toast as a
                    // missing fragment.
                    if (contentStr != null && !"".equals(contentStr.trim())) {
                        // mContext is cast to Activity here, so it must be an Activity for this
                        // handler.
                        RequstClient.updateCheckStatusTwo(sourceId, "7", contentStr, workUserId, workCompanyId, new CustomResponseHandler((Activity) mContext, true) {
                            @Override
                            public void onSuccess(int statusCode, String content) {
                                super.onSuccess(statusCode, content);
                               UIHelper.showToast(mContext, JsonParseUtils.getString(content, "msg"));
                                // The msg toast above is shown on every success callback; only a
                                // passing isErrorJSONResult check posts "-1" and closes the
                                // screen.
                                if (JsonParseUtils.isErrorJSONResult(content)) {
                                    EventBus.getDefault().post("-1");
                                    finish();
                                }
                            }
                        });
                    } else {
                        UIHelper.showToast(TabCheckNegotiation.this, "请在会议纪要页签填写评价内容!");
                    }
                } else {
                    UIHelper.showToast(TabCheckNegotiation.this, "请在会议纪要页签填写评价内容!");
                }
            }
        });
        // Runs the listener at once; text_right keeps this listener afterwards, so each later tap
        // resubmits the current summary text.
        text_right.performClick();
    }


}
