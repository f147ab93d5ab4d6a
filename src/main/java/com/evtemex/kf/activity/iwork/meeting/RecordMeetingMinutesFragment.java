/*
 * Collects meeting minutes: a meeting type picked from three tappable rows plus six free-text
 * fields. onCreate restores the bean and check status from the arguments. onCreateView inflates
 * and binds the views and wires the type rows, selecting type 1 by default. It then fills the
 * fields from the bean and enables or disables input by the status. onAttach requires the host
 * activity to implement the callback interface, and the host calls getDatas to validate the fields
 * and receive their values through that callback.
 */
package com.evtemex.kf.activity.iwork.meeting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.bean.MeetingSummary;

/**
 * @Description: 设置提交会议纪要
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class RecordMeetingMinutesFragment extends Fragment {

    private View rootView;//缓存Fragment view
    private LinearLayout ll_sztjh;//生猪推介会
    private LinearLayout ll_tgh;//推广会
    private LinearLayout ll_xgfbh;//宣告发布会
    private TextView text_sztjh;
    private TextView text_tgh;
    private TextView text_xgfbh;

    private TextView text_serverName;
    private TextView text_serverPhone;
    private EditText edit_sznumber; //实证户数量
    private EditText edit_szname;//实证户姓名
    private EditText edit_chnumber;//参会人数
    private EditText edit_compere;//主持人
    private EditText edit_companyname;//公司参与人员
    private EditText edit_meetingminutes;//会议纪要

    // Copies of the six field texts, refreshed by checkData on each call and passed to the
    // callback by getDatas.
    private String demonstrationNum;
    private String demonstrationName;
    private String meetingPeopleNum;
    private String host;
    private String companyParticipants;
    private String meetingSummary;


    // Selected meeting type, always 1, 2 or 3: each row's click listener sets its own value.
    private int MeetingType = 1;

    // Host activity cast in onAttach; getDatas calls it without a null check, so onAttach must
    // have run.
    private RecordMeetingFragmentDartinterface meetingFragmentDartinterface;
    private MeetingSummary tempBean;
    // Compared in changeViewStatus; null or any unlisted value locks the inputs.
    private String checkstatus;

    // Implemented by the host activity to receive the meeting type and the six validated texts.
    public interface RecordMeetingFragmentDartinterface {
        public void OnMeetingCallBack(int meetingType, String demonstrationNum, String demonstrationName, String meetingPeopleNum,
                                      String host, String companyParticipants, String meetingSummary);
    }


    // Used by the framework when it recreates the fragment; tempBean and checkstatus then come
    // only from the saved arguments.
    public RecordMeetingMinutesFragment() {
    }

    // The values also go into the arguments, so a fragment the system recreates through the empty
    // constructor reads tempBean and checkstatus back in onCreate.
    public RecordMeetingMinutesFragment(MeetingSummary bean, String checkstatus) {
        this.tempBean = bean;
        this.checkstatus = checkstatus;
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        args.putString("checkstatus", checkstatus);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent after the empty constructor alone; tempBean and checkstatus then
        // stay null, so initdata fills nothing and changeViewStatus disables input.
        if (getArguments() != null) {
            tempBean = (MeetingSummary) getArguments().getSerializable("bean");
            checkstatus = getArguments().getString("checkstatus");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated against the container for its layout params but not attached, since the
        // framework adds the returned view.
        rootView = inflater.inflate(R.layout.fragment_meeting_minutes, container, false);
        initviews();
        // setListener must run before initdata, whose performClick calls rely on the listeners
        // being set.
        setListener();
        initdata();
        return rootView;
    }

    private void initviews() {
        ll_sztjh = (LinearLayout) rootView.findViewById(R.id.ll_sztjh);
        ll_tgh = (LinearLayout) rootView.findViewById(R.id.ll_tgh);
        ll_xgfbh = (LinearLayout) rootView.findViewById(R.id.ll_xgfbh);
        text_sztjh = (TextView) rootView.findViewById(R.id.text_sztjh);
        text_tgh = (TextView) rootView.findViewById(R.id.text_tgh);
        text_xgfbh = (TextView) rootView.findViewById(R.id.text_xgfbh);
        text_serverName = (TextView) rootView.findViewById(R.id.text_serverName);
        text_serverPhone = (TextView) rootView.findViewById(R.id.text_serverPhone);
        edit_sznumber = (EditText) rootView.findViewById(R.id.edit_sznumber);
        edit_szname = (EditText) rootView.findViewById(R.id.edit_szname);
        edit_chnumber = (EditText) rootView.findViewById(R.id.edit_chnumber);
        edit_compere = (EditText) rootView.findViewById(R.id.edit_compere);
        edit_companyname = (EditText) rootView.findViewById(R.id.edit_companyname);
        edit_meetingminutes = (EditText) rootView.findViewById(R.id.edit_meetingminutes);
    }

    private void setListener() {
        // Bounds are set here because setCompoundDrawables draws a drawable using the bounds it
        // already has; one drawable instance is shared by the three rows, and only one row shows
        // it at a time.
        final Drawable drawable = getResources().getDrawable(R.drawable.xuanzhong);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // Each row listener puts the check mark on its own label, clears the other two and records
        // its type number.
        ll_sztjh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                text_sztjh.setCompoundDrawables(drawable, null, null, null);
                text_tgh.setCompoundDrawables(null, null, null, null);
                text_xgfbh.setCompoundDrawables(null, null, null, null);
                MeetingType = 1;
            }
        });
        ll_tgh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                text_sztjh.setCompoundDrawables(null, null, null, null);
                text_tgh.setCompoundDrawables(drawable, null, null, null);
                text_xgfbh.setCompoundDrawables(null, null, null, null);
                MeetingType = 2;
            }
        });
        ll_xgfbh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                text_sztjh.setCompoundDrawables(null, null, null, null);
                text_tgh.setCompoundDrawables(null, null, null, null);
                text_xgfbh.setCompoundDrawables(drawable, null, null, null);
                MeetingType = 3;
            }
        });
        // Default selection: type 1 with its check mark, before initdata may pick another.
        ll_sztjh.performClick();
    }

    private void initdata() {
        // Runs even without a bean, so a null checkstatus still disables the inputs.
        changeViewStatus();
        if(tempBean != null) {
            // Clicking the matching row keeps the check mark and MeetingType in step; a stored
            // type other than 1, 2 or 3 leaves the default type 1.
            if(tempBean.meetingType == 1) {
                ll_sztjh.performClick();
            } else if(tempBean.meetingType == 2) {
                ll_tgh.performClick();
            } else if(tempBean.meetingType == 3) {
                ll_xgfbh.performClick();
            }
            text_serverName.setText(tempBean.DISTRIBUTOR_NAME);
            text_serverPhone.setText(tempBean.PHONE);
            edit_sznumber.setText(tempBean.demonstrationNum);
            edit_szname.setText(tempBean.demonstrationName);
            edit_chnumber.setText(tempBean.meetingPeopleNum);
            edit_compere.setText(tempBean.host);
            edit_companyname.setText(tempBean.companyParticipants);
            edit_meetingminutes.setText(tempBean.meetingSummary);

        }
    }

    private void changeViewStatus() {
        // The literal is on the left so a null checkstatus gives false instead of throwing; only
        // these two values make the six fields and three rows editable.
        if("未提交".equals(checkstatus) || "未检查".equals(checkstatus)) {
            edit_sznumber.setEnabled(true);
            edit_szname.setEnabled(true);
            edit_chnumber.setEnabled(true);
            edit_compere.setEnabled(true);
            edit_companyname.setEnabled(true);
            edit_meetingminutes.setEnabled(true);
            ll_sztjh.setEnabled(true);
            ll_tgh.setEnabled(true);
            ll_xgfbh.setEnabled(true);
        } else {
            edit_sznumber.setEnabled(false);
            edit_szname.setEnabled(false);
            edit_chnumber.setEnabled(false);
            edit_compere.setEnabled(false);
            edit_companyname.setEnabled(false);
            edit_meetingminutes.setEnabled(false);
            ll_sztjh.setEnabled(false);
            ll_tgh.setEnabled(false);
            ll_xgfbh.setEnabled(false);
        }
    }

    // Reads all six fields into the String fields first, so they hold the current text even when
    // validation fails. It then checks them in display order and stops at the first empty one with
    // a toast. For example, a filled count with an empty household name toasts the name prompt and
    // returns false. Only emptiness is tested, so a single space passes.
    private boolean checkData() {
        demonstrationNum = edit_sznumber.getText().toString();
        demonstrationName = edit_szname.getText().toString();
        meetingPeopleNum = edit_chnumber.getText().toString();
        host = edit_compere.getText().toString();
        companyParticipants = edit_companyname.getText().toString();
        meetingSummary = edit_meetingminutes.getText().toString();

        if (TextUtils.isEmpty(demonstrationNum)) {
            UIHelper.showToast(getActivity(), "请输入实证户数量");
            return false;
        } else if (TextUtils.isEmpty(demonstrationName)) {
            UIHelper.showToast(getActivity(), "请输入实证户姓名");
            return false;
        } else if (TextUtils.isEmpty(meetingPeopleNum)) {
            UIHelper.showToast(getActivity(), "请输入参会人数");
            return false;
        } else if (TextUtils.isEmpty(host)) {
            UIHelper.showToast(getActivity(), "请输入主持人");
            return false;
        } else if (TextUtils.isEmpty(companyParticipants)) {
            UIHelper.showToast(getActivity(), "请输入公司参会人员");
            return false;
        } else if (TextUtils.isEmpty(meetingSummary)) {
            UIHelper.showToast(getActivity(), "请输入会议纪要");
            return false;
        }

        return true;
    }

    // Casts the attaching activity to the callback interface; if it does not implement it, a new
    // ClassCastException with the activity's description is thrown and attachment fails.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            meetingFragmentDartinterface = (RecordMeetingFragmentDartinterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }
    }

    // Returns true after forwarding the type and six texts to the host, false after a toast from
    // checkData; needs the view created so the EditText fields are bound.
    public boolean getDatas() {
        if(checkData()) {
            meetingFragmentDartinterface.OnMeetingCallBack(MeetingType, demonstrationNum, demonstrationName,
                    meetingPeopleNum, host, companyParticipants, meetingSummary);
            return true;
        }
        return false;
    }

}
