/*
 * Shows a full-width sheet at the bottom of the screen that lists DistrbutionAttrbuteBean items,
 * and exactly one must be selected to finish. The list-taking constructor marks each bean whose id
 * matches select, then sizes the window and sets its animation. onCreate sets the layout, and
 * initView passes the same list to DistributionAttributeAdapter. Complete reports the single
 * selected bean through DistrbutionAttrbutInterface, and cancel clears every selection.
 */
package com.evtemex.kf.dialog;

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
import com.evtemex.kf.adapter.DistributionAttributeAdapter;
import com.evtemex.kf.bean.DistrbutionAttrbuteBean;
import com.evtemex.kf.wight.xlist.XListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 经销商属性下拉框
 */
@NBSInstrumented
public class SelectDistDialog extends Dialog implements View.OnClickListener{
	
	private XListView xListView;
	/**
	 * This is the caller's own list, not a copy, so isSelected flags set or cleared here stay on
	 * its beans after the dialog closes.
	 */
	private List<DistrbutionAttrbuteBean> list;
	private DistributionAttributeAdapter mAdapter;
	private DistrbutionAttrbutInterface disinterface;
	private TextView textview_cancel,textview_complete;//取消完成
	private Activity mcontext;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.condition_pop);
		initView();// 初始化数据
	}

	public SelectDistDialog(Context context) {
		super(context);

	}

	/**
	 * 筛选弹框的构造方法
	 * 
	 * @param select 当前已选中的条件
	 */
	public SelectDistDialog(Activity context, List<DistrbutionAttrbuteBean> list,
							DistrbutionAttrbuteBean select) {
		super(context,R.style.dialog_with_alpha);
		setContentView(R.layout.condition_pop);
		this.mcontext = context;
		this.list = list;
		if (select != null) {

			// Marks every bean whose id equals the selected one's, so the current choice shows as
			// checked.
			for (DistrbutionAttrbuteBean temp : this.list) {
				if (select.id==temp.id) {
					temp.isSelected = true;
				}
			}
		}

		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		WindowManager.LayoutParams p = this.getWindow().getAttributes();  //获取对话框当前的参数值
		// Full screen width, combined with the bottom gravity below, makes the dialog sit along
		// the bottom edge.
		p.width = metrics.widthPixels ;    //宽度设为全屏
		Window window = this.getWindow();
		window.setAttributes(p);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);// 添加动画
		setCancelable(true);
		setCanceledOnTouchOutside(true);

	}
	
	private void initView() {
		xListView = (XListView) this.findViewById(R.id.xListView);
		textview_cancel = (TextView) this.findViewById(R.id.textview_cancel);
		textview_complete = (TextView) this.findViewById(R.id.textview_complete);
		textview_cancel.setOnClickListener(this);
		textview_complete.setOnClickListener(this);

		mAdapter = new DistributionAttributeAdapter(mcontext,list);
		xListView.setAdapter(mAdapter);
		// Pull-to-refresh and load-more are off and the footer is hidden, because the whole list
		// is supplied in the constructor.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		xListView.hideFooter();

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
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public interface DistrbutionAttrbutInterface{
		
		public void getCondition(DistrbutionAttrbuteBean mDistrbutionAttrbuteBean);
	}
	
	public void setDistrbutionAttrbutListener(DistrbutionAttrbutInterface mDistrbutionAttrbutInterface) {
		this.disinterface=mDistrbutionAttrbutInterface;
	}

	/**
	 * 取消
	 */
	
	private void cancell() {

		// Clears every flag, including a pre-marked one, before dismissing, so a cancel leaves no
		// selection on the caller's beans.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelected) {
				list.get(i).isSelected = false;
			}
		}
		mAdapter.notifyDataSetChanged();
		dismiss();
	}

	/**
	 * 完成
	 */
	private void complete() {

		int j = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelected) {
				j++;
			}
		}

		// Example: two flagged beans show the too-many toast and none flagged shows the choose-one
		// toast. Only exactly one flagged bean reaches the listener and closes the dialog.
		if (j > 1) {
			Toast.makeText(mcontext, "最多可选择1个", Toast.LENGTH_SHORT).show();
		} else if (j == 0) {
			Toast.makeText(mcontext, "请选择一个经销商属性",	Toast.LENGTH_SHORT).show();
		} else {

			// The listener must be set before complete runs, as it is called without a null check.
			disinterface.getCondition(getSelectedResult());
			dismiss();
		}
	}

	/**
	 * 获得选中的条件 最多选中一个条件
	 */

	private DistrbutionAttrbuteBean getSelectedResult() {
		// Returns the first flagged bean, or null when none is flagged. complete only calls this
		// once exactly one bean is flagged.
		DistrbutionAttrbuteBean selectBean = null;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelected) {
				selectBean = list.get(i);
				return selectBean;
			}
		}

		return selectBean;

	}




}
