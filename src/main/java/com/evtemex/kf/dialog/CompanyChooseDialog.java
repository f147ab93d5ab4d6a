/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists the given companies.
 * Tapping a row passes that row's company name and id to the listener set through setCompany2,
 * then closes the dialog; the cancel text only closes it. The Activity constructor stores the list
 * and sets up the window. onCreate later builds the adapter from that stored list. The listener is
 * read at tap time, so it has to be set before a row is tapped.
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
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.adapter.CompanyListAdapter;
import com.evtemex.kf.wight.xlist.XListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class CompanyChooseDialog extends Dialog implements View.OnClickListener{

	/**
	 * This is passed to the list adapter when initView runs, and it is also the source of the
	 * screen metrics.
	 */
	private Activity mcontext;

	private Company company2;
	private List<com.evtemex.kf.bean.Company> companys;

	private XListView xListView;
	private TextView textview_cancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_pop);
		initView();
	}

	public CompanyChooseDialog(Context context) {
		super(context);
	}
	/**
	 * The layout is set here and set again in onCreate.
	 */
	public CompanyChooseDialog(Activity context,List<com.evtemex.kf.bean.Company> companys) {
		super(context, R.style.dialog_with_alpha);
		setContentView(R.layout.company_pop);
		this.mcontext = context;
		this.companys = companys;


		// The screen metrics come from the Activity's default display, so the dialog width can
		// match the screen width.
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);

		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		p.width = metric.widthPixels;// 宽度为屏幕宽度

		Window window = getWindow(); //得到对话框
		// The changed attributes are written back to the window so that the new width takes
		// effect.
		window.setAttributes(p);
		window.setGravity(Gravity.BOTTOM); //设置对话框位置
		window.setWindowAnimations(R.style.mystyle); //设置窗口弹出动画

		// Both the back key and touches outside the dialog close it without calling the listener.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	private void initView() {
		xListView = (XListView) findViewById(R.id.xListView);
		textview_cancel = (TextView) findViewById(R.id.textview_cancel);
		textview_cancel.setOnClickListener(this);

		// The adapter wraps the list reference given to the constructor, so getItemAtPosition
		// returns the bean Company objects below.
		CompanyListAdapter companyListAdapter = new CompanyListAdapter(mcontext, companys);
		xListView.setAdapter(companyListAdapter);
		// Refresh and load-more are switched off and the footer is hidden, so the XListView acts
		// as a plain list.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		xListView.hideFooter();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				NBSEventTraceEngine.onItemClickEnter(view, i, this);
				// The bean type is written fully qualified because the nested interface Company
				// shadows that simple name inside this class. The row is fetched twice, once for
				// the name and once for the id.
				company2.getCompany(((com.evtemex.kf.bean.Company) adapterView.getItemAtPosition(i)).getCOMPANY_NAME(), ((com.evtemex.kf.bean.Company) adapterView.getItemAtPosition(i)).getCOMPANY_ID());
				// The dialog is dismissed after the callback returns, so the listener runs while
				// the dialog is still showing.
				dismiss();
				NBSEventTraceEngine.onItemClickExit();
			}
		});

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Only the cancel text registers this listener, so any other id does nothing.
		switch (v.getId()) {
			case R.id.textview_cancel:
				dismiss();
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public void setCompany2(Company company) {
		this.company2 = company;
	}

	/**
	 * The caller implements this; getCompany is called once per selection and returns nothing.
	 */
	public interface Company{
		void getCompany(String company_name,String company_id);
	}
}
