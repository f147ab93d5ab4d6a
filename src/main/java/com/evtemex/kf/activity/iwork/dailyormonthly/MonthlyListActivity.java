/*
 * Shows a paged list of monthly summary reports and opens the detail screen with or without a
 * report id. findData and pull-to-refresh reset the inherited paging state to the first page and
 * request it, while load-more advances the page first. parseResponse turns each reply into a bean
 * and onSuccess then fills the list. The event "refreshyuebao" reloads from page one, and both
 * success and failure end the list's refresh state.
 */
package com.evtemex.kf.activity.iwork.dailyormonthly;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseActivityWithGsonHandler;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.MonthlyListBean;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 月总结报告列表
 */
@NBSInstrumented
public class MonthlyListActivity extends BaseActivityWithGsonHandler<MonthlyListBean> {
	private XListView xListView;
	private TextView text_right;
	/**
	 * Null until the first successful reply builds it; later replies refill this same instance.
	 */
	private CommonAdapter<MonthlyListBean.DataEntity> adapter;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_monthly_list;
	}

	@Override
	public void findView() {
		text_right = (TextView) findViewById(R.id.text_right);
		xListView = (XListView) findViewById(R.id.xListView);

		text_right.setText("新增");
	}

	@Override
	public void findListener() {
		text_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(mContext, MonthlyDetailActivity.class);
				// Status "0" with no arg_id opens the detail screen without a report id.
				intent.putExtra("status", "0");
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// 刷新
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				setFristPage();
				getHttpList();
			}

			@Override
			public void onLoadMore() {
				// A request goes out only when nextPage() returns true; otherwise nothing is sent.
				if (nextPage()) {
					getHttpList();
				}
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// Positions are shifted by one before indexing the data: a tap on position 3 reads
				// data entry 2, so position 0 never maps to a report.
				String month_id = adapter.getmDatas().get(position - 1).ID;
				// The status is sent as a string, the same extra type the add path uses for "0".
				String CHECK_STATUS = String.valueOf(adapter.getmDatas().get(position-1).CHECK_STATUS);
				startActivity(new Intent(mContext, MonthlyDetailActivity.class).putExtra("arg_id", month_id).putExtra("status", CHECK_STATUS));
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}

	@Override
	public String getThisTitle() {
		return "月报列表";
	}

	@Override
	public void findData() {
		super.findData();
		getHttpList();
	}

	/**
	 * 获取月总结报告列表
	 */
	private void getHttpList() {
		RequstClient.queryMyMonthEndReportList(AppContext.getCompanyId(), pageNum, gsonResponseHander);
	}

	/**
	 * 解析月总结列表Json串
	 */
	@Override
	public MonthlyListBean parseResponse(String content) {
		// A Gson instance is parsed through the NBS instrumentation wrapper; any other type calls
		// fromJson on mGson directly.
		return mGson instanceof Gson
				? NBSGsonInstrumentation.fromJson(mGson, content, MonthlyListBean.class)
				: mGson.fromJson(content, MonthlyListBean.class);
	}


	/**
	 * 设置月总结列表
	 */
	@Override
	public void onSuccess(String content, MonthlyListBean monthlyListBean) {
		// The first reply creates the adapter around its data list; later replies clear rows only
		// on a first-page load, so paging appends.
		if (adapter == null) {
			adapter = new CommonAdapter<MonthlyListBean.DataEntity>(mContext, monthlyListBean.data, R.layout.layout_item_daily_list) {
				@Override
				public void convert(ViewHolder helper, MonthlyListBean.DataEntity item) {
					helper.setText(R.id.daily_date, item.REPORT_YM);
					helper.setText(R.id.text, StringUtils.statusType(item.CHECK_STATUS));
				}
			};
			xListView.setAdapter(adapter);
		} else {
			if (isFristPage())
				adapter.clear();
			adapter.addDatas(monthlyListBean.data);
		}

		// Pulling is re-enabled and the end flag cleared before the last-page check below, so a
		// single-page result still ends with load-more off.
		if (isFristPage()) {
			xListView.setPullRefreshEnable(true);
			xListView.setPullLoadEnable(true);
			setEND(false);
		}

		// A hasNextPage of 0 marks the last page: load-more stays off until the next first-page
		// load.
		if (monthlyListBean.hasNextPage == 0) {
			xListView.setPullLoadEnable(false);
			setEND(true);
		}

		xListView.finishRefresh();
	}

	@Override
	public void onFailure(String error) {
		// Stopping the refresh here too keeps the indicator from staying on after a failed
		// request.
		xListView.finishRefresh();
	}

	/**
	 * 事件通知
	 */
	@Override
	public void onEvent(String event) {
		// Only this event reloads, restarting at the first page like pull-to-refresh.
		if ("refreshyuebao".equals(event)) {
			setFristPage();
			getHttpList();
		}
	}
}
