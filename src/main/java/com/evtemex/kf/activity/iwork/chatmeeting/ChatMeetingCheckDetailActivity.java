/*
 * Shows a chat-meeting record as four step tabs, each hosting a fragment in content_frame.
 * Switching hides every fragment created so far and then shows or adds the chosen one, all in a
 * single transaction. The tab highlight works like progress: choosing step n selects every tab
 * text up to n and the connector images before it. Intent extras read in onCreate give the
 * customer id, type and registration flag that are passed to the fragments. A static
 * ChatMeetingBean is handed to the registration fragment and updated by its callback. The record
 * request replaces that bean and then runs initViews and setListener again.
 */
package com.evtemex.kf.activity.iwork.chatmeeting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.bean.ChatMeetingBean;
import com.evtemex.kf.fragment.ChatRegistrationFragment;
import com.evtemex.kf.fragment.visit.BreedSituationFragment;
import com.evtemex.kf.http.AsyncDialogInterface;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.JsonParseUtils;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 洽谈会经销商分销信息
 *
 */
@SuppressLint("NewApi")
@NBSInstrumented
public class ChatMeetingCheckDetailActivity extends BaseActivityImpl implements View.OnClickListener, AsyncDialogInterface, ChatRegistrationFragment.RegistrationFragmentDartinterface {

	public static final String ARG_RECORDID = "RecordId";
	public static final String ARG_CUSTOMERID = "customerId";
	public static final String ARG_ISREGIST = "isRegist";
	public static final String ARG_TYPE = "type";
	public static final String ARG_NAME = "name";
	public static final String _ID = "_id";
	public static final String ARG_STATUS = "status";
	
	public static String status;

