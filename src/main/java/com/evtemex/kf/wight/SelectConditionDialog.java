/*
 * Bottom dialog for picking several Condition items, whose selected flags are shown and toggled
 * through ConditionAdapter. The constructor sizes and places the window, and onCreate binds the
 * list on first show. Cancel clears every flag and reports an empty string; complete reports the
 * selected names, but only when at most three are chosen. The stored list is the caller's own, so
 * flags changed here persist after the dialog closes.
 */
package com.evtemex.kf.wight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.kf.R;
import com.evtemex.kf.adapter.ConditionAdapter;
import com.evtemex.kf.bean.Condition;
import com.evtemex.kf.wight.xlist.XListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class SelectConditionDialog extends Dialog implements View.OnClickListener {
	private XListView xListView;
	private Activity mcontext;
	private List<Condition> list;
	private ConditionAdapter conditionAdapter;
	private TextView textview_cancel;
	private TextView textview_complete;

	private Conditions conditions;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.condition_pop);
		initView();
	}

	public SelectConditionDialog(Context context) {
		super(context);
	}

	public SelectConditionDialog(Activity activity, List<Condition> list) {
		super(activity, R.style.dialog_with_alpha);
		this.setContentView(R.layout.condition_pop);
		mcontext = activity;
		this.list = list;
		// 获取屏幕宽度让dialog的宽度与屏幕一样
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = metric.widthPixels;
		Window window = getWindow();
		window.setAttributes(p);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);

		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	private void initView() {
		xListView = (XListView) findViewById(R.id.xListView);
		textview_cancel = (TextView) findViewById(R.id.textview_cancel);
		textview_complete = (TextView) findViewById(R.id.textview_complete);
		textview_cancel.setOnClickListener(this);
		textview_complete.setOnClickListener(this);
		conditionAdapter = new ConditionAdapter(mcontext, list);
		xListView.setAdapter(conditionAdapter);
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		xListView.hideFooter();
	}

	/**
	 * Receives either an empty string or the selected names, each followed by a comma.
	 */
	public static interface Conditions {
		public void getCondition(String condition);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.textview_cancel:
			cancell();
			break;
		case R.id.textview_complete:
			complete();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public void setConditions(Conditions conditions) {
		this.conditions = conditions;
	}

	/**
	 * setConditions must be called first. notifyDataSetChanged redraws the rows so the cleared
	 * flags show if the dialog is opened again.
	 */
	private void cancell() {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelected()) {
				list.get(i).setSelected(false);
			}
		}
		conditionAdapter.notifyDataSetChanged();
		conditions.getCondition("");
		this.dismiss();
	}

	private void complete() {
		int num = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelected()) {
				num++;
			}
		}
		// With four or more selected, a toast appears and the dialog stays open for deselection;
		// zero to three pass, and zero yields an empty string.
		if(num > 3){
			Toast.makeText(mcontext, "\u6700\u591a\u53ef\u9009\u62e93\u4e2a", Toast.LENGTH_SHORT).show();
		}else{
			conditions.getCondition(getSelectedResult());
			this.dismiss();
		}
	}
	/**
	 * 获得多选的结果
	 */
	private String getSelectedResult(){
		// Every selected name gets a trailing comma, so picking A and B gives "A,B," while picking
		// none gives "".
		String result = "";
		for(int i=0;i<list.size();i++){
			if(list.get(i).isSelected()){
				result += list.get(i).getConditionName()+",";
			}
		}
		return result;
	}
}
