package com.evtemex.kf.activity.workcheck;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragmentWithGsonHandler;
import com.evtemex.kf.bean.MonthlyRecodeBean;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import org.apache.http.Header;

/**
 * Fragment showing a monthly report as three rows per metric: actual values, the month-begin plan,
 * and their difference (actual minus plan). Plan and difference fields are always read-only; the
 * actual fields stay editable only in the state tested in bindView.
 */
@SuppressWarnings("rawtypes")
public class MonthlyReport2Fragment extends BaseFragmentWithGsonHandler<MonthlyRecodeBean>
		{

	private RelativeLayout monthly_date;
	private TextView textView;
	private EditText complete_sales, 
						visit_customer_num, 
						visit_service_num, 
						verify_num, 
						negotiation_num, 
						recommendation_meeting_num, 
						spread_meeting_num, 
						effect_meeting_num, 
						new_client_num, 
						new_service_num, 
						help_service_num, 
						help_client_num;

	private static final String ARG_PARAM1 = "param1";

	private String id;
	private String status = "";
	private String workUserId = "";
	private String workCompanyId = "";
	private String sourceBill = "";
	private EditText complete_sales_plan, 
						verify_num_plan, 
						negotiation_num_plan, 
						recommendation_meeting_num_plan, 
						spread_meeting_num_plan, 
						effect_meeting_num_plan, 
						new_client_num_plan, 
						new_service_num_plan, 
						help_service_num_plan, 
						help_client_num_plan, 
						visit_customer_num_plan;
	private EditText complete_sales_disparity, 
						verify_num_disparity, 
						negotiation_num_disparity, 
						recommendation_meeting_num_disparity, 
						spread_meeting_num_disparity, 
						effect_meeting_num_disparity, 
						new_client_num_disparity, 
						new_service_num_disparity, 
						help_service_num_disparity, 
						visit_service_num_plan, 
						visit_customer_num_disparity, 
						visit_service_num_disparity, 
						help_client_num_disparity;

	/**
	 * Packs the report id, status, user, company and sourceBill into the arguments so they survive
	 * fragment re-creation; onCreate reads them back under the same keys.
	 */
	public static MonthlyReport2Fragment newInstance(String param1, String status,String workUserId, String workCompanyId,String sourceBill) {
		MonthlyReport2Fragment fragment = new MonthlyReport2Fragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString("status", status);
		args.putString("workUserId", workUserId);
		args.putString("workCompanyId", workCompanyId);
		args.putString("sourceBill", sourceBill);
		fragment.setArguments(args);
		return fragment;
	}

	public MonthlyReport2Fragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the fields keep their defaults: id stays null, the other strings stay
		// empty.
		if (getArguments() != null) {
			id = getArguments().getString(ARG_PARAM1);
			status = getArguments().getString("status");
			workUserId = getArguments().getString("workUserId");
			workCompanyId = getArguments().getString("workCompanyId");
			sourceBill = getArguments().getString("sourceBill");
		}
	}

	/**
	 * Locks every actual-value field and removes the month picker's click listener, so the report
	 * can only be viewed.
	 */
	private void setEnEidit(){
		monthly_date.setOnClickListener(null);
		complete_sales.setEnabled(false);
		visit_customer_num.setEnabled(false);
		visit_service_num.setEnabled(false);
		verify_num.setEnabled(false);
		negotiation_num.setEnabled(false);
		recommendation_meeting_num.setEnabled(false);
		spread_meeting_num.setEnabled(false);
		effect_meeting_num.setEnabled(false);
		new_client_num.setEnabled(false);
		new_service_num.setEnabled(false);
		help_service_num.setEnabled(false);
		help_client_num.setEnabled(false);

	}
	@Override
	public void init() {
		super.init();
		// The report itself (handled by onSuccess), which then asks for the month-begin plan.
		RequstClient.queryMonthReportById(id, gsonResponseHander);

	}
	
	protected void loadyuechu() {
        // The plan is looked up for the year and month the report reply has set from REPORT_YM.
        RequstClient.queryMonthBeginReport2(workCompanyId, workUserId, DateUtil.formatDateStr(year, month), new GsonResponseHander<MonthlyRecodeBean>(mContext, mListener) {
            @Override
            protected MonthlyRecodeBean parseResponse(String rawJsonData, boolean isSuccess) throws Throwable {
				return MonthlyReport2Fragment.this.mGson.fromJson(rawJsonData, MonthlyRecodeBean.class);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MonthlyRecodeBean response) {
            	computeMonthBeginReport(response);
            	computeDisparity();
            }
        });
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_monthly_recode_3;
	}

	@Override
	protected void bindView(View view) {
		monthly_date = (RelativeLayout) view.findViewById(R.id.monthly_date);
		textView = (TextView) view.findViewById(R.id.month);
		complete_sales = (EditText) view.findViewById(R.id.complete_sales);
		visit_customer_num = (EditText) view.findViewById(R.id.visit_customer_num);
		visit_service_num = (EditText) view.findViewById(R.id.visit_service_num);
		verify_num = (EditText) view.findViewById(R.id.verify_num);
		negotiation_num = (EditText) view.findViewById(R.id.negotiation_num);
		recommendation_meeting_num = (EditText) view.findViewById(R.id.recommendation_meeting_num);
		spread_meeting_num = (EditText) view.findViewById(R.id.spread_meeting_num);
		effect_meeting_num = (EditText) view.findViewById(R.id.effect_meeting_num);
		new_client_num = (EditText) view.findViewById(R.id.new_client_num);
		new_service_num = (EditText) view.findViewById(R.id.new_service_num);
		help_service_num = (EditText) view.findViewById(R.id.help_service_num);
		help_client_num = (EditText) view.findViewById(R.id.help_client_num);

		bindPlanView(view);
		bindDisparityView(view);
		
		// Editable only when status is "0" or the source is the pending-approval screen, and never
		// when the source is the approval screen; every other combination is read-only.
		if(("0".equals(status) || "pendingApprovalInterface".equals(sourceBill)) && !"approveInterface".equals(sourceBill)){
			
		}else{
			setEnEidit();
		}

	}

	/**
	 * Plan fields are display-only, and their hints are cleared so an unfilled plan shows as
	 * blank.
	 */
	private void bindPlanView(View view) {
		complete_sales_plan = (EditText) view.findViewById(R.id.complete_sales_plan);
		visit_customer_num_plan = (EditText) view.findViewById(R.id.visit_customer_num_plan);
		visit_service_num_plan = (EditText) view.findViewById(R.id.visit_service_num_plan);
		verify_num_plan = (EditText) view.findViewById(R.id.verify_num_plan);
		negotiation_num_plan = (EditText) view.findViewById(R.id.negotiation_num_plan);
		recommendation_meeting_num_plan = (EditText) view.findViewById(R.id.recommendation_meeting_num_plan);
		spread_meeting_num_plan = (EditText) view.findViewById(R.id.spread_meeting_num_plan);
		effect_meeting_num_plan = (EditText) view.findViewById(R.id.effect_meeting_num_plan);
		new_client_num_plan = (EditText) view.findViewById(R.id.new_client_num_plan);
		new_service_num_plan = (EditText) view.findViewById(R.id.new_service_num_plan);
		help_service_num_plan = (EditText) view.findViewById(R.id.help_service_num_plan);
		help_client_num_plan = (EditText) view.findViewById(R.id.help_client_num_plan);
		spread_meeting_num_plan.setEnabled(false);
		effect_meeting_num_plan.setEnabled(false);
		new_client_num_plan.setEnabled(false);
		new_service_num_plan.setEnabled(false);
		visit_customer_num_plan.setEnabled(false);
		help_service_num_plan.setEnabled(false);
		help_client_num_plan.setEnabled(false);
		visit_service_num_plan.setEnabled(false);
		complete_sales_plan.setEnabled(false);
		verify_num_plan.setEnabled(false);
		negotiation_num_plan.setEnabled(false);
		recommendation_meeting_num_plan.setEnabled(false);
		
		// Hints are cleared here as well, so a blank plan field shows no placeholder text.
		spread_meeting_num_plan.setHint("");
		effect_meeting_num_plan.setHint("");
		new_client_num_plan.setHint("");
		new_service_num_plan.setHint("");
		visit_customer_num_plan.setHint("");
		help_service_num_plan.setHint("");
		help_client_num_plan.setHint("");
		complete_sales_plan.setHint("");
		verify_num_plan.setHint("");
		negotiation_num_plan.setHint("");
		visit_service_num_plan.setHint("");
		recommendation_meeting_num_plan.setHint("");
	}

	/**
	 * 差异
	 * 
	 * @param view
	 */
	private void bindDisparityView(View view) {
		complete_sales_disparity = (EditText) view.findViewById(R.id.complete_sales_disparity);
		visit_customer_num_disparity = (EditText) view.findViewById(R.id.visit_customer_num_disparity);
		visit_service_num_disparity = (EditText) view.findViewById(R.id.visit_service_num_disparity);
		verify_num_disparity = (EditText) view.findViewById(R.id.verify_num_disparity);
		negotiation_num_disparity = (EditText) view.findViewById(R.id.negotiation_num_disparity);
		recommendation_meeting_num_disparity = (EditText) view.findViewById(R.id.recommendation_meeting_num_disparity);
		spread_meeting_num_disparity = (EditText) view.findViewById(R.id.spread_meeting_num_disparity);
		effect_meeting_num_disparity = (EditText) view.findViewById(R.id.effect_meeting_num_disparity);
		new_client_num_disparity = (EditText) view.findViewById(R.id.new_client_num_disparity);
		new_service_num_disparity = (EditText) view.findViewById(R.id.new_service_num_disparity);
		help_service_num_disparity = (EditText) view.findViewById(R.id.help_service_num_disparity);
		help_client_num_disparity = (EditText) view.findViewById(R.id.help_client_num_disparity);
		spread_meeting_num_disparity.setEnabled(false);
		effect_meeting_num_disparity.setEnabled(false);
		new_client_num_disparity.setEnabled(false);
		new_service_num_disparity.setEnabled(false);
		visit_customer_num_disparity.setEnabled(false);
		help_service_num_disparity.setEnabled(false);
		help_client_num_disparity.setEnabled(false);
		visit_service_num_disparity.setEnabled(false);
		complete_sales_disparity.setEnabled(false);
		verify_num_disparity.setEnabled(false);
		negotiation_num_disparity.setEnabled(false);
		recommendation_meeting_num_disparity.setEnabled(false);
		
		// Cleared hints keep an uncomputed difference field blank.
		spread_meeting_num_disparity.setHint("");
		effect_meeting_num_disparity.setHint("");
		new_client_num_disparity.setHint("");
		new_service_num_disparity.setHint("");
		visit_customer_num_disparity.setHint("");
		help_service_num_disparity.setHint("");
		help_client_num_disparity.setHint("");
		complete_sales_disparity.setHint("");
		verify_num_disparity.setHint("");
		negotiation_num_disparity.setHint("");
		visit_service_num_disparity.setHint("");
		recommendation_meeting_num_disparity.setHint("");
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	public MonthlyRecodeBean parseResponse(String rawJsonData) {
		return mGson.fromJson(rawJsonData, MonthlyRecodeBean.class);
	}

	@Override
	public void onSuccess(String rawJsonResponse, MonthlyRecodeBean response) {
		// When no report exists, nothing is filled and year/month keep their current values, but
		// the event below is still posted.
		if(response.isExsit){
			fillWithCompute(response);
			complete_sales.setText(""+response.data.SALES_VOLUME);
			new_client_num.setText(""+response.data.ADD_CUSTOMER);
			new_service_num.setText(""+response.data.ADD_SERVICE_STATION);
			// Year and month come from REPORT_YM in "yyyy-MM" form, for example "2015-09" gives
			// year 2015 and month 9.
			year = DateUtil.getYearOfStr(response.data.REPORT_YM, "yyyy-MM");
			month = DateUtil.getMonthOfStr(response.data.REPORT_YM, "yyyy-MM");
			textView.setText(year + "-" + month);
			// Must run after the actual fields are filled, because it reads the difference inputs
			// back from the EditTexts.
			computeDisparity();
		}
		// Sticky post, so a subscriber that registers later still gets the selected year, month
		// and day.
		EventBus.getDefault().postSticky(new MyEvent("monthly_select", new Object[] { year, month, day }));
		loadyuechu();
	}

	/**
	 * Fills the activity counts shared with the plan row; sales and new-customer and new-station
	 * counts are set separately in onSuccess.
	 */
	private void fillWithCompute(MonthlyRecodeBean response){
		visit_customer_num.setText(""+response.data.VISIT_CUSTOMER);
		visit_service_num.setText(""+response.data.VISIT_DISTRIBUTOR);
		verify_num.setText(""+response.data.EMPIRICAL);
		negotiation_num.setText(""+response.data.NEGOTIATION);
		recommendation_meeting_num.setText(""+response.data.EMPIRICAL_RECOMMENDATION);
		spread_meeting_num.setText(""+response.data.PROMOTION_MEETING);
		effect_meeting_num.setText(""+response.data.EFFECT_CONFERENCE);
		help_service_num.setText(""+response.data.HELP_SERVICE_STATION);
		help_client_num.setText(""+response.data.HELP_MODEL_HOUSEHOLD);
	}
	
	/**
	 * Returns a minus b as an exact decimal string, treating null or blank as 0. For example
	 * sub("12", "") gives "12" and sub("3.5", "5") gives "-1.5". Any other non-numeric text makes
	 * BigDecimal throw NumberFormatException.
	 */
	private String sub(String a,String b){
		
		if(b == null || "".equals(b.trim())){
			b = "0";
		}if(a == null || "".equals(a.trim())){
			a = "0";
		}
		BigDecimal aN = new BigDecimal(a);
		BigDecimal bN = new BigDecimal(b);
		return aN.subtract(bN).toString();
	}
	/**
	 * 计算月初计划
	 * @param data
	 */
	private void computeMonthBeginReport(MonthlyRecodeBean data){
		if(data.isExsit){
			visit_customer_num_plan.setText(""+data.data.VISIT_CUSTOMER);
			visit_service_num_plan.setText(""+data.data.VISIT_DISTRIBUTOR);
			verify_num_plan.setText(""+data.data.EMPIRICAL);
			negotiation_num_plan.setText(""+data.data.NEGOTIATION);
			recommendation_meeting_num_plan.setText(""+data.data.EMPIRICAL_RECOMMENDATION);
			spread_meeting_num_plan.setText(""+data.data.PROMOTION_MEETING);
			effect_meeting_num_plan.setText(""+data.data.EFFECT_CONFERENCE);
			help_service_num_plan.setText(""+data.data.HELP_SERVICE_STATION);
			help_client_num_plan.setText(""+data.data.HELP_MODEL_HOUSEHOLD);
			complete_sales_plan.setText(""+data.data.SALES_VOLUME);
			new_client_num_plan.setText(""+data.data.ADD_CUSTOMER);
			new_service_num_plan.setText(""+data.data.ADD_SERVICE_STATION);
		}else{
			visit_customer_num_plan.setText("");
			visit_service_num_plan.setText("");
			verify_num_plan.setText("");
			negotiation_num_plan.setText("");
			recommendation_meeting_num_plan.setText("");
			spread_meeting_num_plan.setText("");
			effect_meeting_num_plan.setText("");
			help_service_num_plan.setText("");
			help_client_num_plan.setText("");
			complete_sales_plan.setText("");
			new_client_num_plan.setText("");
			new_service_num_plan.setText("");
		}
	}
	
	@SuppressWarnings("static-access")
	private void computeDisparity() {
		// Each difference is actual minus plan taken from the displayed text. A field whose text
		// is the string "null" would make the conversion throw.
		visit_customer_num_disparity.setText(sub(""+visit_customer_num.getText(), ""+visit_customer_num_plan.getText()));
		visit_service_num_disparity.setText(sub(""+visit_service_num.getText(), ""+visit_service_num_plan.getText()));
		verify_num_disparity.setText(sub(""+verify_num.getText(), ""+verify_num_plan.getText()));
		negotiation_num_disparity.setText(sub(""+negotiation_num.getText(), ""+negotiation_num_plan.getText()));
		recommendation_meeting_num_disparity.setText(sub(""+recommendation_meeting_num.getText(), ""+recommendation_meeting_num_plan.getText()));
		spread_meeting_num_disparity.setText(sub(""+spread_meeting_num.getText(), ""+spread_meeting_num_plan.getText()));
		effect_meeting_num_disparity.setText(sub(""+effect_meeting_num.getText(), ""+effect_meeting_num_plan.getText()));
		help_service_num_disparity.setText(sub(""+help_service_num.getText(), ""+help_service_num_plan.getText()));
		help_client_num_disparity.setText(sub(""+help_client_num.getText(), ""+help_client_num_plan.getText()));
		
		// Same blank-as-zero subtraction as sub, written inline for sales.
		String aStr = complete_sales.getText()+"";
		String bStr = complete_sales_plan.getText()+"";
		if(aStr == null || "".equals(aStr.trim())){
			aStr = "0";
		}if(bStr == null || "".equals(bStr.trim())){
			bStr = "0";
		}
		BigDecimal aN = new BigDecimal(aStr);
		BigDecimal bN = new BigDecimal(bStr);
		complete_sales_disparity.setText(aN.subtract(bN).toString());
		
		new_client_num_disparity.setText(sub(""+new_client_num.getText(), ""+new_client_num_plan.getText()));
		new_service_num_disparity.setText(sub(""+new_service_num.getText(), ""+new_service_num_plan.getText()));
	}
	public void onEvent(MyEvent event) {

	}
}
