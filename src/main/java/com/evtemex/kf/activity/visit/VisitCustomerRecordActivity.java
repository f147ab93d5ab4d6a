/*
 * Shows a pull-to-refresh, load-more list of visit records, titled for customers or distributors
 * from the "type" extra. initDatas appends five blank ApproveInformation entries to the list the
 * adapter shares. A refresh clears the list and refills it, while load-more appends another five.
 * Only the back image has click handling in onClick.
 */
package com.evtemex.kf.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.VisitRecordAdapter;
import com.evtemex.kf.bean.ApproveInformation;
import com.evtemex.kf.wight.xlist.XListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 拜访客户_拜访记录界面
 **/
@NBSInstrumented
public class VisitCustomerRecordActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{

	/**
	 * Read from the "type" extra, which gives 0 when absent; in that case neither title branch
	 * runs and the center title is left unchanged.
	 */
	private int type;//1拜访客户    2拜访经销商
	
	//类型，跳转区分，1拜访客户界面过来    2拜访经销商界面过来
	private Intent intent;
	
	private Button button_confirmaddress;
	
	private Button button_confirmname;
	
	//经销商list
	private XListView xListView;
	

	/**
	 * The adapter is given this same list, so it must be changed in place rather than reassigned
	 * for notifyDataSetChanged to show the change.
	 */
	private List<ApproveInformation> list = new ArrayList<ApproveInformation>();
	
	//adapter
	private VisitRecordAdapter visitRecordAdapter;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitlrecord);
		
		// initDatas runs before initViews, so the adapter is created with the first five entries
		// already present.
		initDatas();
		initViews();
		setListener();
	}
	
	/**
	 * @Description 初始化view
	 */
	@Override
	protected void initViews() {
		//获取类型
		getIntentata();
		//初始化顶部标题区域view
		initTopViewText();
		button_confirmaddress=(Button) findViewById(R.id.button_confirmaddress);
		button_confirmname=(Button) findViewById(R.id.button_confirmname);

		//根据类型，设置标题
		if(type==1){
			textView_center.setText("拜访客户记录");
		}else if (type==2) {
			textView_center.setText("拜访经销商记录");
		}
		//设置右边刷新文字
		textview_right.setText("刷新");
		
		//获取xlistview	
		xListView=(XListView)findViewById(R.id.xListView);
		//设置xlistview监听
		xListView.setXListViewListener(this);
		//设置是否可以刷新
		xListView.setPullRefreshEnable(true);
		//设置是否可以加载下一页
		xListView.setPullLoadEnable(true);
		//设置adapter数据
		visitRecordAdapter=new VisitRecordAdapter(this,list,type);
		//xlistview绑定adpater
		xListView.setAdapter(visitRecordAdapter);
	}

	/**
	 * @Description 设置事件监听
	 */
	@Override
	protected void  setListener(){
		//设置顶部返回上一页事件监听
		imageViewBack.setOnClickListener(this);
		//设置顶部刷新监听
		textview_right.setOnClickListener(this);
	}
	
	/**
	 * @Description  事件处理
	 */
	@Override
	public void onClick(View v){
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch(v.getId()){
			//返回上一页
			case R.id.imageView_back:
				back();
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * @Description 获取类型
	 */
	private int getIntentata(){
		intent=getIntent();
		type=intent.getIntExtra("type", 0);
		return type;
	}
	
	/**
	 * @Description xlistview刷新操作
	 */
	@Override
	public void onRefresh() {
		// A refresh always resets to five entries. Load-more keeps growing the list, for example
		// from 5 to 10 to 15. Both paths call finishRefresh and pass the new size to
		// isShowFooterView.
		list.clear();
		initDatas();
		visitRecordAdapter.notifyDataSetChanged();
		xListView.finishRefresh();
		xListView.isShowFooterView(list.size());
	}

	/**
	 * @Description xlistview加载下一页操作
	 */
	@Override
	public void onLoadMore() {
		initDatas();
		visitRecordAdapter.notifyDataSetChanged();
		xListView.finishRefresh();
		xListView.isShowFooterView(list.size());
	}


	private void initDatas() {

		for (int i = 0; i < 5; i++) {
			ApproveInformation approveInformation = new ApproveInformation("","","");
			list.add(approveInformation);
		}
	}

}
