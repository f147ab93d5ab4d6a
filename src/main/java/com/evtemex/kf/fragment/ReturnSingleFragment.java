/*
 * Lists the return orders of one distributor a page at a time, with pull-down to reload and
 * pull-up for more, and opens a return's detail screen on tap. The distributor id comes from the
 * constructor or from the saved arguments and is sent with every request. onCreateView finds the
 * list, sets up the adapter, loads page 1 and then hooks row taps. loaddata replaces the rows for
 * type 16, appends them for type 17, and turns pull-up off when the server reports no next page.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.salesInquiries.ReturnOfGoodsDetailActivity;
import com.evtemex.kf.adapter.ReturnSingleAdapter;
import com.evtemex.kf.bean.MyOrderReturnBean;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CountUserClickAPI;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.wight.xlist.XListView;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 *功能：内容--退货单
 */

@SuppressLint({ "NewApi", "ValidFragment" })
public class ReturnSingleFragment extends Fragment implements XListView.IXListViewListener {

	protected static final String TAG = null;

	private View rootView; // 根布局

	private ReturnSingleAdapter returnSingleAdapter;

	// Holds the most recently parsed response. It is replaced by each successful load.
	private MyOrderReturnBean orderReturnBean;

	private XListView xListView;

	// Pages count from 1. A pull-down sets the page to 1, and a pull-up adds one.
	private int currentPage = 1; // 当前页面
	
	// This id is given through the constructor and sent with every request and with the detail
	// screen's extras. It also goes into the arguments, so a fragment the system re-creates through
	// the empty constructor reads it back in onCreate.
	private String distributorManageId ;
	public ReturnSingleFragment() {
	}

	public ReturnSingleFragment(String distributorManageId) {
		this.distributorManageId = distributorManageId ;
		Bundle args = new Bundle();
		args.putString("distributorManageId", distributorManageId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// The value from the arguments overwrites the field, so a fragment built by the
			// constructor and one re-created by the system end up with the same id.
			distributorManageId = getArguments().getString("distributorManageId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = View.inflate(getActivity(), R.layout.fragment_delivery, null);
		initViews();
		initData();
		setListener();
		return rootView;
	}

	
	private void initViews()
	{
		xListView = (XListView) rootView.findViewById(R.id.xListView);
		// Both gestures are sent back to onRefresh and onLoadMore through this fragment.
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
	}
	
	private void initData()
	{
		// The adapter is kept in a field, so a rebuilt view gets the same adapter and its rows.
		if (null == returnSingleAdapter)
		{
			returnSingleAdapter = new ReturnSingleAdapter(getActivity());
		}
		xListView.setAdapter(returnSingleAdapter);

		// The first load is a reload of page 1, using the page value the field already holds.
		loaddata(16, true);

	}
	
	
	private void setListener()
	{
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				MyOrderReturnBean.PageEntityItem pageEntityItem = (MyOrderReturnBean.PageEntityItem) parent.getAdapter().getItem(position);
				Log.d("zd", distributorManageId + "    " + pageEntityItem.id);
				// The tap is recorded before the detail screen starts.
				CountUserClickAPI.getInstance(getActivity())
						.saveUseEfficiency("3032");
				// The detail screen gets both the distributor id and the return's own id.
				getActivity().startActivity(new Intent(getActivity(), ReturnOfGoodsDetailActivity.class).putExtra("distributorManageId", distributorManageId).putExtra("id", pageEntityItem.id));
				
			}
		});;
	}
	
	
	/**
	 * 
	 * @param type 上/下更新
	 * @param isLoading 是否显示进度条
	 */
	private void loaddata(final int type, boolean isLoading) {
		CustomResponseHandler handler = new CustomResponseHandler(getActivity(),
				isLoading) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				orderReturnBean = MyOrderReturnBean.ParseJson(content);
				// A null result leaves the rows and the pull-up setting as they were, and the
				// refresh state is still ended below.
				if (orderReturnBean != null) {
					LogUtil.d(TAG, orderReturnBean.data.data.size() + "");
					if (type == 16) {
						// Type 16 replaces the rows, and type 17 adds the page after them.
						returnSingleAdapter.clear();
					}
					returnSingleAdapter.add(orderReturnBean.data.data);
					// 通过判断那一页是否为最后一页
					if (orderReturnBean.data.hasNextPage == 0) {
						// A value of 0 ends paging, and any other value turns pull-up back on.
						xListView.setPullLoadEnable(false);
					} else {
						xListView.setPullLoadEnable(true);
					}
				}
				xListView.finishRefresh();
			}

			@Override
			public void onFailure(String errorMessage) {
				// On failure all three list states are ended, so neither the pull-down nor the
				// pull-up indicator stays active, and a failed pull-up gives its page back.
				super.onFailure(errorMessage);
				if (type == 17) {
					currentPage--;
				}
				xListView.finishRefresh();
				xListView.stopLoadMore();
				xListView.stopRefresh();
			}

		};
		
		RequestParams params = new RequestParams();
		params.put("companyId", AppContext.getCompanyId());
		// The distributor id read in onCreate, or set by the constructor, scopes the list.
		params.put("distributorManageId", distributorManageId);
		params.put("auditorStatus", "");
		params.put("currentPage", currentPage);
		
		RequstClient.AppGetReturnListServiceStation(params, handler);
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		loaddata(16, true);
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		// Example: when page 1 is showing, this asks for page 2. If that call fails, onFailure
		// sets the page back to 1.
		loaddata(17, true);
	}

}
