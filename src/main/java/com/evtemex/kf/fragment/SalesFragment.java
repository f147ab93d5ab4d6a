/*
 * Lists one distributor's sales for a chosen month a page at a time and shows the sales total from
 * the latest response above the list. The distributor id comes from the constructor or from the
 * saved arguments. onCreateView finds the views, puts the current month in the date label, loads
 * page 1 and then wires the date picker. Picking a date sets the label, resets the page and
 * reloads. loadata sends the label text with the distributor id and page, and either replaces (16)
 * or appends (17) the rows.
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
import com.evtemex.kf.util.CountUserClickAPI;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.wight.xlist.XListView;
import com.loopj.android.http.RequestParams;

/**
 *功能：内容--售货单
 */

@SuppressLint({ "NewApi", "ValidFragment" })
public class SalesFragment extends Fragment implements XListView.IXListViewListener {

	private View rootView; // 根布局

	private int currentPage = 1; // 当前页面
	
	private SalesAdapter salesAdapter;

	// Last parsed response. Its total weight is what the total label shows.
	private CustomerSaleBean saleBean;

	// Only the year and month are shown and sent. The day only reopens the picker on the last
	// chosen day.
	private int year, month, day; //年、月、日标记
	
	private XListView xListView;
	
	private TextView text_totalweight;
	private RelativeLayout rl_select_date;
	private TextView text_date;
	// This id is given through the constructor and sent with every request. It also goes into the
	// arguments, so a fragment the system re-creates through the empty constructor reads it back
	// in onCreate.
	private String distributorManageId;
	
	public SalesFragment() {
	}

	public SalesFragment(String distributorManageId){
		this.distributorManageId = distributorManageId;
		Bundle args = new Bundle();
		args.putString("distributorManageId", distributorManageId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Reading the id back here covers a fragment the system re-creates through the empty
			// constructor.
			distributorManageId = getArguments().getString("distributorManageId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = View.inflate(getActivity(), R.layout.fragment_customer_sales, null);
		initViews();
		// initData must follow initViews, since it writes the label and list and its first load
		// reads the label text.
		initData();
		setLinstener();
		return rootView;
	}

	private void initViews() {
		rl_select_date = (RelativeLayout) rootView.findViewById(R.id.rl_select_date);
		text_date = (TextView) rootView.findViewById(R.id.text_date);
		text_totalweight = (TextView) rootView.findViewById(R.id.text_totalweight);
		xListView = (XListView) rootView.findViewById(R.id.xListView);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
	}
	
	private void initData()
	{
		year = DateUtil.getYear();
		month = DateUtil.getMonth();
		day = DateUtil.getDay();
		text_date.setText(DateUtil.formatDateStr(year, month));
		// The adapter is kept in a field, so a rebuilt view gets the same adapter.
		if (salesAdapter == null) {
			salesAdapter = new SalesAdapter(getActivity());
		}
		xListView.setAdapter(salesAdapter);
		loadata(16);
	}
	
	private void setLinstener()
	{
		rl_select_date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click is recorded before the picker opens, whatever the user then picks.
				CountUserClickAPI.getInstance(getActivity()).saveUseEfficiency("3033");
				DatePikerDialog datePiker = new DatePikerDialog(getActivity(),
						year, month, day, new DatePikerDialog.DatecCallBack() {

							@Override
							public void call(int select_year,
									int select_month, int select_day) {
								year = select_year;
								month = select_month;
								day = select_day;
								// The label is written before the reload because loadata sends
								// this text as createDate2.
								text_date.setText(year +"-"+MathUtil.intForTwoSize(month));
								// A new month starts at page 1, and type 16 replaces the previous
								// month's rows.
								currentPage = 1;
								loadata(16);
								
							}
						}, false);
				datePiker.setWidthAndHeight(getActivity().getWindowManager());
				datePiker.show();
				
			}
		});
	}
	
	private void loadata(final int type)
	{
		CustomResponseHandler handler = new CustomResponseHandler(getActivity(), true){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				saleBean = CustomerSaleBean.ParseJson(content);
				if(saleBean!=null){
					if(saleBean.data.data.size() == 0){
						// With type 16 an empty page still clears the adapter below, so the list
						// ends up empty.
						UIHelper.showToast(getActivity(), "暂无数据");
					}
					if(16 == type){
						salesAdapter.clear();
					}
					salesAdapter.add(saleBean.data.data);
					// The total is taken from each response, including pull-up pages, so it always
					// shows the latest server value rather than a sum over pages.
					text_totalweight.setText("销售量："+saleBean.rinvoiceWeight + "吨" );
					// 通过判断那一页是否为最后一页
					if(saleBean.data.hasNextPage == 0){
						// A value of 0 marks the last page and turns pull-up off. Any other value
						// turns it back on.
						xListView.setPullLoadEnable(false);
					}else {
						xListView.setPullLoadEnable(true);
					}
				}
				xListView.finishRefresh();
			}

			@Override
			public void onFailure(String errorMessage) {
				// A failed pull-up gives its page back, and both indicators are ended.
				super.onFailure(errorMessage);
				if (type == 17) {
					currentPage--;
				}
				xListView.finishRefresh();
			}
			
		};
		
		RequestParams params = new RequestParams();
		params.put("companyId", AppContext.getCompanyId());
		params.put("distributorManageId", distributorManageId);
		// The label text is the query month, so the label and the request cannot disagree.
		params.put("createDate2", text_date.getText().toString());
		params.put("currentPage", currentPage);
		
		RequstClient.AppQueryServiceStationSales(params, handler);		
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		loadata(16);
	}

	@Override
	public void onLoadMore() {
		currentPage++;	
		// Example: when page 1 is showing, this asks for page 2. A failed call sets the page back
		// to 1 in onFailure.
		loadata(17);
	}

}
