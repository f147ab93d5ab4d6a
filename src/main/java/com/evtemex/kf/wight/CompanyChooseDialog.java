/*
 * Bottom dialog that picks one company name from a string array. The two-argument constructor
 * stores the activity and the array, then makes the window screen-wide at the bottom with its own
 * animation. onCreate binds the list when the dialog is first shown, so both must be set by then.
 * A tap reports the name to Company, and the name plus an index to CompanyListener, whichever are
 * set, then closes the dialog.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.wight.xlist.XListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CompanyChooseDialog extends Dialog implements View.OnClickListener{
	private XListView xListView;
	private Activity mcontext;
	private String[] company;
	private TextView textview_cancel;
	private Company company2;
	private CompanyListener companyListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.company_pop);
		initView();
	}
	public CompanyChooseDialog(Context context) {
		super(context);
	}

	public CompanyChooseDialog(Activity activity, String[] company) {
		super(activity, R.style.dialog_with_alpha);
		this.setContentView(R.layout.company_pop);
		mcontext = activity;
		this.company = company;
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
		textview_cancel.setOnClickListener(this);
		// Each string becomes one row in layout_item_company. Pull refresh, load more and the
		// footer are switched off, so the list behaves as a fixed list.
		xListView.setAdapter(new ArrayAdapter<String>(
				mcontext, R.layout.layout_item_company,company));
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		xListView.hideFooter();
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				if(company2!=null){
					company2.getCompany(parent.getItemAtPosition(position).toString());
				}
				// 列表带一个头部，所以位置减一
				if(companyListener!=null){
					// For example, tapping the first company gives position 1, so the listener
					// receives index 0, matching company[0]. The name is read at the unshifted
					// position because getItemAtPosition also counts the header.
					companyListener.getCompany(position-1, parent.getItemAtPosition(position).toString());
				}
				
				dismiss();
				NBSEventTraceEngine.onItemClickExit();
			}

		});
	}
	//点击最终接口
	public static  interface Company{
		public void getCompany(String company);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.textview_cancel:
			this.dismiss();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	//点击最终接口
	public static  interface CompanyListener{
		public void getCompany(int position,String company);
	}
	public void setCompany2(Company company2) {
		this.company2 = company2;
	}

	public void setCompanyListener(CompanyListener companyListener) {
		this.companyListener = companyListener;
	}
}
