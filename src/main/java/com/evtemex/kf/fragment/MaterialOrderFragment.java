/*
 * Shows a meeting's order summary and an evaluation list, both fetched by the id held in mParam1.
 * onCreate reads mParam1 from the arguments, so it must run before bindView and init, which each
 * send a request with it. bindView attaches an EvaluateAdapter to the shared list and starts
 * loadMeeting, whose callback parses the response into mSummary and fills the summary text and
 * product list. init requests records of type "8" and refills the list in place when the status is
 * "000". getContentText lets the host read the free-text EditText.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragment;
import com.evtemex.kf.base.CommonAdapterWithPosition;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.EvaluateBean;
import com.evtemex.kf.bean.MeetingSummary;
import com.evtemex.kf.bean.SalesSituation;
import com.evtemex.kf.http.AsyncDialogInterface;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CheckUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.MyListView;
import com.evtemex.kf.wight.xlist.XListViewT;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MaterialOrderFragment extends BaseFragment {

	private TextView new_customer_num;
	private TextView present_num;
	private TextView ordr_case;
	private TextView sales_promotion;
	private TextView promotion_gitf;
	private EditText add_content;
	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private MyListView mListView;
	
	private XListViewT xListView;
	private EvaluateAdapter adapter;

	private String mParam1;
	private String mParam2;
	/**
	 * Handed to the GsonResponseHander in init, so whatever it holds when init runs is what the
	 * handler receives.
	 */
	public AsyncDialogInterface mListener;
	private MeetingSummary mSummary;
	
	/**
	 * Owned by this fragment and shared with the EvaluateAdapter. The init callback changes it in
	 * place with clear and addAll, so the adapter keeps pointing at the same list.
	 */
	private List<EvaluateBean.EvaluateBeanDeail> list = new ArrayList<EvaluateBean.EvaluateBeanDeail>();

	/**
	 * Stores only the first parameter, so mParam2 stays null for fragments made this way.
	 */
	public static MaterialOrderFragment newInstance(String params1) {
		MaterialOrderFragment fragment = new MaterialOrderFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, params1);
		fragment.setArguments(args);
		return fragment;
	}

	public static MaterialOrderFragment newInstance(String param1, String param2) {
		MaterialOrderFragment fragment = new MaterialOrderFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public MaterialOrderFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_material_order;
	}

	@Override
	protected void bindView(View rootView) {
		new_customer_num = (TextView) rootView
				.findViewById(R.id.new_customer_num);
		present_num = (TextView) rootView.findViewById(R.id.present_num);
		ordr_case = (TextView) rootView.findViewById(R.id.ordr_case);
		sales_promotion = (TextView) rootView
				.findViewById(R.id.sales_promotion);
		promotion_gitf = (TextView) rootView.findViewById(R.id.promotion_gitf);
		mListView = (MyListView) rootView.findViewById(R.id.production_list);
		add_content = (EditText) rootView.findViewById(R.id.add_content);
		
		xListView = (XListViewT) rootView.findViewById(R.id.check_list);
		adapter = new EvaluateAdapter(getActivity(),list);
		xListView.setAdapter(adapter);
		
		// The request starts only after every view above is bound, so its callback finds all the
		// views that setData writes to.
		loadMeeting();
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void init() {
		super.init();
		RequstClient.getRecordByIdAndType(mParam1, "8",new GsonResponseHander<EvaluateBean>(mContext,mListener) {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String rawJsonResponse,
					EvaluateBean response) {
				super.onSuccess(arg0, arg1, rawJsonResponse, response);
				try {
					// The status is read from the raw JSON: "000" replaces the rows, "999" shows
					// the server's msg text, and any other status changes nothing. A missing key,
					// malformed JSON or a null bean.data (addAll throws on null) lands in the
					// catch and shows a parse error.
					JSONObject obj =NBSJSONObjectInstrumentation.init(rawJsonResponse);
					if ("000".equals(obj.getString("status"))) {
						Gson gson = new Gson();
						EvaluateBean bean = NBSGsonInstrumentation.fromJson(gson, rawJsonResponse, EvaluateBean.class);
						// Clearing first means the list holds exactly the latest response, not old
						// rows plus new ones.
						list.clear();
						list.addAll(bean.data);
						adapter.notifyDataSetChanged();
						xListView.isShowFooterView(0);
						xListView.finishRefresh();
					} else if ("999".equals(obj.getString("status"))) {
						xListView.isShowFooterView(0);
						xListView.finishRefresh();
						Utils.showToast(getActivity(), obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(getActivity());
				}
			
			}
			
			
		});
	}

	private void setData() {
		// Runs only from the loadMeeting callback and dereferences mSummary, so it depends on
		// ParseMeetingRecordJson returning a non-null summary.
		new_customer_num.setText("新增客户数:" + mSummary.newAddFarmersNum);
		present_num.setText("赠料量:" + mSummary.giveFeedNum);
		ordr_case.setText("订料情况:");
		sales_promotion.setText("促销政策:"
				+ StringUtils.changeNullToNo(mSummary.promotionPolicy));
		promotion_gitf.setText("促赠品:"
				+ StringUtils.changeNullToNo(mSummary.promotionAndPublicity));
		// This local adapter hides the EvaluateAdapter field of the same name. It only feeds
		// mListView and leaves the evaluation list untouched.
		CommonAdapterWithPosition<SalesSituation.SalesObject> adapter = new CommonAdapterWithPosition<SalesSituation.SalesObject>(
				mContext, mSummary.datas, R.layout.layout_item_feedstock) {

			@Override
			public void convert(int position, ViewHolder helper,
					SalesSituation.SalesObject item) {
				helper.setText(R.id.textView_name, item.INVENTORY_NAME);
				// Concatenating with "" turns SPECIFICATIONS into text whatever its type, and a
				// null becomes "null".
				helper.setText(R.id.textView_scale, "" + item.SPECIFICATIONS);
				helper.setText(R.id.textView_stock,
						MathUtil.priceWithDividerStr(item.ORDER_NUM));
			}
		};
		mListView.setAdapter(adapter);
	}

	private void loadMeeting() {
		CustomResponseHandler handler = new CustomResponseHandler(getActivity(),
				false) {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				mSummary = MeetingSummary.ParseMeetingRecordJson(content);
				setData();
			}
		};
		RequestParams params = new RequestParams();
		params.put("id", mParam1);
		RequstClient.findMeetingMsgById(params, handler);

	}

	/**
	 * add_content is set only in bindView, so a call made before that passes null to
	 * CheckUtil.text.
	 */
	public String getContentText() {
		return CheckUtil.text(add_content);
	}
}
