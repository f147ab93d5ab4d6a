/*
 * Collects meeting minutes: the host, the participants, the summary and a cooperation checkbox.
 * With type "1" the fields are filled from the given ChatMeetingBean and are enabled or locked by
 * editAble. onAttach casts the host activity to ChatMeetingMinutesInterface and throws
 * ClassCastException if the host does not implement it. The host calls getDatas, which validates
 * the input and passes the values back through that interface.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.bean.ChatMeetingBean;

/**
 * Comments:会议纪要
 */
@SuppressLint({ "NewApi", "ValidFragment" }) public class ChatMeetingMinutesFragment extends Fragment {

	private View rootView;
	private EditText edit_host, edit_people, edit_meetingjy;
	private CheckBox cb_hz;
	private String host, meetingname;
	private String type;// 编辑 新建
	private String meetingjy;
	private ChatMeetingBean tempbean;
	// Used only when type is "1". false locks all three fields and the checkbox.
	private boolean editAble;

	public ChatMeetingMinutesFragment() {
	}

	// With type "1", temp must not be null, because initviews reads its fields.
	public ChatMeetingMinutesFragment(String type, ChatMeetingBean temp, boolean editAble) {
		this.type = type;
		tempbean = temp;
		this.editAble = editAble;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_chat_meeting_minutes, container, false);

		initviews();

		return rootView;
	}

	private void initviews() {
		edit_host = (EditText) rootView.findViewById(R.id.edit_host);
		edit_people = (EditText) rootView.findViewById(R.id.edit_name);
		edit_meetingjy = (EditText) rootView.findViewById(R.id.edit_meetingjy);
		cb_hz = (CheckBox) rootView.findViewById(R.id.agress_btn);

		// Any type other than "1" leaves every field untouched.
		if ("1".equals(type)) {
			if (!editAble) {
				edit_host.setEnabled(false);
				edit_people.setEnabled(false);
				edit_meetingjy.setEnabled(false);
				cb_hz.setEnabled(false);
			} else {
				edit_host.setEnabled(true);
				edit_people.setEnabled(true);
				edit_meetingjy.setEnabled(true);
				cb_hz.setEnabled(true);
			}
			edit_host.setText(tempbean.HOST);
			edit_people.setText(tempbean.PARTICIPANTS);
			edit_meetingjy.setText(tempbean.MEETING_SUMMARY);
			// A COOPERATION value of 1 checks the box, and any other value clears it.
			if (tempbean.COOPERATION == 1) {
				cb_hz.setChecked(true);
			} else {
				cb_hz.setChecked(false);
			}
		}
	}

	// Checks host, participants and summary in that order and shows a toast for the first empty
	// one. It returns true only when all three hold text. It also stores the texts in fields that
	// getDatas then passes on.
	private boolean checkData() {
		boolean f = false;
		host = edit_host.getText().toString();
		meetingname = edit_people.getText().toString();
		meetingjy = edit_meetingjy.getText().toString();

		if (TextUtils.isEmpty(host)) {
			UIHelper.showToast(getActivity(), "请输入会议主持人");
		} else if (TextUtils.isEmpty(meetingname)) {
			UIHelper.showToast(getActivity(), "请输入参会人员");
		} else if (TextUtils.isEmpty(meetingjy)) {
			UIHelper.showToast(getActivity(), "请输入会议纪要");
		} else {
			f = true;
		}

		return f;
	}

	/**
	 * Comments:接口回掉
	 */
	public interface ChatMeetingMinutesInterface {
		void ChatMeetingMinutesInterfaceCallBack(String host, String name, String summary, boolean cooperation);
	}

	private ChatMeetingMinutesInterface meetingMinutesInterface;

	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the host activity has implemented the callback interface
		try {
			meetingMinutesInterface = (ChatMeetingMinutesInterface) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
		}
	}

	/**
	 * 获得Fragment输入的数据
	 */
	public boolean getDatas() {
		// Returns false without calling the host when any field is empty. A true result means the
		// host has already received the values.
		boolean flag = false;
		if (checkData()) {// check，如果没有填写的数据，那么不能进入下一页
			meetingMinutesInterface.ChatMeetingMinutesInterfaceCallBack(host, meetingname, meetingjy, cb_hz.isChecked());
			flag = true;
		}
		return flag;
	}

}