	private ImageView tab_img, tab_img1, tab_img2;
	private TextView tab_text, tab_text1, tab_text2, tab_text3;
	private FragmentManager fragmentManager;
	private int currentFragmentIndex = 0;
	private ChatRegistrationFragment registrationFragment;
	private ChatMeetingDealerDistributionCheckFragment meetingMinutesFragment;
	private ChatMeetingShowSummaryFragment chatMeetingMinutesFragment;
	private BreedSituationFragment mBreedSituationFragment;
	private String RecordId, id, type, name;
	private boolean editAble = true;
	/**
	 * Stays -1 when the intent has no isRegist extra, and is passed unchanged to the breeding
	 * fragment.
	 */
	private int isRegist = -1;
	private String _id = "-1";
	/**
	 * Because it is static, this bean is shared by every instance of the activity and outlives any
	 * one of them. Both the registration fragment and OnRegistrationCallBack work on it.
	 */
	public static ChatMeetingBean mChatMeetingBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_check_distribution);
		getIntents();
	}
	/**
	 * Runs after setContentView in onCreate. A missing string extra leaves the matching field
	 * null, and that replaces _id's "-1" initial value too.
	 */
	private void getIntents() {
		id = getIntent().getStringExtra(ARG_CUSTOMERID);
		type = getIntent().getStringExtra(ARG_TYPE);
		_id = getIntent().getStringExtra(_ID);
		isRegist = getIntent().getIntExtra(ARG_ISREGIST, -1);
		name = getIntent().getStringExtra(ARG_NAME);
	}

	@Override
	protected void initViews() {
		super.initViews();
		tab_text = (TextView) findViewById(R.id.tab_text);
		tab_text1 = (TextView) findViewById(R.id.tab_text1);
		tab_text2 = (TextView) findViewById(R.id.tab_text2);
		tab_text3 = (TextView) findViewById(R.id.tab_text3);
		tab_text1.setSelected(false);
		tab_text2.setSelected(false);
		tab_text3.setSelected(false);
		tab_img = (ImageView) findViewById(R.id.tab_img);
		tab_img1 = (ImageView) findViewById(R.id.tab_img1);
		tab_img2 = (ImageView) findViewById(R.id.tab_img2);
		fragmentManager = getSupportFragmentManager();
		// Opens on step 0. fragmentManager must be assigned first, because setTabSelection begins
		// a transaction with it.
		setTabSelection(0);
	}

	@Override
	protected void setListener() {
		super.setListener();
		tab_text.setOnClickListener(this);
		tab_text1.setOnClickListener(this);
		tab_text2.setOnClickListener(this);
		tab_text3.setOnClickListener(this);
	}
	/**
	 * Clears all highlights and hides all fragments, then re-selects up to the index. For index 2,
	 * texts 0 to 2 and images 0 and 1 are selected, while text 3 and image 2 stay cleared. Each
	 * fragment is created on its first visit and only shown afterwards. An index outside 0 to 3
	 * leaves nothing visible and no tab selected, yet still commits.
	 */
	public void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		showNormal();
		switch (index) {
		case 0:
			tab_text.setSelected(true);
			if (null == registrationFragment) {
				// The fragment is given the bean as it stands when step 0 is first shown.
				registrationFragment = new ChatRegistrationFragment(type, mChatMeetingBean);
				transaction.add(R.id.content_frame, registrationFragment);
			} else {
				transaction.show(registrationFragment);
			}
			currentFragmentIndex = 0;
			break;
		case 1:
			tab_text.setSelected(true);
			tab_text1.setSelected(true);
			tab_img.setSelected(true);
			if (null == meetingMinutesFragment) {
				meetingMinutesFragment = new ChatMeetingDealerDistributionCheckFragment();
				transaction.add(R.id.content_frame, meetingMinutesFragment);
			} else {
				transaction.show(meetingMinutesFragment);
			}
			currentFragmentIndex = 1;
			break;
		case 2:
			tab_text.setSelected(true);
			tab_text1.setSelected(true);
			tab_text2.setSelected(true);
			tab_img.setSelected(true);
			tab_img1.setSelected(true);
			if (null == mBreedSituationFragment) {
				// Built once from the customer id, RecordId, isRegist and editAble. setLazy(false)
				// is applied before the fragment is added.
				mBreedSituationFragment = BreedSituationFragment.newInstance(id, 1, 3,
						RecordId, isRegist, editAble);
				mBreedSituationFragment.setLazy(false);
				transaction.add(R.id.content_frame, mBreedSituationFragment);
			} else {
				transaction.show(mBreedSituationFragment);
			}

			currentFragmentIndex = 2;
			break;
		case 3:
			tab_text.setSelected(true);
			tab_text1.setSelected(true);
			tab_text2.setSelected(true);
			tab_text3.setSelected(true);
			tab_img.setSelected(true);
			tab_img1.setSelected(true);
			tab_img2.setSelected(true);
			if (null == chatMeetingMinutesFragment) {
				chatMeetingMinutesFragment = new ChatMeetingShowSummaryFragment();
				transaction.add(R.id.content_frame, chatMeetingMinutesFragment);
			} else {
				transaction.show(chatMeetingMinutesFragment);
			}
			currentFragmentIndex = 3;
			break;
		}
		// commitAllowingStateLoss does not throw if the activity state was already saved. The hide
		// and show change is then lost on restore instead.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Hides every fragment created so far. Hiding and then showing the same fragment in one
	 * transaction leaves it visible, because the operations apply in order.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (null != registrationFragment) {
			transaction.hide(registrationFragment);
		}
		if (null != meetingMinutesFragment) {
			transaction.hide(meetingMinutesFragment);
		}
		if (null != mBreedSituationFragment) {
			transaction.hide(mBreedSituationFragment);
		}
		if (null != chatMeetingMinutesFragment) {
			transaction.hide(chatMeetingMinutesFragment);
		}
	}

	/**
	 * Resets every text and image selection, so a lower step chosen after a higher one drops the
	 * later highlights.
	 */
	private void showNormal() {
		tab_text.setSelected(false);
		tab_text1.setSelected(false);
		tab_text2.setSelected(false);
		tab_text3.setSelected(false);
		tab_img.setSelected(false);
		tab_img1.setSelected(false);
		tab_img2.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		// Maps the four tab views to steps 0 to 3; clicks from any other view id are ignored.
		switch (v.getId()) {
		case R.id.tab_text:
			setTabSelection(0);
			break;
		case R.id.tab_text1:
			setTabSelection(1);
			break;
		case R.id.tab_text2:
			setTabSelection(2);
			break;
		case R.id.tab_text3:
			setTabSelection(3);
			break;

		default:
			break;
		}
	}

	/**
	 * Requires mChatMeetingBean to be set already, since it writes the photos, date and place
	 * straight into the shared static bean.
	 */
	@Override
	public void OnRegistrationCallBack(String meetingPhotos,
			String meetingDate, String meetingAdress) {
		mChatMeetingBean.MEETING_PHOTO = meetingPhotos;
		mChatMeetingBean.MEETING_DATE = meetingDate;
		mChatMeetingBean.MEETING_PLACE = meetingAdress;
	}
	/**
	 * 获取洽谈会信息
	 */
	private void getChatMeetingRecord(){
		// The body is parsed into the shared bean only when JsonParseUtils.isErrorJSONResult
		// returns true. Running initViews again re-finds the views and shows step 0, keeping any
		// fragments already created.
		CustomResponseHandler requstHandler = new CustomResponseHandler(this, true) {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if (JsonParseUtils.isErrorJSONResult(content)) {
					mChatMeetingBean = ChatMeetingBean.ParesJson(content);
					initViews();
					setListener();
				}
			}
		};
		RequestParams params = new RequestParams();
		// The record is looked up by RecordId, sent as the "id" parameter.
		params.put("id", RecordId);
		RequstClient.findNegotiationMsgById(params, requstHandler);
	}
}
