/*
 * Hosts three tab fragments (registration, meeting minutes, order situation) in one content frame
 * and gathers their input into the shared MeetingSummary `bean` through the three callback
 * interfaces. Intent extras read in onCreate supply the ids, name and phone; name and phone are
 * also copied into `bean`. Fragments are created only when their tab is first opened, so saving or
 * submitting needs every tab to have been visited. Save-local serializes `bean` into a LocalWork
 * row through MyDaoHelper. Commit, or onEvent after an approver choice, posts `bean` with the
 * auditor fields to the server.
 */
package com.evtemex.kf.activity.iwork.meeting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.bean.MeetingSummary;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.fragment.MeetingMinutesFragment;
import com.evtemex.kf.fragment.RegistrationFragment;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.JsonParseUtils;
import com.evtemex.kf.util.LogUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

@SuppressLint("NewApi")
public class MeeTingDetailActivity extends BaseActivityImpl implements View.OnClickListener,
                                                                RegistrationFragment.RegistrationFragmentDartinterface,
                                                                MeetingMinutesFragment.MeetingFragmentDartinterface,
                                                                MeetingOrderSituationFragment.OrderSituationFragmentinterface{
	
	 /**
	  * Intent extra keys read by getIntents; callers launching this activity must use the same
	  * strings.
	  */
	 public static final String ARG_CUSTOMERID = "customerId";
	 public static final String ARG_MANAGE_ID = "manage_Id";
	 public static final String ARG_ISREGIST = "isRegist";
	 public static final String ARG_NAME = "name";
	 public static final String ARG_PHONE = "phone";
	 public static final String _ID = "_id";
	
	private RegistrationFragment registrationFragment;
	private MeetingMinutesFragment meetingMinutesFragment;
	private MeetingOrderSituationFragment orderSituationFragment;
	private FragmentManager fragmentManager;
	
	private TextView tab_text;
	private TextView tab_text1;
	private TextView tab_text2;
	private ImageView tab_img;
	private ImageView tab_img1;
	private Button btn_commint;
	private Button btn_saveLocal;
	
	public MeetingSummary bean;
	private String customerId;
	private String manageId;
	private String name;
	private String phone;
	/**
	 * Stays -1 when the extra is absent, and is stored as-is in the LocalWork record.
	 */
	private int isRegist = -1;
	/**
	 * Row id of the local draft; -1 means nothing saved yet, so the first SaveLocalMeeting inserts
	 * and later ones update this row.
	 */
	private long _id = -1;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_detail);
		
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 设置软键盘的模式：弹出时调整窗口大小
		
		// Extras must be read before initViews, because initViews copies name and phone into
		// `bean`.
		getIntents();
		initViews();
		setListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void getIntents(){
	    _id = getIntent().getLongExtra(_ID, -1);
		customerId = getIntent().getStringExtra(ARG_CUSTOMERID);
		manageId = getIntent().getStringExtra(ARG_MANAGE_ID);
		isRegist = getIntent().getIntExtra(ARG_ISREGIST, -1);
		name=getIntent().getStringExtra(ARG_NAME);
		phone = getIntent().getStringExtra(ARG_PHONE);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		tab_text = (TextView)findViewById(R.id.tab_text);
		tab_text1 = (TextView)findViewById(R.id.tab_text1);
		tab_text2 = (TextView)findViewById(R.id.tab_text2);
		tab_text1.setSelected(false);
		tab_text2.setSelected(false);
		tab_img = (ImageView)findViewById(R.id.tab_img);
		tab_img1 = (ImageView)findViewById(R.id.tab_img1);
		
		btn_saveLocal = (Button)findViewById(R.id.btn_savelocal);
		btn_commint = (Button)findViewById(R.id.btn_commint);		
		
		fragmentManager = getSupportFragmentManager();
		// Looks up fragments already attached under these tags, e.g. after the activity is
		// recreated, so setTabSelection shows them instead of adding a second copy under the same
		// tag.
		registrationFragment = (RegistrationFragment) fragmentManager.findFragmentByTag("registration");
		meetingMinutesFragment = (MeetingMinutesFragment) fragmentManager.findFragmentByTag("meetingMinutes");
		orderSituationFragment = (MeetingOrderSituationFragment) fragmentManager.findFragmentByTag("orderSituation");
		// A fresh summary each time views are set up; fields other than name and phone are filled
		// later by the fragment callbacks.
		bean = new MeetingSummary();
		bean.DISTRIBUTOR_NAME = name;
		bean.PHONE = phone;
		setTabSelection(0);
	}

	@Override
	protected void setListener() {
		super.setListener();
		
		tab_text.setOnClickListener(this);
		tab_text1.setOnClickListener(this);
		tab_text2.setOnClickListener(this);
		btn_commint.setOnClickListener(this);
		btn_saveLocal.setOnClickListener(this);
	}
	
	@SuppressLint("NewApi")
	public void setTabSelection(int index) {
		// Every switch runs in one transaction: hide all existing fragments, then add or show only
		// the chosen one.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		hideFragments(fragmentTransaction);
		showNormal();
		// The save and commit buttons appear only off the first two tabs; index 2 shows them, and
		// so would any other index, which matches no case below and shows no fragment.
		if(index==0||index==1)
		{
			btn_commint.setVisibility(View.GONE);
			btn_saveLocal.setVisibility(View.GONE);
		}
		else
		{
			btn_commint.setVisibility(View.VISIBLE);
			btn_saveLocal.setVisibility(View.VISIBLE);
		}
		switch (index) {
		case 0:
			tab_text.setSelected(true);

			if (registrationFragment == null) {
				registrationFragment = new RegistrationFragment();
				fragmentTransaction.add(R.id.content_frame, registrationFragment, "registration");
			} else {
				fragmentTransaction.show(registrationFragment);
			}
			break;
		case 1:
			tab_text.setSelected(false);
			tab_text1.setSelected(true);
			tab_img.setSelected(false);
			if (meetingMinutesFragment == null) {
				// The minutes fragment gets name and phone through its constructor, while the
				// order fragment below gets manageId and customerId through newInstance with two
				// null arguments.
				meetingMinutesFragment = new MeetingMinutesFragment(name,phone);
				fragmentTransaction.add(R.id.content_frame, meetingMinutesFragment, "meetingMinutes");
			}
			else {
				fragmentTransaction.show(meetingMinutesFragment);
			}
			break;		
		case 2:
			tab_text.setSelected(false);
			tab_text1.setSelected(false);
			tab_text2.setSelected(true);
			tab_img.setSelected(false);
			tab_img1.setSelected(false);
			if (orderSituationFragment == null) {
				orderSituationFragment = MeetingOrderSituationFragment.newInstance(manageId, customerId,null,null);
				fragmentTransaction.add(R.id.content_frame, orderSituationFragment, "orderSituation");
			}
			else {
				fragmentTransaction.show(orderSituationFragment);
			}
			break;
		default:
			break;
		}
		// Unlike commit, this does not throw if state was already saved, but then the tab change
		// can be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Skips fragments not yet created; with all existing ones hidden, only the fragment shown or
	 * added afterwards is visible.
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (registrationFragment != null) {
			fragmentTransaction.hide(registrationFragment);
		}
		if (meetingMinutesFragment != null) {
			fragmentTransaction.hide(meetingMinutesFragment);
		}
		if (orderSituationFragment != null) {
			fragmentTransaction.hide(orderSituationFragment);
		}
	}

	private void showNormal() {
		tab_text.setSelected(false);
		tab_text1.setSelected(false);
		tab_text2.setSelected(false);
		tab_img.setSelected(false);
		tab_img1.setSelected(false);
	}
	
	@Override
	public void onClick(View v) {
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
		case R.id.btn_savelocal:
		    SaveLocalMeeting();
		    break;
		case R.id.btn_commint:
			// All three fragments must exist, and each getDatas must return true; the && stops at
			// the first false, so later fragments are not asked, and this activity shows no
			// message in that case.
			if(CheckFragemtData())
			{
				if(registrationFragment.getDatas()&&meetingMinutesFragment.getDatas()&&orderSituationFragment.getDatas())
				{
					CommintMeeting();
				} 
			}
			else
				UIHelper.showToast(mContext, "请先输入会议相关数据") ;
		    break;
		default:
			break;
		}
	}


	@Override
	public void OnRegistrationCallBack(String meetingPhotos,String meetingDate, String meetingAdress) {
		 Log.d("zd", "meetingphotos : " + meetingPhotos);
		 // Registration-tab values land in `bean` only through this callback; the other two tabs
		 // fill their fields through the callbacks below.
		 bean.meetingPhotos = meetingPhotos;
		 bean.meetingDate = meetingDate;
		 bean.meetingAdress = meetingAdress;
	}

	@Override
	public void OnMeetingCallBack(int MeetingType, String demonstrationNum,
			String demonstrationName, String meetingPeopleNum, String host,
			String companyParticipants,String meetingSummary) {
		bean.meetingType = MeetingType;
		bean.demonstrationNum = demonstrationNum;
		bean.demonstrationName = demonstrationName;
		bean.meetingPeopleNum = meetingPeopleNum;	
		bean.host = host;
		bean.companyParticipants = companyParticipants;
		bean.meetingSummary = meetingSummary;
	}

	/**
	 * Builds the request from whatever `bean` holds now, plus the company id, customerId under key
	 * "id", and the auditor fields.
	 */
	private void CommintMeeting() {
		CustomResponseHandler JsonHttpResponseHandler = new CustomResponseHandler(this,
				true) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				super.onSuccess(statusCode, headers, responseString);
                // A true result from isErrorJSONResult takes the success branch: toast, open
                // MeetingRecordActivity and finish; otherwise the response's "msg" field is shown.
                if(JsonParseUtils.isErrorJSONResult(responseString))
				{
                	UIHelper.showToast(mContext, "会议提交成功");
                	IntentUtil.startActivity(mContext, MeetingRecordActivity.class);
                	finish();
				}
                else
                	UIHelper.showToast(mContext, JsonParseUtils.getString(responseString, "msg"));
			}
			 
		};
		RequestParams params = new RequestParams();
		params.put("meetingPhoto", bean.meetingPhotos);
		params.put("meetingDate", bean.meetingDate);
		params.put("meetingPlace", bean.meetingAdress);
		params.put("demonstrationNum", bean.demonstrationNum);
		params.put("demonstrationName", bean.demonstrationName);
		params.put("meetingPeopleNum", bean.meetingPeopleNum);
		params.put("host", bean.host);
		params.put("companyParticipants", bean.companyParticipants);
		params.put("meetingSummary", bean.meetingSummary);
		params.put("meetingType", bean.meetingType);
		params.put("newAddFarmersNum", bean.newAddFarmersNum);
		params.put("giveFeedNum", bean.giveFeedNum);
		params.put("promotionPolicy", bean.promotionPolicy);
		params.put("promotionAndPublicity", bean.promotionAndPublicity);
		params.put("meetingProducts", bean.meetingProducts);

		// Company id comes from AppContext rather than from the intent.
		params.put("companyId", AppContext.getCompanyId());
		params.put("id", customerId);
		
		/** 审核人参数 */
		params.put("AUDITOR_NUM",AUDITOR_NUM);
		params.put("AUDITOR_IDS",AUDITOR_IDS);
		params.put("IS_AUDITOR_CHANGE",IS_AUDITOR_CHANGE);
		
		RequstClient.saveMeeting(params, JsonHttpResponseHandler);
	}
	
	
	@Override
	
	public void OnOrderSituationFragmentCallBack(String newAddFarmersNum,
			String giveFeedNum, String promotionPolicy,
			String promotionAndPublicity, String meetingProducts) {
	   // Order-tab values; the names match the request keys CommintMeeting sends.
	   bean.newAddFarmersNum = newAddFarmersNum;
	   bean.giveFeedNum = giveFeedNum;
	   bean.promotionPolicy = promotionPolicy;
	   bean.promotionAndPublicity = promotionAndPublicity;
	   bean.meetingProducts = meetingProducts;
	}
	
	//检查各个Fragment 是否都已创建。
	private boolean CheckFragemtData()
	{
	   
	   // A null fragment means its tab was never opened, because fragments are created only in
	   // setTabSelection.
	   if(registrationFragment == null || meetingMinutesFragment == null || orderSituationFragment == null)
	   {
		  return false; 
	   }
	   return true; 
	}
	
	private void SaveLocalMeeting()
	{
		if(CheckFragemtData())
		{
			// Same checks as the commit button, so a draft is only written when every fragment's
			// getDatas returns true.
			if(registrationFragment.getDatas()&&meetingMinutesFragment.getDatas()&&orderSituationFragment.getDatas())
			{
				int pageType = 9;
				int tabType = 1;
				
                // The whole summary is stored as one Gson JSON string inside the LocalWork record.
                String jsonString = GsonGenerator.generator().toJson(bean);
				
				// Record built with the current user id, customerId, the page and tab values
				// above, the JSON, name and isRegist.
				LocalWork localWork = new LocalWork(AppContext.getUserId_2(),
			    customerId,pageType,tabType,jsonString,
			    name,-1, isRegist,"-1","-1","1");
				// Example: opened with no _ID extra, _id is -1, so insert runs; if it returns 5,
				// the next save sets id 5 and updates that row instead of inserting again.
				if(_id < 0){
				    _id = MyDaoHelper.newInstance(mContext).insert(localWork);
				    // The insert toast shows only for a non-negative id; the update branch always
				    // shows it.
				    if(_id >= 0)
				        UIHelper.showToast(mContext, "保存本地成功");
				}else{
					localWork.setId(_id);
				    MyDaoHelper.newInstance(mContext).update(localWork);
				    UIHelper.showToast(mContext, "保存本地成功");
				}
			}
		}else{
		    UIHelper.showToast(mContext, "请先输入会议相关数据") ;
		}	
	}
	
	/** 审核人参数 */
	private int AUDITOR_NUM;
	private String AUDITOR_IDS;
	private int IS_AUDITOR_CHANGE;
	public void onEvent(MyEvent event)
	{
		// Any event that is null or not of type "approvers_select" only shows a prompt and submits
		// nothing.
		if(event == null || !"approvers_select".equals(event.type)){
			UIHelper.showToast(mContext, "请选择检查人");
		} else {
			// extra[0] is the change flag, extra[1] the approver count, extra[2] the ids;
			// Integer.valueOf throws NumberFormatException if either of the first two is not
			// numeric text.
			IS_AUDITOR_CHANGE = Integer.valueOf(event.extra[0].toString());
			AUDITOR_NUM = Integer.valueOf(event.extra[1].toString());
			AUDITOR_IDS = event.extra[2].toString();
			LogUtil.d("onEvent()", "IS_AUDITOR_CHANGE:"+IS_AUDITOR_CHANGE+",AUDITOR_NUM:"+AUDITOR_NUM+",AUDITOR_IDS:"+AUDITOR_IDS);
			// Submits at once with the new auditor values, without the fragment checks the commit
			// button performs.
			CommintMeeting();
		}
	}
	
		
}
