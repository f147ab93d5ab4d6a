/*
 * Shows one customer's return orders one page at a time. The customer id comes from the
 * constructor or, after re-creation, from the arguments. A refresh requests page 1 with the
 * handler's loading indicator on, while load more requests the next page with it off. A successful
 * reply is parsed into an OrderBackBean: a refresh clears the adapter first, all rows are
 * appended, and hasNextPage decides whether pull-up stays enabled. currentPage is shared between
 * the pull handlers and the failure callback, which gives back a page that failed to load.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.adapter.CustomerReturnSingleAdapter;
import com.evtemex.kf.bean.OrderBackBean;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.wight.xlist.XListView;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 退货单 fragment
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class CustomerReturnSingleFragment extends Fragment implements XListView.IXListViewListener{
	private View rootView;
	private XListView xListView;
	private CustomerReturnSingleAdapter customerReturnSingleAdapter;
	private String id;
	// 1-based page number sent with every request.
	private int currentPage = 1;
	
	// Used when the system re-creates the fragment; id is then read only from the arguments in
	// onCreate.
	public CustomerReturnSingleFragment() {
	}

	// The customer id is kept here and sent as customerId on every page request. It also goes into
	// the arguments, so a fragment the system re-creates through the empty constructor reads it
	// back in onCreate.
	public CustomerReturnSingleFragment (String id){
		this.id = id;
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			id = getArguments().getString("id");
		}
	}

	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	      // Inflated with no parent, so the container passed in is ignored.
	      rootView = View.inflate(getActivity(), R.layout.fragment_delivery, null);
	      initViews();
	      initData();
	      return rootView;
	  }

	private void initViews() {
		xListView = (XListView) rootView.findViewById(R.id.xListView);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
	}

	private void initData() {
		if (customerReturnSingleAdapter == null) {
			customerReturnSingleAdapter = new CustomerReturnSingleAdapter(getActivity());
		}
		xListView.setAdapter(customerReturnSingleAdapter);
		// The first load is a refresh of page 1 with the loading indicator shown.
		loaddata(16,true);
	}
	
	// type 16 = refresh, 17 = load more
	private void loaddata(final int type,boolean loadingButtonShow) {
		// loadingButtonShow goes straight to the handler's constructor: true for refreshes, false
		// for load more.
		CustomResponseHandler handler = new CustomResponseHandler(getActivity(), loadingButtonShow) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				
				OrderBackBean orderBean = OrderBackBean.ParsingJson(content);
				// A null parse result leaves the rows unchanged, and the refresh indicator is
				// still finished below.
				if (null != orderBean) {
					if (16 == type) {
						customerReturnSingleAdapter.clear();
					}
					customerReturnSingleAdapter.addAll(orderBean.data);
					// A hasNextPage of 0 turns pull-up off; any other value turns it on.
					if(orderBean.hasNextPage==0){//是否还有下页
						xListView.setPullLoadEnable(false);
					}else{
						xListView.setPullLoadEnable(true);
					}
				}
				xListView.finishRefresh();
			}

			@Override
			public void onFailure(String errorMessage) {
				super.onFailure(errorMessage);
				// A failed pull-up gives its page back, so the next pull-up asks for it again.
				if (17 == type) {
					currentPage--;
				}
				xListView.finishRefresh();
			}
		};
		RequestParams params = new RequestParams();
		params.put("companyId", AppContext.getCompanyId());
		// distributorId is sent empty; only the company and customer narrow the query.
		params.put("distributorId", "");
		params.put("customerId", id);
		params.put("currentPage", currentPage);

		RequstClient.AppGetReturnList(params, handler);
	}
	
	@Override
	public void onRefresh() {
		currentPage = 1;
		loaddata(16,true);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced first, for example from 2 to 3, and onFailure restores 2. Load more
		// passes false, so it runs without the loading indicator that a refresh shows.
		currentPage =currentPage+1;
		loaddata(17,false);
	}
}
