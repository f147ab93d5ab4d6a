/*
 * Shows a meeting summary screen. onCreateView inflates the summary layout and then binds the
 * host, attendee, summary text and summary-forwarding fields to their views.
 */
package com.evtemex.kf.activity.iwork.chatmeeting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.kf.R;

/**
 * 会议纪要查看
 *
 */
public class ChatMeetingShowSummaryFragment extends Fragment {
	
	private View rootView;
	
	private TextView textHost, // 会议主持人
			textMeetingpeople, // 参会人员
			textMeetingjiyao, // 会议纪要
			textIshz;  // 是否汇总纪要给养殖户
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_chatmeeting_jiyao, null);
		findviews();
		return rootView;
	}

	/**
	 * Must run only after onCreateView has assigned rootView, otherwise findViewById would be
	 * called on null.
	 */
	private void findviews(){
		textHost = (TextView) rootView.findViewById(R.id.text_host);
		textMeetingpeople = (TextView) rootView.findViewById(R.id.text_meetingpeople);
		textMeetingjiyao = (TextView) rootView.findViewById(R.id.text_meetingjiyao);
		textIshz = (TextView) rootView.findViewById(R.id.text_ishz);
		
	}
}
