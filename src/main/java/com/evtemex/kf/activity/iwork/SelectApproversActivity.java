/*
 * Lets the user confirm approvers for a request and sends the choice back to the screen that
 * opened it. findData asks the server for usable auditors, using the company id and the intent's
 * type and id. The Gson reply reaches onSuccess, which either keeps the server message for a
 * failure or builds the expandable list, with one group title per approval level. The confirm
 * button in text_right posts the adapter's selection through EventBus and closes the screen, but
 * only after a successful reply.
 */
package com.evtemex.kf.activity.iwork;

import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.adapter.ApproversAdapter;
import com.evtemex.kf.base.BaseActivityWithGsonHandler;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.bean.SelectApproverBean;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.wight.StikyExpandableListView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SelectApproversActivity extends  BaseActivityWithGsonHandler<SelectApproverBean>{
	
	public static final String ARGID = "arg_id";
	public static final String ARGNAME = "arg_name";
	public static final String TYPE = "type_name";
	public static final String notifyTYPE = "notifyTYPE";
	private StikyExpandableListView stiky_list;
	private TextView text_right;
	private ApproversAdapter adapter;
	private String notify_TYPE = "";
	private String id;
	private String type;
	private String name;
	/**
	 * Set only in onSuccess. Until a reply arrives whose status is not "999", tapping confirm only
	 * shows Message as a toast.
	 */
	private boolean isSuccess = false;
	private String Message = "";
	@Override
	protected int getContentViewID() {
		return R.layout.activity_select_approvers;
	}

	@Override
	public void findView() {
		text_right = (TextView) findViewById(R.id.text_right);
		stiky_list = (StikyExpandableListView) findViewById(R.id.stiky_list);
		text_right.setText("确定");
	}

	@Override
	public void findListener() {
		text_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isSuccess){
					callback();
				}else{
					UIHelper.showToast(mContext, Message);
				}
			}
		});
	}

	/**
	 * Posts the selected approvers to the caller and closes this screen.
	 */
	private void callback(){
		boolean approverChanged = adapter.hasChanged();
		int auditorNum = adapter.getGroupCount();
		String ids = adapter.selectedIds();
		// Receivers read these four values by position: 1 or 0 for whether the adapter reports a
		// change, the adapter's group count, the selected ids string, and the notify type the
		// caller passed in.
		MyEvent myEvent = new MyEvent("approvers_select", new Object[] { 
				approverChanged? 1 : 0, 
				auditorNum,
				ids,
				notify_TYPE
				});
		LogUtil.i("callback()", "IS_AUDITOR_CHANGE:"+(approverChanged? 1 : 0)+",AUDITOR_NUM:"+auditorNum+",AUDITOR_IDS:"+ids);
		EventBus.getDefault().post(myEvent);
		// The event is posted before back() runs, so it goes out before this screen closes.
		back();
	}
	
	@Override
	public void findData() {
		super.findData();
		id = getIntent().getStringExtra(ARGID);
		name = getIntent().getStringExtra(ARGNAME);
		type = getIntent().getStringExtra(TYPE);
		notify_TYPE = getIntent().getStringExtra(notifyTYPE);
		// The reply goes through gsonResponseHander to parseResponse and then to onSuccess, which
		// is where isSuccess is decided.
		RequstClient.queryCanUseAuditorList(
				AppContext.getCompanyId(), type, id, gsonResponseHander);
	}

	@Override
	public String getThisTitle() {
		return "选择"+name;
	}

	@Override
	public SelectApproverBean parseResponse(String result) {
		return mGson.fromJson(result, SelectApproverBean.class);
	}

	@Override
	public void onSuccess(String result, SelectApproverBean target) {
		// A status of "999" counts as failure. No adapter is built, so the list stays empty and
		// the button only repeats the server message.
		if("999".equals(target.status)){
			isSuccess = false;
			Message = target.msg;
			UIHelper.showToast(mContext, Message);
		}else{
			isSuccess = true;
			adapter = new ApproversAdapter(mContext, 
					createGroup(target.auditorNum,name),
					target.auditorListGroup,
					stiky_list);
			// Entries are pre-selected only when the server returned a non-empty current auditor
			// list.
			if(target.auditorList!=null && target.auditorList.size() > 0){
				adapter.configSelectedMap(target.auditorList);
			}
			stiky_list.setAdapter(adapter);
			stiky_list.setHeaderView(getLayoutInflater().inflate(R.layout.approver_list_group, stiky_list,false));
			// The count is read after the adapter is set. Every position from 0 to count minus one
			// is then expanded, so the groups start open.
			int count = stiky_list.getCount();
			for (int i = 0; i < count; i++) {
				stiky_list.expandGroup(i);
			}
		}
	}
	/**
	 * Builds one title per level with StringUtils.titles. For auditorNum 3 it calls titles with 0,
	 * 1 and 2. A zero or negative count gives an empty list, and so no groups.
	 */
	private  List<String> createGroup(int auditorNum,String name){
		List<String> groupList = new ArrayList<String>();
		for (int i = 0; i < auditorNum; i++) {
			groupList.add(StringUtils.titles(i, name));
		}
		return groupList;
	}
}
