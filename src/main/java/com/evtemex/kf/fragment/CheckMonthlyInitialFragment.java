/*
 * Shows a company's monthly start-of-month report in a set of labelled text views. init requests
 * the report for the year and month held by the base class. Gson parses the response into a
 * MonthlyRecodeBean, and onSuccess writes each field into its view through a format string
 * resource. A sticky EventBus event of type "monthly_select" replaces the year, month and day.
 * Once the response handler exists, that event also requests the report again, so the same handler
 * and views serve every reload.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragmentWithGsonHandler;
import com.evtemex.kf.bean.MonthlyRecodeBean;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.StringUtils;

import de.greenrobot.event.EventBus;

public class CheckMonthlyInitialFragment extends BaseFragmentWithGsonHandler<MonthlyRecodeBean> {
	/**
	 * These views are found once in bindView and filled only in onSuccess, so a response must not
	 * be handled before bindView has run.
	 */
	private TextView text_month, complete_sales, customer_sales, service_sales,
			direct_sales, visit_customer_num, visit_service_num, verify_num,
			negotiation_num, recommendation_meeting_num, spread_meeting_num,
			effect_meeting_num, new_client_num, new_service_num ;
	/**
	 * Registering as sticky delivers the last posted MyEvent at once, so a month chosen before
	 * this fragment existed is still applied.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus rejects a second registration of the same subscriber, so any earlier
		// registration is removed first.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		EventBus.getDefault().registerSticky(this);
	}


	@Override
	protected int setContentView() {
		return R.layout.fragment_monthly_complete;
	}

	@Override
	protected void bindView(View root) {
		text_month = (TextView) root.findViewById(R.id.month);
		complete_sales = (TextView) root.findViewById(R.id.complete_sales);
		customer_sales = (TextView) root.findViewById(R.id.customer_sales);// 总公司直销
		service_sales = (TextView) root.findViewById(R.id.service_sales);// 服务站销售
		direct_sales = (TextView) root.findViewById(R.id.direct_sales);

		visit_customer_num = (TextView) root
				.findViewById(R.id.visit_customer_num);
		visit_service_num = (TextView) root.findViewById(R.id.visit_service_num);

		verify_num = (TextView) root.findViewById(R.id.verify_num);
		negotiation_num = (TextView) root.findViewById(R.id.negotiation_num);
		recommendation_meeting_num = (TextView) root
				.findViewById(R.id.recommendation_meeting_num);
		spread_meeting_num = (TextView) root
				.findViewById(R.id.spread_meeting_num);
		effect_meeting_num = (TextView) root
				.findViewById(R.id.effect_meeting_num);
		new_client_num = (TextView) root.findViewById(R.id.new_client_num);
		new_service_num = (TextView) root.findViewById(R.id.new_service_num);
	}

	@Override
	protected void setListener() {
		super.setListener();

	}
	@Override
	public void init() {
		super.init();
		// year and month come from the base class and may already have been replaced by onEvent.
		// DateUtil.formatDateStr turns them into the date argument of the request.
		RequstClient.queryMonthBeginReport(AppContext.getCompanyId(), DateUtil.formatDateStr(year,month), gsonResponseHander);
	}

	@Override
	public MonthlyRecodeBean parseResponse(String result) {
		// The base handler calls this to turn the raw JSON into the bean it passes to onSuccess.
		return mGson.fromJson(result,MonthlyRecodeBean.class);
	}

	@Override
	public void onSuccess(String result, MonthlyRecodeBean monthlyCompleteBean) {
		// A response without data leaves every view showing its previous text.
		if(monthlyCompleteBean.data != null){
			text_month.setText(StringUtils.fromatText(mContext,R.string.monthly_report_date,monthlyCompleteBean.data.REPORT_YM));
			// SALES_VOLUME is joined with an empty string to pass it as text, while the other
			// fields are passed as they are.
			complete_sales.setText(StringUtils.fromatText(mContext,R.string.monthly_report_salse,monthlyCompleteBean.data.SALES_VOLUME+""));
			visit_customer_num.setText(StringUtils.fromatText(mContext,R.string.monthly_report_visitclient_num,monthlyCompleteBean.data.VISIT_CUSTOMER));
			visit_service_num.setText(StringUtils.fromatText(mContext,R.string.monthly_report_visitservice_num,monthlyCompleteBean.data.VISIT_DISTRIBUTOR));
			verify_num.setText(StringUtils.fromatText(mContext,R.string.monthly_report_shizheng_num,monthlyCompleteBean.data.EMPIRICAL));
			negotiation_num.setText(StringUtils.fromatText(mContext,R.string.monthly_report_negotiation_num,monthlyCompleteBean.data.NEGOTIATION));
			recommendation_meeting_num.setText(StringUtils.fromatText(mContext,R.string.monthly_report_recomentmeeting_num,monthlyCompleteBean.data.EMPIRICAL_RECOMMENDATION));
			spread_meeting_num.setText(StringUtils.fromatText(mContext,R.string.monthly_report_promotion_num,monthlyCompleteBean.data.PROMOTION_MEETING));
			effect_meeting_num.setText(StringUtils.fromatText(mContext,R.string.monthly_report_effection_num,monthlyCompleteBean.data.EFFECT_CONFERENCE));
			new_client_num.setText(StringUtils.fromatText(mContext,R.string.monthly_report_newclient_num,monthlyCompleteBean.data.ADD_CUSTOMER));
			new_service_num.setText(StringUtils.fromatText(mContext,R.string.monthly_report_newservice_num,monthlyCompleteBean.data.ADD_SERVICE_STATION));
		}
	}

	/**
	 * extra must hold at least three values in year, month, day order, each with an integer string
	 * form. Otherwise valueOf throws NumberFormatException or the index is out of range.
	 */
	public void onEvent(MyEvent myEvent) {
		if (myEvent != null) {
			if ("monthly_select".equals(myEvent.type)) {
				year = Integer.valueOf(myEvent.extra[0].toString());
				month = Integer.valueOf(myEvent.extra[1].toString());
				day = Integer.valueOf(myEvent.extra[2].toString());
				// If the sticky event arrives during onCreate, before the base class has made the
				// handler, the new date is only stored. init then uses that date for the first
				// request.
				if (gsonResponseHander != null) {
					RequstClient.queryMonthBeginReport(AppContext.getCompanyId(), DateUtil.formatDateStr(year,month), gsonResponseHander);
				}
			}
		}
	}
}
