/*
 * Shows the end-of-trial benefit figures of an empirical feed report, comparing a trial feed with
 * a contrast feed, together with a list of evaluation records. A ReportBean that arrives as a
 * sticky EventBus event is kept, and when init runs it shows that bean's stored BENEFIT_1 to
 * BENEFIT_7 values. Without a bean, init shows a generic feed label and the current benefit
 * fields. The compute button recomputes all seven benefits from the host activity's end-data
 * fragment, taking the hog price from its basic-info fragment, and then redraws them. Benefits 5,
 * 6 and 7 each call the one before, so one computation runs benefit 4's check and formula several
 * times.
 */
package com.evtemex.kf.activity.iwork.empirical;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseFragmentWithAsync;
import com.evtemex.kf.bean.EvaluateBean;
import com.evtemex.kf.bean.ReportBean;
import com.evtemex.kf.fragment.EvaluateAdapter;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListViewT;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class EndResultFragment extends BaseFragmentWithAsync
{

	/**
	 * Bundle keys: param1 carries the editable flag, param2 the record id, and param3 the user
	 * type, which is read into recordType.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private static final String ARG_PARAM3 = "param3";
	private Button btn_result_compute;
	/**
	 * Set in onCreate by casting the context, so this fragment must be hosted by
	 * EmpiricalReportActivity. Its endFragment and basicInfoFragment supply every input of the
	 * calculations.
	 */
	private EmpiricalReportActivity reportActivity;

	private TextView result_company;//warning:字符串见赋值部分
	/**
	 * The seven benefit fields hold the last locally computed values, and fillTheView renders
	 * them. Until a computation runs they stay 0.
	 */
	public double benefit1;//日增重/头
	public double benefit2;//吃的越多赚的越多
	public double benefit3;//公斤成本盈利/头
	public double benefit4;//料肉比的提升
	public double benefit5;//饲料带来的每公斤盈利
	public double benefit6;//饲料带来的每吨盈利	
	public double benefit7;//期每吨饲料盈利（和对比饲料比）
	/**
	 * 日增重/头
	 */
	private TextView result_add_weight_per_day_head;
	/**
	 * 吃得越多赚得越多
	 */
	private TextView result_eat_much_add_one;
	/**
	 * 公斤盈利/头
	 */
	private TextView result_make_money_per_head;
	/**
	 * 料肉比的提升
	 */
	private TextView result_add_weight_per_feed;
	/**
	 * 饲料带来的每公斤的盈利
	 */
	private TextView result_make_money_per_feed;
	/**
	 * 饲料带来的每吨的盈利
	 */
	private TextView result_make_money_per_feed_dun;
	/**
	 * 每吨饲料盈利（和对比饲料比）
	 */
	private TextView result_contrast;

	/**
	 * Last sticky ReportBean with non-null data. init shows it, and it is the fallback source of
	 * the hog price and of the benefit 1 and 2 inputs.
	 */
	private ReportBean reportBean;

	private XListViewT xListView;
	private boolean editAble;
	private String recordId;
	private String recordType;

	private EvaluateAdapter adapter;
	/**
	 * Backing list for the evaluation adapter. getPingJia clears and refills this same instance
	 * rather than assigning a new one.
	 */
	private List<EvaluateBean.EvaluateBeanDeail> list = new ArrayList<EvaluateBean.EvaluateBeanDeail>();

	public EndResultFragment()
	{
		// Required empty public constructor
	}

	/**
	 * With no record id or type, init never fetches evaluations, because a null recordType matches
	 * neither "1" nor "2".
	 */
	public static EndResultFragment newInstance(boolean editAble)
	{
		EndResultFragment fragment = new EndResultFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARG_PARAM1, editAble);
		fragment.setArguments(args);
		LogUtil.i("EndResultFragment", "初始化实证结论EndResultFragment");
		return fragment;
	}

	/**
	 * Used when a stored record is opened. recordId and UserType later decide which evaluation
	 * list init requests.
	 */
	public static EndResultFragment newInstance(String recordId, String UserType, boolean editAble)
	{
		EndResultFragment fragment = new EndResultFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARG_PARAM1, editAble);
		args.putString(ARG_PARAM2, recordId);
		args.putString(ARG_PARAM3, UserType);
		fragment.setArguments(args);
		LogUtil.i("EndResultFragment", "初始化实证结论EndResultFragment");
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// EventBus throws if the same subscriber is registered twice, so any earlier registration
		// of this instance is dropped first.
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
		// A sticky registration delivers the most recently posted ReportBean at once, so a report
		// posted before this fragment existed still reaches onEvent.
		EventBus.getDefault().registerSticky(this);
		if (getArguments() != null)
		{
			editAble = getArguments().getBoolean(ARG_PARAM1);
			recordId = getArguments().getString(ARG_PARAM2);
			recordType = getArguments().getString(ARG_PARAM3);
		}
		// If the host is not EmpiricalReportActivity, this cast throws ClassCastException.
		reportActivity = (EmpiricalReportActivity) mContext;
	}

	/**
	 * Ignores null beans and beans without data, so an empty event never replaces a valid report.
	 * It only stores the bean and does not redraw any view.
	 */
	public void onEvent(ReportBean reportBean)
	{
		if (null != reportBean && null != reportBean.data)
		{
			this.reportBean = reportBean;
		}
	}

	@Override
	protected int setContentView()
	{
		return R.layout.fragment_end_result;
	}

	@Override
	protected void bindView(View v)
	{
		btn_result_compute = (Button) v.findViewById(R.id.btn_result_compute);
		result_company = (TextView) v.findViewById(R.id.result_company);
		result_add_weight_per_day_head = (TextView) v.findViewById(R.id.result_add_weight_per_day_head);
		result_eat_much_add_one = (TextView) v.findViewById(R.id.result_eat_much_add_one);
		result_make_money_per_head = (TextView) v.findViewById(R.id.result_make_money_per_head);
		result_add_weight_per_feed = (TextView) v.findViewById(R.id.result_add_weight_per_feed);
		result_make_money_per_feed = (TextView) v.findViewById(R.id.result_make_money_per_feed);
		result_make_money_per_feed_dun = (TextView) v.findViewById(R.id.result_make_money_per_feed_dun);
		result_contrast = (TextView) v.findViewById(R.id.result_contrast);

		xListView = (XListViewT) v.findViewById(R.id.check_list);
		adapter = new EvaluateAdapter(getActivity(), list);
		xListView.setAdapter(adapter);
		setLazy(false);
	}

	@Override
	protected void setListener()
	{
		btn_result_compute.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				getCalculateResult();
			}
		});
	}

	/**
	 * Needs the end-data fragment to exist and to have a feed name; otherwise only a toast is
	 * shown and the old figures stay. Each computeBenefit method shows its own toast for the first
	 * missing input and yields 0, so some figures can update while others drop to 0.
	 */
	public void getCalculateResult(){
		if(reportActivity.endFragment != null && !TextUtils.isEmpty(reportActivity.endFragment.getFeedName())){
			result_company.setText(StringUtils.fromatText(mContext,R.string.end_result_feed_contrast, reportActivity.endFragment.getFeedName(), reportActivity.endFragment.getFeedNameContrast()));
			// Benefits 5 to 7 recompute their predecessors instead of reading these fields, so the
			// order of these assignments does not change the values. A failed check can toast once
			// per nested call.
			benefit1 = computeBenefit1();
			benefit2 = computeBenefit2();
			benefit3= computeBenefit3();
			benefit4 = computeBenefit4();
			benefit5 = computeBenefit5();
			benefit6= computeBenefit6();
			benefit7= computeBenefit7();
			
			fillTheView();
		}else{
			UIHelper.showToast(mContext, "请先填写期末数据的饲料品种");
		}
	}


	@Override
	public void init()
	{
		super.init();

		// A received report takes precedence: its stored values are shown, and the benefit fields
		// are not updated from it.
		if (null != reportBean && null != reportBean.data)
		{
			onSuccess("", reportBean);
		}
		else
		{
			// Placeholder state: both feed names show the same generic label, and every benefit
			// shows its field's current value, which is 0 unless a computation already ran.
			result_company.setText(StringUtils.fromatText(mContext,R.string.end_result_feed_contrast, "饲料", "饲料"));
			fillTheView();
		}
		// Record type "1" requests evaluations of type "6", and "2" requests type "5". Any other
		// value, including null, requests nothing.
		if ("1".equals(recordType))
		{
			getPingJia(recordId, "6");
		}
		else if ("2".equals(recordType))
		{
			getPingJia(recordId, "5");
		}
	}

	/**
	 * 用计算的数值填充结果界面
	 */
	private void fillTheView()
	{
		// Each value goes through MathUtil.keep2decimal, is formatted into its string resource and
		// is then parsed with Html.fromHtml, so the resources may carry markup around the number.
		result_add_weight_per_day_head.setText(Html.fromHtml(StringUtils.fromatText(mContext,R.string.end_result_benrfit1, MathUtil.keep2decimal(benefit1))));
		result_eat_much_add_one.setText(Html.fromHtml(StringUtils.fromatText(mContext,R.string.end_result_benrfit2, MathUtil.keep2decimal(benefit2))));
		result_make_money_per_head.setText(Html.fromHtml(StringUtils.fromatText(mContext,R.string.end_result_benrfit3, MathUtil.keep2decimal(benefit3))));
		result_add_weight_per_feed.setText(Html.fromHtml(StringUtils.fromatText(mContext,R.string.end_result_benrfit4, MathUtil.keep2decimal(benefit4))));
		result_make_money_per_feed.setText(Html.fromHtml(StringUtils.fromatText(mContext,R.string.end_result_benrfit5, MathUtil.keep2decimal(benefit5))));
		result_make_money_per_feed_dun.setText(Html.fromHtml(StringUtils.fromatText(mContext,R.string.end_result_benrfit6, MathUtil.keep2decimal(benefit6))));
		result_contrast.setText(Html.fromHtml(StringUtils.fromatText(mContext,R.string.end_result_benrfit7, MathUtil.keep2decimal(benefit7))));
	}

	public void onSuccess(String responseString, ReportBean res)
	{
		// res and res.data must be non-null, which init checks before calling. Unlike the computed
		// path, the feed-name line here also goes through Html.fromHtml.
		result_company.setText(Html.fromHtml(StringUtils.fromatText(mContext,R.string.end_result_feed_contrast, res.data.INVENTORY_NAME, res.data.FEED_NAME_CONTRAST)));
		result_add_weight_per_day_head.setText(Html.fromHtml(StringUtils.fromatText(mContext,R.string.end_result_benrfit1, MathUtil.keep2decimal(res.data.BENEFIT_1))));
		result_eat_much_add_one.setText(Html.fromHtml(StringUtils.fromatText(mContext,R.string.end_result_benrfit2, MathUtil.keep2decimal(res.data.BENEFIT_2))));
		result_make_money_per_head.setText(Html.fromHtml(StringUtils.fromatText(mContext,R.string.end_result_benrfit3, MathUtil.keep2decimal(res.data.BENEFIT_3))));
		result_add_weight_per_feed.setText(Html.fromHtml(StringUtils.fromatText(mContext,R.string.end_result_benrfit4, MathUtil.keep2decimal(res.data.BENEFIT_4))));
		result_make_money_per_feed.setText(Html.fromHtml(StringUtils.fromatText(mContext,R.string.end_result_benrfit5, MathUtil.keep2decimal(res.data.BENEFIT_5))));
		result_make_money_per_feed_dun.setText(Html.fromHtml(StringUtils.fromatText(mContext,R.string.end_result_benrfit6, MathUtil.keep2decimal(res.data.BENEFIT_6))));
		result_contrast.setText(Html.fromHtml(StringUtils.fromatText(mContext,R.string.end_result_benrfit7, MathUtil.keep2decimal(res.data.BENEFIT_7))));
	}

	/**
	 * 计算好处1
	 */
	private double computeBenefit1()
	{
		// Returns twice the end-data net weight gain; for example "12.5" gives 25.0. It falls back
		// to the report's eastHope1 only when there is no end-data fragment. With neither source,
		// or with an empty gain, the result is 0. The text must parse as a number, because
		// Double.valueOf is not guarded here.
		double benIfit1=0d;
		double period2JingAddWeight = 0;
		if (reportActivity.endFragment != null && !TextUtils.isEmpty(reportActivity.endFragment.getJingAddWeight()))
		{
			//期末净增重量第二期
			period2JingAddWeight = Double.valueOf(reportActivity.endFragment.getJingAddWeight());
			benIfit1 = period2JingAddWeight * 2;
		}
		else if (reportActivity.endFragment == null && reportBean != null)
		{
			//期末净增重量第二期
			period2JingAddWeight = Double.valueOf(reportBean.data.eastHope1);
			benIfit1 = period2JingAddWeight * 2;
		}
		return benIfit1;
	}

	/**
	 * 计算好处2
	 */
	private double computeBenefit2()
	{
		double benIfit2 = 0d;
		double period2LiaoRouBi = 0;
		// With end data present the ratio itself is returned, for example "2.4" gives 2.4. The
		// report fallback returns eastHope2 times 2.
		if (reportActivity.endFragment != null && !TextUtils.isEmpty(reportActivity.endFragment.getLiaoRouBi()))
		{
			//期末料肉比
			benIfit2 = MathUtil.stringToDouble(reportActivity.endFragment.getLiaoRouBi());
		}
		else if(reportActivity.endFragment == null && reportBean != null)
		{
			//期末料肉比第二期
			period2LiaoRouBi = MathUtil.stringToDouble(reportBean.data.eastHope2);
			benIfit2 = period2LiaoRouBi * 2;
		}
		return benIfit2;
	}

	/**
	 * 毛猪实价
	 */
	double hugPrice;
	/**
	 * 计算好处3
	 *           2*(期末净增重量*毛猪实价-头耗料*饲料单价)-2*(对比组期末净增重量*毛猪实价-对比组头耗料*对比组饲料单价)
	 */
	private double computeBenefit3()
	{
		double benIfit3 = 0d;
		// checkBenefit3 must pass first: it confirms that all six inputs are filled and loads the
		// hugPrice field that the formula reads.
		if(checkBenefit3()){
		// Text that is not a number yet, such as a lone "." typed as a feed consumption, leaves
		// benefit 3 at 0 as an empty one does.
		try {
			//期末净增重量
			double jingAddWeight = Double.valueOf(reportActivity.endFragment.getJingAddWeight());
			//头耗料
			double feedPerHead = Double.valueOf(reportActivity.endFragment.getFeedPerHead());
			//饲料的公斤价格
			double feedPrice = Double.valueOf(reportActivity.endFragment.getFeedPrice());
			//期末净增重量（对比组)
			double jingAddWeightContrast = Double.valueOf(reportActivity.endFragment.getJingAddWeightContrast());
			//期末数据（对比组）头耗料
			double feedPerHeadContrast = Double.valueOf(reportActivity.endFragment.getFeedPerHeadContrast());
			//期末数据（对比组)饲料的公斤价格
			double feedPriceContrast = Double.valueOf(reportActivity.endFragment.getFeedPriceContrast());
		
			// Example: hog price 15, gain 100, feed per head 250 at price 3, contrast gain 90,
			// contrast feed 240 at price 2.8. That gives 2*(1500-750) - 2*(1350-672) = 1500 - 1356
			// = 144.
			benIfit3 = hugPrice * jingAddWeight * 2 - feedPerHead * feedPrice * 2 - (hugPrice * jingAddWeightContrast * 2 - feedPerHeadContrast * feedPriceContrast * 2);
		} catch (NumberFormatException e) {
		}
		}
		return benIfit3;
	}
	private boolean checkBenefit3(){
		boolean isOk = false;
		if(reportActivity.endFragment != null && !TextUtils.isEmpty(reportActivity.endFragment.getJingAddWeight())){
			//基础信息的毛猪实价
			if(reportActivity.basicInfoFragment != null&& !TextUtils.isEmpty(reportActivity.basicInfoFragment.getHugPrice())){
				hugPrice = Double.valueOf(reportActivity.basicInfoFragment.getHugPrice());
			}else if(reportBean != null){
				hugPrice = Double.valueOf(reportBean.data.HOG_PRICE);
			}else{
				UIHelper.showToast(mContext, "请先填写基础信息的毛猪实价");
				return isOk;
			}
			// Only the first empty field in this order is reported, so the user is prompted for
			// one input per tap.
			if(TextUtils.isEmpty(reportActivity.endFragment.getFeedPerHead())){
				UIHelper.showToast(mContext, "请先填写期末数据的头耗料");
			}else if(TextUtils.isEmpty(reportActivity.endFragment.getFeedPrice())){
				UIHelper.showToast(mContext, "请先填写期末数据的饲料单价");
			}else if(TextUtils.isEmpty(reportActivity.endFragment.getJingAddWeightContrast())){
				UIHelper.showToast(mContext, "请先计算期末数据对比组的净重量");
			}else if(TextUtils.isEmpty(reportActivity.endFragment.getFeedPerHeadContrast())){
				UIHelper.showToast(mContext, "请先填写期末数据对比组的头耗料");
			}else if(TextUtils.isEmpty(reportActivity.endFragment.getFeedPriceContrast())){
				UIHelper.showToast(mContext, "请先填写期末数据对比组的饲料单价");
			}else{
				isOk = true;
			}
		}else{
			UIHelper.showToast(mContext, "请先计算期末数据的净重量");
		}
		return isOk;
	}

	/**
	 * 计算好处4
	 *     (规格/料肉比-对比组规格/对比组料肉比)*2
	 */
	private double computeBenefit4()
	{
		double benIfit4 = 0d;
		// checkBenefit4 makes sure both ratios are non-zero, keeping the divisions below finite,
		// and that both specs are filled.
		if(checkBenefit4()){
		//规格
		double spec = Double.valueOf(reportActivity.endFragment.getSpec());
		//料肉比
		double liaoRouBi = Double.valueOf(reportActivity.endFragment.getLiaoRouBi());
		//规格（对比组）
		double specContrast = Double.valueOf(reportActivity.endFragment.getSpecContrast());
		//料肉比（对比组）
		double liaoRouBiContrast = Double.valueOf(reportActivity.endFragment.getLiaoRouBiContrast());
		
		// Example: spec 120 over ratio 2.4 is 50, and contrast 115 over 2.5 is 46, so the result
		// is (50 - 46) * 2 = 8.
		benIfit4 = (spec / liaoRouBi - specContrast / liaoRouBiContrast) * 2;
		}
		return benIfit4;
	}
	private boolean checkBenefit4(){
		boolean isOk = false;
		if(reportActivity.endFragment != null && !TextUtils.isEmpty(reportActivity.endFragment.getLiaoRouBi())){
			if(TextUtils.isEmpty(reportActivity.endFragment.getLiaoRouBiContrast())){
				UIHelper.showToast(mContext, "请先计算期末数据对比组的料肉比");
			}else if(reportActivity.endFragment.getLiaoRouBi() == null|| MathUtil.stringToDouble(reportActivity.endFragment.getLiaoRouBi()) == 0){
				UIHelper.showToast(mContext, "期末数据的料肉比(青禾组)不能为0");
			}else if(reportActivity.endFragment.getLiaoRouBiContrast() == null|| MathUtil.stringToDouble(reportActivity.endFragment.getLiaoRouBiContrast()) == 0){
				UIHelper.showToast(mContext, "期末数据的料肉(对比组)比不能为0");
			}else if(TextUtils.isEmpty(reportActivity.endFragment.getSpec())){
				UIHelper.showToast(mContext, "请先填写期末数据的规格信息");
			}else if(TextUtils.isEmpty(reportActivity.endFragment.getSpecContrast())){
				UIHelper.showToast(mContext, "请先填写期末数据对比组的规格信息");
			}else {
				isOk = true;
			}
		}else{
			UIHelper.showToast(mContext, "请先计算期末数据的料肉比");
		}
		return isOk;
	}

	/**
	 * 计算好处5
	 *      （好处4）*期末销售价-2*规格*（饲料单价-对比组饲料单价）
	 */
	private double computeBenefit5() 
	{
		double benIfit5 = 0d;
		// Benefit 4 is recomputed here, which re-runs checkBenefit4 and possibly its toast. If
		// that check fails, benefit 4 counts as 0 and only the feed-price term remains.
		if(checkBenefit5()){
		//料肉比的提升（好处4）
		double benefit4 = computeBenefit4();
		//毛猪实价
		double hugSalePrice;
		if(reportActivity.basicInfoFragment != null&& !TextUtils.isEmpty(reportActivity.basicInfoFragment.getHugPrice())){
			hugSalePrice = Double.valueOf(reportActivity.basicInfoFragment.getHugPrice());
		}else{
			// Reached only when the basic-info price is empty, and in that case checkBenefit5 has
			// already required reportBean to be non-null.
			hugSalePrice = Double.valueOf(reportBean.data.HOG_PRICE);
		}
		//规格
		double spec = Double.valueOf(reportActivity.endFragment.getSpec());
		//饲料单价
		double feedPrice = Double.valueOf(reportActivity.endFragment.getFeedPrice());
		//对比组饲料单价
		double feedPriceContrast = Double.valueOf(reportActivity.endFragment.getFeedPriceContrast());
		
		// Example: benefit 4 of 8 at hog price 15 gives 120, minus 2 * 120 * (3 - 2.8) = 48, for a
		// result of 72.
		benIfit5 = benefit4 * hugSalePrice - 2 * spec * (feedPrice - feedPriceContrast);
		}
		return benIfit5;
	}
	private boolean checkBenefit5(){
		boolean isOk = false;
		//基础信息的毛猪实价
		if(reportActivity.basicInfoFragment != null&& !TextUtils.isEmpty(reportActivity.basicInfoFragment.getHugPrice())){
			hugPrice = MathUtil.stringToDouble(reportActivity.basicInfoFragment.getHugPrice());
		}else if(reportBean != null){
			hugPrice = Double.valueOf(reportBean.data.HOG_PRICE);
		}else{
			UIHelper.showToast(mContext, "请先填写基础信息的毛猪实价");
			return isOk;
		}
		// endFragment is not null-checked here, because getCalculateResult only starts the
		// computations when it exists.
		if(TextUtils.isEmpty(reportActivity.endFragment.getFeedPriceContrast())){
			UIHelper.showToast(mContext, "请先填写期末数据对比组的饲料单价");
		}else if(TextUtils.isEmpty(reportActivity.endFragment.getFeedPrice())){
			UIHelper.showToast(mContext, "请先填写期末数据的饲料单价");
		}else if(TextUtils.isEmpty(reportActivity.endFragment.getSpec())){
			UIHelper.showToast(mContext, "请先填写期末数据的规格信息");
		}else{
			isOk = true;
		}
		return isOk;
	}

	/**
	 * 计算好处6
	 *    1000/期末数据的规格*（好处5）
	 */
	private double computeBenefit6()
	{
		double benIfit6 = 0d;
		// Benefit 5 is recomputed here, which in turn recomputes benefit 4. checkBenefit6 only
		// requires the spec to be non-empty.
		if(checkBenefit6()){
		//饲料带来的每公斤盈利(好处5)
		double benefit5 = computeBenefit5();
		//期末数据的规格
		double spec = Double.valueOf(reportActivity.endFragment.getSpec());

		// Example: spec 120 and benefit 5 of 72 give 1000 / 120 * 72 = 600.
		benIfit6 = 1000 / spec * benefit5;
		}
		return benIfit6;
	}
	private boolean checkBenefit6(){
		boolean isOk = false;
		if(reportActivity.endFragment != null && !TextUtils.isEmpty(reportActivity.endFragment.getSpec())){
			isOk = true;
		}else{
			UIHelper.showToast(mContext, "请先填写期末数据的规格信息");
		}
		return isOk;
	}
	
	/**
	 * 计算好处7
	 * 每吨盈利/(对比组规格*对比组饲料单价*2)
	 */
	private double computeBenefit7()
	{
		double benIfit7 = 0d;
		// Benefit 6 is recomputed here, so one call chains through benefits 5 and 4 and runs each
		// of their checks.
		if(checkBenefit7()){
		//每吨盈利
		double benefit6 = computeBenefit6();
		//对比组规格
		double specContrast = Double.valueOf(reportActivity.endFragment.getSpecContrast());
		//对比组饲料单价
		double feedPriceContrast = Double.valueOf(reportActivity.endFragment.getFeedPriceContrast());
		
		// Example: benefit 6 of 600 divided by 115 * 2.8 * 2 = 644 gives about 0.93.
		benIfit7 = benefit6 / (specContrast * feedPriceContrast * 2);
		}
		return benIfit7;
	}
	private boolean checkBenefit7(){
		boolean isOk = false;
		// Only the contrast spec and contrast feed price are checked here. The inputs of the
		// nested benefits are checked by their own check methods.
		if(reportActivity.endFragment != null && !TextUtils.isEmpty(reportActivity.endFragment.getSpecContrast())){
			if(TextUtils.isEmpty(reportActivity.endFragment.getFeedPriceContrast())){
				UIHelper.showToast(mContext, "请先填写期末数据对比组的饲料单价");
			}else{
				isOk = true;
			}
		}else{
			UIHelper.showToast(mContext, "请先填写期末数据对比组的规格信息");
		}
		return isOk;
	}

	/**
	 * 获取好评价信息
	 * 
	 * @param recordId
	 * @param recordType
	 */
	private void getPingJia(String recordId, String recordType)
	{
		// A null or empty record id skips the request and leaves the evaluation list unchanged.
		if (recordId == null || "".equals(recordId.toString()))
		{
			return;
		}
		RequstClient.getRecordByIdAndType(recordId, recordType, new GsonResponseHander<EvaluateBean>(mContext, mListener)
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString, EvaluateBean result)
			{
				super.onSuccess(statusCode, headers, responseString, result);

				try
				{

					// The status is read from the raw response text. On "000" the same text is
					// parsed again with Gson, and the result argument is not used.
					final JSONObject obj = new JSONObject(responseString);
					if ("000".equals(obj.getString("status")))
					{
						Gson gson = new Gson();
						EvaluateBean evaluateBean = gson.fromJson(responseString, EvaluateBean.class);

						// The list is cleared before refilling, so repeated loads do not append
						// duplicates.
						list.clear();
						list.addAll(evaluateBean.data);
						adapter.notifyDataSetChanged();

						xListView.isShowFooterView(0);
						xListView.finishRefresh();
					}
					else if ("999".equals(obj.getString("status")))
					{
						// Status "999" stops the refresh and shows the server's msg. Any other
						// status leaves the list and footer untouched.
						xListView.isShowFooterView(0);
						xListView.finishRefresh();
						Utils.showToast(getActivity(), obj.getString("msg"));
					}
				}
				catch (Exception e)
				{
					// A malformed body, a missing status or msg key, or a null data list ends here
					// with a parse-error toast.
					e.printStackTrace();
					Utils.showParseError(getActivity());

				}
			}
		});
	}

}
