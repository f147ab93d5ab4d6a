/*
 * Shows one meeting record fetched from the server by id. newInstance puts the id into the
 * fragment arguments, and onCreate reads it back into sourceId. bindView looks up the label views
 * and then calls loadMeeting, so the request always starts after the views exist. When the reply
 * arrives, the handler parses it into mMeetingBean, and setData writes each field into its view
 * behind a fixed label prefix.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragment;
import com.evtemex.kf.bean.MeetingSummary;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.loopj.android.http.RequestParams;

public class MeetingsSummaryFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance and onCreate; both must use the same key or sourceId
     * stays null.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Set only by the success callback; it stays null until a reply is parsed, and setData treats
     * null as nothing to show.
     */
    private MeetingSummary mMeetingBean;

    private TextView meeting_type;// 会议类型
    private TextView service_name;// 服务站姓名
    private TextView service_phone;// 服务站电话
    private TextView verify_num;// 实证户数量
    private TextView verify_name;// 实证户姓名:
    private TextView meeting_num;// 会议人数:
    private TextView meeting_host;// 主持人:
    private TextView company_members;// 参会人员:
    private TextView meeting_summary;// 会议纪要

    /**
     * Record id sent as the "id" request parameter; null when the fragment was created without
     * arguments.
     */
    private String sourceId;

    public static MeetingsSummaryFragment newInstance(String param1) {
        MeetingsSummaryFragment fragment = new MeetingsSummaryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty public constructor so the framework can recreate the fragment; the id survives through
     * the arguments bundle, not through fields.
     */
    public MeetingsSummaryFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sourceId = getArguments().getString(ARG_PARAM1);
        }
    }

    /**
     * Returns the base class's view unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_meetings_summary;
    }

    @Override
    protected void bindView(View root) {
        meeting_type = (TextView) root.findViewById(R.id.meeting_type);
        service_name = (TextView) root.findViewById(R.id.service_name);
        service_phone = (TextView) root.findViewById(R.id.service_phone);
        verify_num = (TextView) root.findViewById(R.id.verify_num);
        verify_name = (TextView) root.findViewById(R.id.verify_name);
        meeting_num = (TextView) root.findViewById(R.id.meeting_num);
        meeting_host = (TextView) root.findViewById(R.id.meeting_host);
        company_members = (TextView) root.findViewById(R.id.company_members);
        meeting_summary = (TextView) root.findViewById(R.id.meeting_summary);

        // Called last so that setData, reached from the callback, finds every view already bound.
        loadMeeting();
    }

    @Override
    protected void setListener() {

    }


    /**
     * Does nothing when the bean is null, leaving the layout's own text in place.
     */
    private void setData() {
        if (mMeetingBean != null) {
            // meetingType picks one of three labels: 1 and 2 each have their own, and any other
            // value, such as 0 or 3, falls to the third label.
            if (mMeetingBean.meetingType == 1) {
                meeting_type.setText("会议类型:" + "实证推荐会");
            } else if (mMeetingBean.meetingType == 2) {
                meeting_type.setText("会议类型:" + "推广会 ");
            } else {
                meeting_type.setText("会议类型:" + "效果发布会 ");
            }
            service_name.setText("服务站姓名:" + mMeetingBean.DISTRIBUTOR_NAME);
            service_phone.setText("服务站电话:" + mMeetingBean.PHONE);
            verify_num.setText("实证户数量:" + mMeetingBean.demonstrationNum);
            verify_name.setText("实证户姓名：" + mMeetingBean.demonstrationName);
            meeting_num.setText("会议人数:" + mMeetingBean.meetingPeopleNum);
            meeting_host.setText("主持人:" + mMeetingBean.host);
            company_members.setText("参会人员:" + mMeetingBean.companyParticipants);
            meeting_summary.setText("会议纪要:" + mMeetingBean.meetingSummary);
        }
    }


    private void loadMeeting() {
        // Anonymous handler subclass; super.onSuccess runs first so the base handler's own success
        // handling happens before the parse.
        CustomResponseHandler mResponseHandler = new CustomResponseHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                // Replaces any earlier bean, so a second reply overwrites the first on screen.
                mMeetingBean = MeetingSummary.ParseMeetingRecordJson(response);
                setData();
            }
        };
        RequestParams params = new RequestParams();
        params.put("id", sourceId);
        RequstClient.findMeetingMsgById(params, mResponseHandler);
    }
}
