/*
 * Shows one customer's sales for a chosen month as a paged list, with a total-weight line, fetched
 * from the server one page at a time. onCreateView finds the views, fills in the current month and
 * requests page one, then wires the date picker. loadata sends the customer id, the month text
 * shown on screen and currentPage. Its handler replaces the list for type 16 (first page, refresh
 * or new month) and appends for type 17 (pull-up). It turns pull-up off once the server reports no
 * next page.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.adapter.SalesAdapter;
import com.evtemex.kf.bean.CustomerSaleBean;
import com.evtemex.kf.dialog.DatePikerDialog;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.wight.xlist.XListView;
import com.loopj.android.http.RequestParams;

// 客户销售情况界面
@SuppressLint({ "NewApi", "ValidFragment" })
public class CustomerSalesFragment extends Fragment implements XListView.IXListViewListener{
	
	private RelativeLayout rl_select_date;
	private TextView text_date;
	private TextView text_totalweight;
	private XListView xListView;
    // Page sent with the next request. It is reset to 1 on refresh or on a new date, raised by one
    // before a pull-up, and lowered again if that pull-up fails.
    private int currentPage = 1;
    
    private SalesAdapter salesAdapter;
    
	private CustomerSaleBean saleBean;
	
	private View rootView;
	
	//时间
	private int year;
	// Together with year, these hold the picked date and seed the picker the next time it opens;
	// only year and month reach the on-screen text that is sent.
	private int month;
	private int day;
	private String id;
	
	public CustomerSalesFragment() {
	}

	// The id is kept as a field and sent as customerId with every request this fragment makes. It
	// also goes into the arguments, so a fragment the system re-creates through the empty
	// constructor reads it back in onCreate.
	public CustomerSalesFragment(String id) {
		super();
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
		rootView = View.inflate(getActivity(), R.layout.fragment_customer_sales, null);
		// initViews must run first, because initData writes to text_date and xListView and its
		// request reads text_date.
		initViews();
		initData();	
		setLinstener();
		return rootView;
	}

	private void initViews() {
		rl_select_date = (RelativeLayout)rootView.findViewById(R.id.rl_select_date);
		text_date = (TextView)rootView.findViewById(R.id.text_date);
		text_totalweight = (TextView)rootView.findViewById(R.id.text_totalweight);
		
		xListView = (XListView)rootView.findViewById(R.id.xListView);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
	}
	
	private void initData() {
		year = DateUtil.getYear();
		month = DateUtil.getMonth();
		day = DateUtil.getDay();
		// The request sends this text as createDate2, so it has to be set before loadata runs.
		text_date.setText(DateUtil.formatDateStr(year,month));
		if (null == salesAdapter) {
			salesAdapter = new SalesAdapter(getActivity());
		}
		xListView.setAdapter(salesAdapter);
		loadata(16);
	}
	private void setLinstener() {		
		rl_select_date.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				DatePikerDialog datePiker = new DatePikerDialog(getActivity(), year, month,day, new DatePikerDialog.DatecCallBack() {
					@Override
					public void call(int select_year,int select_month,int select_day) {
						year = select_year;
						month = select_month;
						day = select_day;
						// The text is written before loadata because the request reads the month
						// from text_date, not from these fields.
						text_date.setText(year + "-" + MathUtil.intForTwoSize(month));
						// A new month starts again at page one, and type 16 then clears the rows
						// listed for the old month.
						currentPage = 1;
						loadata(16);
					}
				},false);
				datePiker.setWidthAndHeight(getActivity().getWindowManager());
				datePiker.show();
			}
		});
	}
	
    private void loadata(final int type){
    	CustomResponseHandler responseHandler = new CustomResponseHandler(getActivity(), true) {
    		@Override
    		public void onSuccess(int statusCode, String content) {
    			super.onSuccess(statusCode, content);
    			saleBean = CustomerSaleBean.ParseJson(content);
    			if(saleBean != null){
					// The toast shows for any empty page, including an empty pull-up; for type 16
					// the list is still cleared below.
					if(saleBean.data.data.size() == 0){
						UIHelper.showToast(getActivity(), "暂无数据");
					}
					if(16 == type){
						salesAdapter.clear();
					}
					salesAdapter.add(saleBean.data.data);
					text_totalweight.setText("销售量：" + saleBean.rinvoiceWeight + "吨");
					// hasNextPage 0 disables pull-up and any other value enables it again, for
					// example after refreshing a list that had reached its end.
					if(saleBean.data.hasNextPage==0){
						xListView.setPullLoadEnable(false);
					}else {
						xListView.setPullLoadEnable(true);
					}
    			}
    			// Runs even when parsing gives null, so the pull indicator stops whether or not
    			// data arrived.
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
		params.put("customerId", id);
		params.put("createDate2", text_date.getText().toString());
		params.put("currentPage", currentPage);
		RequstClient.AppQueryCustomerSales(params, responseHandler);
    }

	@Override
	public void onRefresh() {
		currentPage = 1;
		loadata(16);	
	}
	
	@Override
	public void onLoadMore() {
		currentPage ++;
		loadata(17);		
	}
	
}
