package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.salesInquiries.BuyPlanDetailActivity;
import com.evtemex.kf.adapter.PlanAdapter;
import com.evtemex.kf.bean.PlanBean;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CountUserClickAPI;
import com.evtemex.kf.wight.xlist.XListView;
import com.loopj.android.http.RequestParams;

@SuppressLint({"NewApi", "ValidFragment"})
public class PlanFragment extends Fragment implements XListView.IXListViewListener {

	private View rootView;
	private XListView xListView;
	private PlanAdapter planAdapter;
	private String planName;
	private int currentPage = 1;
	private String id;

	public PlanFragment() {
	}

	// The values also go into the arguments, so a fragment the system re-creates through the empty
	// constructor reads them back in onCreate.
	public PlanFragment(String id, String planName) {
		this.id = id;
		this.planName = planName;
		Bundle args = new Bundle();
		args.putString("id", id);
		args.putString("planName", planName);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			id = getArguments().getString("id");
			planName = getArguments().getString("planName");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so root layout params from the XML are not applied.
		rootView = View.inflate(getActivity(), R.layout.fragment_plan, null);
		initViews();
		initData();
		setListener();
		return rootView;
	}

	private void initViews() {
		xListView = (XListView) rootView.findViewById(R.id.xListView);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);

	}

	private void initData() {
		// The adapter is created once and reused. Later loads only clear or append to it.
		if (planAdapter == null) {
			planAdapter = new PlanAdapter(getActivity(), planName);
		}
		xListView.setAdapter(planAdapter);

		loaddata(16);
	}

	private void setListener() {
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// "3026" is passed as is to the click-usage counter.
				CountUserClickAPI.getInstance(getActivity()).saveUseEfficiency("3026");
				// Fetched through parent.getAdapter(), because XListView may wrap planAdapter with
				// header rows, which would shift the positions.
				PlanBean.PlanItemBean planItemBean = (PlanBean.PlanItemBean) parent.getAdapter().getItem(position);
				startActivity(new Intent(getActivity(), BuyPlanDetailActivity.class)
				.putExtra("distributorManageId", PlanFragment.this.id)
				.putExtra("purchasePlanId", planItemBean.id));
			}
		});
	}

	// action: 16 = refresh (replace the list), 17 = load the next page
	private void loaddata(final int action) {

		// 请求数据
		CustomResponseHandler customResponseHandler = new CustomResponseHandler(
				getActivity(), true) {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// 解析数据
				PlanBean planBean = PlanBean.ParesJson(content);
				if (planBean != null) {

					// An empty page still goes on to the binding below, so a refresh with no
					// results clears the list.
					if (planBean.data.data.size() == 0) {
						UIHelper.showToast(getActivity(), "暂无数据");
					}
					// 数据绑定
					if (action == 16) {
						planAdapter.clear();
					}
					planAdapter.add(planBean.data.data);
					// hasNextPage == 0 turns off load-more, and any other value turns it back on.
					if (planBean.data.hasNextPage == 0) {
						xListView.setPullLoadEnable(false);
					}else{
						xListView.setPullLoadEnable(true);
					}
				
				}
				// Also reached with a null bean, so an error status stops the spinner too.
				xListView.finishRefresh();
			}

			@Override
			public void onFailure(String errorMessage) {
				super.onFailure(errorMessage);
				// A failed pull-up gives its page back, so the next pull-up asks for it again.
				if (action == 17) {
					currentPage--;
				}
				xListView.finishRefresh();
			}

		};

		// 配置参数
		RequestParams params = new RequestParams();
		params.put("companyId", AppContext.getCompanyId());
		params.put("distributorManageId", id);
		params.put("auditorResult", "");
		params.put("isBill", "");
		params.put("currentPage", currentPage);

		// 发送数据
		RequstClient.AppGetPurchasePlanList(params, customResponseHandler);
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		loaddata(16);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; the failure handler rolls it back, so a failed load
		// asks for the same page on the next attempt.
		currentPage++;
		loaddata(17);
	}
}
