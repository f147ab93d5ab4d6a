/*
 * Collects a meeting record: a choice of one of three meeting types and six required text fields,
 * and shows the manager name and phone passed in by the host. onCreateView inflates the layout,
 * then wires the views. It then clicks the first type row in code, so the check mark and
 * MeetingType start out matching. onAttach casts the host Activity to
 * MeetingFragmentDartinterface. The host later calls getDatas, which reads the fields into member
 * strings and, only when all six are filled, passes them with the type to that callback.
 */
package com.evtemex.kf.fragment;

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

/**
 * The host builds this fragment with the manager's name and phone; they are kept in the arguments,
 * so a fragment the system re-creates through the empty constructor still shows them.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class MeetingMinutesFragment extends Fragment {
	// Only the three row click listeners change it, so after setListener it is always 1, 2 or 3.
	private int MeetingType=1;// 默认的会议类型（1实证讨论会，2推广会，3虾歌放飞会）
	// checkData fills these from the edit fields and getDatas reads them; they keep the last
	// values read, even after a failed check.
	private String demonstrationNum,demonstrationName,meetingPeopleNum,host,companyParticipants,meetingSummary;//实证户数量，实证户姓名，参会人员数量，主持人，公司参会人员,会议纪要
	private  View rootView;
	private LinearLayout ll_sztjh,ll_tgh,ll_xgfbh;//实证讨论会，推广会，虾歌放飞会
	private TextView text_sztjh,text_tgh,text_xgfbh;//实证讨论会，推广会，虾歌放飞会
	private EditText edit_sznumber,edit_chnumber;//实证户数量,参会人员数量
	private EditText edit_szname,edit_companyname;//实证户姓名,公司参与人员
	private EditText edit_compere,edit_meetingminutes;//主持人 ，会议纪要
	private TextView text_serverName,text_serverPhone;//客服工作经理姓名，电话
	private String name,phone;//客服工作经理姓名，电话
	//回调接口对象
	private MeetingFragmentDartinterface meetingFragmentDartinterface;
	// The system uses this constructor when it re-creates the fragment; name and phone then come
	// back from the arguments in onCreate.
	public MeetingMinutesFragment() {
	}

	//传入客服工作经理姓名和电话的构造函数
	@SuppressLint("ValidFragment")
	public MeetingMinutesFragment(String name,String phone){
		this.name = name;
		this.phone = phone;
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putString("phone", phone);
		setArguments(args);
	}

	// Arguments take priority over the fields set in the constructor, so both ways of building the
	// fragment have name and phone in place before initviews shows them.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			name = getArguments().getString("name");
			phone = getArguments().getString("phone");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_meeting_minutes, container, false);
		// initviews must run before setListener, which uses the row and label views that initviews
		// looks up.
		initviews();
		setListener();
		return rootView;
	}



	/*
	 * 初始化
	 */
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
		text_serverName.setText(name);
		text_serverPhone.setText(phone);
	}
	/*
	 * 设置监听
	 */
	private  void setListener(){
		// The three labels share one drawable; each click puts it on one label and clears the
		// other two, so only one label shows the mark.
		final Drawable drawable=getResources().getDrawable(R.drawable.xuanzhong);//勾选标志
		// setCompoundDrawables draws with the drawable's current bounds, so without these bounds
		// the check mark would have zero size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),  drawable.getMinimumHeight());// 设置边界
		// Each listener marks its own label, clears the other two and stores its type number: 1
		// here, 2 for ll_tgh and 3 for ll_xgfbh.
		ll_sztjh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text_sztjh.setCompoundDrawables(drawable, null, null, null);
				text_tgh.setCompoundDrawables(null, null, null, null);
				text_xgfbh.setCompoundDrawables(null, null, null, null);
				MeetingType=1;
			}
		});
		ll_tgh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text_sztjh.setCompoundDrawables(null, null, null, null);
				text_tgh.setCompoundDrawables(drawable, null, null, null);
				text_xgfbh.setCompoundDrawables(null, null, null, null);
				MeetingType=2;
			}
		});
		ll_xgfbh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text_sztjh.setCompoundDrawables(null, null, null, null);
				text_tgh.setCompoundDrawables(null, null, null, null);
				text_xgfbh.setCompoundDrawables(drawable, null, null, null);
				MeetingType=3;
			}
		});
		//模拟本类ll_sztjh的点击事件
		ll_sztjh.performClick();
	}

	/*
	 * 检查数据
	 */
	private boolean checkData(){
		// Fields are checked in screen order and only the first empty one is reported; with both
		// the count and the name empty, only the count toast appears. TextUtils.isEmpty lets a
		// value of only spaces pass as filled.
		boolean flag=false;
		demonstrationNum = edit_sznumber.getText().toString();//获取实证户数量
		demonstrationName = edit_szname.getText().toString();//获取实证名字
		meetingPeopleNum = edit_chnumber.getText().toString();//获取参会人员数量
		host = edit_compere.getText().toString();//获取主持人
		companyParticipants = edit_companyname.getText().toString();//获取公司参与人
		meetingSummary = edit_meetingminutes.getText().toString();//获取会议纪要
		
		if (TextUtils.isEmpty(demonstrationNum)) {
			UIHelper.showToast(getActivity(), "请输入实证户数量");
			return flag;
		}
		else if (TextUtils.isEmpty(demonstrationName)) {
			UIHelper.showToast(getActivity(), "请输入实证户姓名");
			return flag;
		}else if (TextUtils.isEmpty(meetingPeopleNum)) {
			UIHelper.showToast(getActivity(), "请输入参会人数");
			return flag;
		}else if (TextUtils.isEmpty(host)) {
			UIHelper.showToast(getActivity(), "请输入主持人");
			return flag;
		}
		else if (TextUtils.isEmpty(companyParticipants)) {
			UIHelper.showToast(getActivity(), "请输入公司参会人员");
			return flag;
		}
		else if (TextUtils.isEmpty(meetingSummary)) {
			UIHelper.showToast(getActivity(), "请输入会议纪要");
			return flag;
		}
		else {
			flag=true;
			return flag;
		}
	}
	// onAttach runs before onCreate and onCreateView, so the callback is set before a shown
	// fragment can reach getDatas.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//当当前Fragment被添加到FragmentActivity时，会调用onAttach()  
		try {
			//宿主Activity需实现MeetingFragmentDartinterface接口，当前Fragment的数据通过它回调
			meetingFragmentDartinterface = (MeetingFragmentDartinterface) activity;
		} catch (ClassCastException e) {
			//如果传进来的activity没有实现MeetingFragmentDartinterface接口，会抛出类型强转异常
			throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
		}
	}
	// Receives one complete record: the type number and the six strings, each of them non-empty
	// when sent from getDatas.
	public interface MeetingFragmentDartinterface {
		/**
		 * MeetingFragment的数据回调接口
		 */
		void OnMeetingCallBack(int MeetingType,String demonstrationNum,String demonstrationName,String meetingPeopleNum,String host,String companyParticipants,String meetingSummary);
	}
	/*
	 * 对外提供获取数据的方法
	 */
	public boolean getDatas() {
		// The view must already exist, because checkData reads the edit fields. On false, a toast
		// has already named the missing field and the callback is not called.
		boolean flag=false;
		if (checkData()) {
			meetingFragmentDartinterface.OnMeetingCallBack(MeetingType, demonstrationNum, demonstrationName, meetingPeopleNum, host, companyParticipants, meetingSummary);
			flag=true;
		}
		else {
			flag=false;
		}
		return flag;
	}
}
