/*
 * Lists one distributor's delivery orders in pages and opens an order's detail screen on tap.
 * onCreateView finds the list, creates the adapter with planName and requests page one, then wires
 * the item click. loaddata sends the distributor id, an empty status and currentPage. Its handler
 * clears the adapter for type 16 (first page or refresh), appends for type 17 (pull-up), and sets
 * pull-up from hasNextPage.
 */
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
import com.evtemex.kf.activity.salesInquiries.DeliveryDetailNotShipActivity;
import com.evtemex.kf.adapter.DeliveryAdapter;
import com.evtemex.kf.bean.DeliveryBean;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CountUserClickAPI;
import com.evtemex.kf.wight.xlist.XListView;
import com.loopj.android.http.RequestParams;

// 发货单列表界面
@SuppressLint({ "NewApi", "ValidFragment" })
public class DeliveryFragment extends Fragment implements XListView.IXListViewListener{
	
	private View rootView;
	private XListView xListView;
	
    // Page sent with the next request. It is 1 after a refresh, one higher before each pull-up,
    // and one lower again if that pull-up fails.
    private int currentPage = 1;
    
    private DeliveryAdapter deliveryAdapter;
	
	private String distributorManageId;
	private String planName;
	
	public DeliveryFragment() {
	}

	// distributorManageId is sent with each list request and forwarded to the detail screen.
	// planName goes only to the adapter. Both also go into the arguments, so a fragment the system
	// re-creates through the empty constructor reads them back in onCreate.
	public DeliveryFragment(String distributorManageId,String planName) {
		super();
		this.distributorManageId = distributorManageId;
		this.planName = planName;
		Bundle args = new Bundle();
		args.putString("distributorManageId", distributorManageId);
		args.putString("planName", planName);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			distributorManageId = getArguments().getString("distributorManageId");
			planName = getArguments().getString("planName");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = View.inflate(getActivity(), R.layout.fragment_delivery, null);
		initViews();
		initData();
		setListener();
		return rootView;
	}

	private void initViews() {	
		xListView = (XListView)rootView.findViewById(R.id.xListView);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
	}
	
	private void initData() {
		if (null == deliveryAdapter) {
			deliveryAdapter = new DeliveryAdapter(getActivity(),planName);
		} 
		xListView.setAdapter(deliveryAdapter);
		loaddata(16);	
	}
	
	private void setListener() {
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Records a usage count under a fixed code before leaving the screen.
				CountUserClickAPI.getInstance(getActivity()).saveUseEfficiency("3029");
				// The item is read through the AdapterView's own adapter at the clicked position.
				// Its id is sent as deliveryOrderId together with distributorManageId.
				DeliveryBean.DeliveryItemBean deliveryBean = (DeliveryBean.DeliveryItemBean)arg0.getAdapter().getItem(arg2);
				startActivity(new Intent(getActivity(), DeliveryDetailNotShipActivity.class)
				.putExtra("distributorManageId", distributorManageId)
				.putExtra("deliveryOrderId", deliveryBean.id));
			}
		});
	}
	
    private void loaddata(final int type){  
    	CustomResponseHandler responseHandler = new CustomResponseHandler(getActivity(), true) {
    		@Override
    		public void onSuccess(int statusCode, String content) {
    			super.onSuccess(statusCode, content);
			    DeliveryBean deliveryBean = DeliveryBean.ParesJson(content);
				if(deliveryBean != null){
					// Old rows are cleared before the empty check, so a refresh that returns
					// nothing leaves an empty list and a toast.
					if(16 == type){
						deliveryAdapter.clear();
					}
					if(deliveryBean.data.data.size() == 0){
						UIHelper.showToast(getActivity(), "暂无数据");
					}
					deliveryAdapter.add(deliveryBean.data.data);
					// hasNextPage 0 turns pull-up off; any other value turns it back on.
					if(deliveryBean.data.hasNextPage==0){
						xListView.setPullLoadEnable(false);
					}else {
						xListView.setPullLoadEnable(true);
					}
				}
				// Called even when parsing gives null, so the pull indicator stops either way.
				xListView.finishRefresh();
    		}

    		@Override
    		public void onFailure(String errorMessage) {
    			super.onFailure(errorMessage);
    			// A failed pull-up gives its page back, so the next pull-up asks for it again.
    			if(17 == type){
    				currentPage--;
    			}
    			xListView.finishRefresh();
    		}
    	};
		RequestParams params = new RequestParams();
		params.put("companyId", AppContext.getCompanyId());
		params.put("distributorManageId", distributorManageId);
		params.put("status", "");
		params.put("currentPage", currentPage);
		RequstClient.AppGetDeliveryOrderList(params, responseHandler);
    }

	@Override
	public void onRefresh() {
		currentPage = 1;
		loaddata(16);	
	}
	
	@Override
	public void onLoadMore() {
		// The page is raised before the request so loaddata sends the next page; onFailure lowers
		// it again if the request fails.
		currentPage ++;
		loaddata(17);		
	}
	
}
