/*
 * Shows a report's title and seven benefit figures compared with a control group, then lists
 * evaluation records for one id. A ReportBean passed in the arguments fills the text lines through
 * updateUI. init asks the server for records by id and type and loads them into an adapter backed
 * by a field list. The first argument picks the type and the second is the record id.
 * getContentText returns what the user typed in the extra-content box.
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
import com.evtemex.kf.bean.EvaluateBean;
import com.evtemex.kf.bean.ReportBean;
import com.evtemex.kf.http.AsyncDialogInterface;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CheckUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListViewT;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 体验界面
 * 
 */
public class EmpiricalResultFragment extends BaseFragment {

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;
	/**
	 * Only read in init, where it is handed to the response handler when the request is made.
	 */
	public AsyncDialogInterface mListener;
	private TextView result_title, result_one, result_two, result_three,
			result_four, result_five, result_six, result_seven;
	private ReportBean reportBean;
	private EditText add_content;
	private XListViewT xListView;
	private EvaluateAdapter adapter;
	/**
	 * The adapter holds this same list, so each response changes it in place and then notifies the
	 * adapter instead of replacing it.
	 */
	private List<EvaluateBean.EvaluateBeanDeail> list = new ArrayList<>();

	/**
	 * Sets no arguments, so onCreate leaves mParam1, mParam2 and reportBean null. init then skips
	 * updateUI and asks for type "6" with a null id.
	 */
	public static EmpiricalResultFragment newInstance() {
		EmpiricalResultFragment fragment = new EmpiricalResultFragment();
		return fragment;
	}

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @return A new instance of fragment EmpiricalResultFragment.
	 */
	public static EmpiricalResultFragment newInstance(String param1,
			String param2, ReportBean bean) {
		EmpiricalResultFragment fragment = new EmpiricalResultFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		// The bean goes into the Bundle as a Serializable and is read back in onCreate under the
		// same key.
		args.putSerializable("reportBean", bean);
		fragment.setArguments(args);
		return fragment;
	}

	public EmpiricalResultFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
			reportBean = (ReportBean) getArguments().getSerializable(
					"reportBean");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_empirical_result2;
	}

	@Override
	protected void bindView(View root) {
		result_title = (TextView) root.findViewById(R.id.result_title);
		result_one = (TextView) root.findViewById(R.id.result_one);
		result_two = (TextView) root.findViewById(R.id.result_two);
		result_three = (TextView) root.findViewById(R.id.result_three);
		result_four = (TextView) root.findViewById(R.id.result_four);
		result_five = (TextView) root.findViewById(R.id.result_five);
		result_six = (TextView) root.findViewById(R.id.result_six);
		result_seven = (TextView) root.findViewById(R.id.result_seven);
		add_content = (EditText) root.findViewById(R.id.add_content);

		xListView = (XListViewT) root.findViewById(R.id.check_list);
		// The adapter is built for each new view over the shared list, so records loaded earlier
		// still show in a re-created view.
		adapter = new EvaluateAdapter(getActivity(), list);
		xListView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		super.setListener();

	}

	@Override
	protected void init() {
		super.init();
		// Local report data is shown at once, independent of the request below.
		if (reportBean != null) {
			updateUI(reportBean);
		}


		String type;
		// "0" maps to type "5"; any other value, null included, maps to "6". For example,
		// newInstance("1", id, bean) requests type "6".
		if ("0".equals(mParam1)) {
			type = "5";
		} else {
			type = "6";
		}

		RequstClient.getRecordByIdAndType(mParam2, type,
				new GsonResponseHander<EvaluateBean>(mContext, mListener) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String response,
							EvaluateBean bean) {
						super.onSuccess(statusCode, headers, response, bean);
						try {
							// The status is read from the raw JSON rather than from the bean, and
							// the bean is then parsed again from the same text before its data is
							// used.
							JSONObject obj = new JSONObject(response);
							String status = obj.getString("status");
							if ("000".equals(status)) {
								Gson gson = new Gson();
								bean = gson.fromJson(response, EvaluateBean.class);
								// Clearing first makes each successful response replace the whole
								// list. The footer is shown and the refresh ended only after the
								// list has changed.
								list.clear();
								list.addAll(bean.data);
								adapter.notifyDataSetChanged();
								xListView.isShowFooterView(
										View.VISIBLE);
								xListView.finishRefresh();
							} else if ("999".equals(status)) {
								xListView.isShowFooterView(
										View.VISIBLE);
								xListView.finishRefresh();
								Utils.showToast(getActivity(),
										obj.getString("msg"));
							}
						} catch (Exception e) {
							// Any failure above is logged and reported as a parse error. Examples
							// are a missing status key, bad JSON or a null data list passed to
							// addAll.
							e.printStackTrace();
							Utils.showParseError(getActivity());
						}
					}
				});

	}

	/**
	 * Expects reportBean.data to be non-null, since init checks only reportBean itself. Each line
	 * joins a fixed label with one field of that data.
	 */
	private void updateUI(ReportBean reportBean) {
		result_title.setText("吃示例品牌" + reportBean.data.INVENTORY_NAME + ",相比对照组"
				+ reportBean.data.FEED_NAME_CONTRAST);
		result_one.setText("1、每头猪每天长" + reportBean.data.BENEFIT_1 + "斤肉");
		result_two.setText("2、吃饲料" + reportBean.data.BENEFIT_2 + "斤，增重1斤肉");
		result_three.setText("3、每头猪多赚" + reportBean.data.BENEFIT_3 + "元钱");
		result_four.setText("4、一包饲料多长" + reportBean.data.BENEFIT_4 + "斤肉");
		result_five.setText("5、一包饲料多赚" + reportBean.data.BENEFIT_5 + "元钱");
		result_six.setText("6、一吨饲料多赚" + reportBean.data.BENEFIT_6 + "元钱");
		result_seven.setText("7、相对于对照组需赠"
				+ reportBean.data.BENEFIT_7 + "包料，才能与公司持平");
	}

	/**
	 * Reads the extra-content box through CheckUtil.text, so bindView must have run first.
	 */
	public String getContentText() {
		return CheckUtil.text(add_content);
	}
}
