/*
 * Shows paged sales detail records for one service station in a pull-to-refresh XListView. The
 * station id and starting date come from intent extras. The request reads its date from the date
 * text view, so a date picked in the dialog replaces that text and reloads from page 1. Type 0x10
 * loads replace the list and 0x11 loads append to it; currentPage is shared by refresh, load-more
 * and the failure handler, and each response's hasNextPage turns load-more on or off.
 */
package com.evtemex.kf.activity.servicesales;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.ServiceSalesDetailsAapter;
import com.evtemex.kf.bean.CustomerSaleBean;
import com.evtemex.kf.dialog.DatePikerDialog;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.wight.xlist.XListView;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 销售明细
 * 
 */
public class ServiceSalesDetailsActivity extends BaseActivity implements XListView.IXListViewListener {
	/* 明细列表 */
	private XListView xListView;

	/* 查询日期布局 */
	private RelativeLayout select_date;

	/* 查询日期 */
	private TextView text_date;

	private ServiceSalesDetailsAapter serviceSalesDetailsAapter;
	/**
	 * 1-based page sent with every request: reset to 1 on refresh and on a date change, raised on
	 * load-more.
	 */
	private int currentPage = 1;
	private String serviceStationId;
	private String date;

	/** 年 **/
	private int year;
	/** 月 **/
	private int month;
	/** 日 **/
	private int day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_sales_details);
		initViews();
		initData();
		setListener();
	}

	@Override
	protected void initViews() {
		super.initViews();
		xListView = (XListView) findViewById(R.id.xListView);
		text_date = (TextView) findViewById(R.id.text_date);
		select_date = (RelativeLayout) findViewById(R.id.rl_select_date);

		// Load-more stays off until a response reports a further page.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
	}

	@Override
	protected void initData() {
		serviceStationId = getIntent().getStringExtra("serviceStationId");
		// Only text_date is sent with requests, so the first load uses this extra's text exactly
		// as passed in.
		date = getIntent().getStringExtra("date");
		year = DateUtil.getYear();
		month = DateUtil.getMonth();
		day = DateUtil.getDay();

		text_date.setText(date);
		if (serviceSalesDetailsAapter == null) {
			serviceSalesDetailsAapter = new ServiceSalesDetailsAapter(mContext);
			xListView.setAdapter(serviceSalesDetailsAapter);
		}
		// The first load is a replacing 0x10 load of page 1.
		loaddata(0x10);
	}

	@Override
	protected void setListener() {
		super.setListener();
		/* 选择日期 */
		select_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The dialog opens on the last picked year, month and day, starting from
				// DateUtil's values.
				DatePikerDialog datePiker = new DatePikerDialog(ServiceSalesDetailsActivity.this, year, month, day, new DatePikerDialog.DatecCallBack() {
					@Override
					public void call(int select_year, int select_month, int select_day) {
						year = select_year;
						month = select_month;
						day = select_day;
						// The day is stored but dropped from the text, so the query date becomes
						// the year, a dash and MathUtil.intForTwoSize of the month.
						text_date.setText(new StringBuilder().append(year).append("-").append(MathUtil.intForTwoSize(month)).toString());
						// The page goes back to 1 before the reload so the new date starts from
						// its first page.
						currentPage = 1;
						loaddata(0x10);
					}
				}, false);
				datePiker.setWidthAndHeight(getWindowManager());
				datePiker.show();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/* 数据请求 */
	private void loaddata(final int type) {
		CustomResponseHandler handler = new CustomResponseHandler(this, true) {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CustomerSaleBean saleBean = CustomerSaleBean.ParseJson(content);
				if (saleBean != null) {
					// A 0x10 load clears the adapter so refresh and date changes replace the rows;
					// a 0x11 load appends to them.
					if (0x10 == type) {
						serviceSalesDetailsAapter.clear();
					}

					serviceSalesDetailsAapter.add(saleBean.data.data);

					// A hasNextPage of 0 turns pull-to-load off; any other value turns it on.
					if (saleBean.data.hasNextPage == 0) {
						xListView.setPullLoadEnable(false);
					} else {
						xListView.setPullLoadEnable(true);
					}

					xListView.finishRefresh();

				}
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				// A failed 0x11 load gives its page back, so the next load-more asks for it again.
				if (0x11 == type) {
					currentPage--;
				}
				xListView.finishRefresh();
			}
		};

		// The date is read from text_date when the request is built, so it always matches what the
		// screen shows.
		RequestParams params = new RequestParams();
		params.put("companyId", AppContext.getCompanyId());
		params.put("createDate2", text_date.getText().toString());
		params.put("distributorManageId", serviceStationId);
		params.put("currentPage", currentPage);
		RequstClient.AppGetServiceStationSalesDetail(params, handler);
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh restarts from page 1 and replaces the list.
		currentPage = 1;
		loaddata(0x10);
	}

	@Override
	public void onLoadMore() {
		// The page count is raised before the request and is lowered again if the request fails.
		currentPage++;
		loaddata(0x11);
	}

}
