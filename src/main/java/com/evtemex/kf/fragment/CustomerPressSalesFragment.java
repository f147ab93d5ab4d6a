/*
 * Lists customer sales records for one chosen month, a page at a time, through the same request as
 * the income list but with orderType 1. The month label in text_date holds the query date: it is
 * sent as createDate2 and passed along with the customerId when a row opens the details screen.
 * onCreateView only builds the views and listeners. Loading starts in onActivityCreated through
 * initData. Picking a date stores year, month and day, rewrites the label, resets to page 1 and
 * reloads. Each tap on the date row is also recorded through CountUserClickAPI.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.customersales.CustomerSalesDetailsActivity;
import com.evtemex.kf.adapter.PressSalesAdapter;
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
 * 客户
 * 实售
 */
@SuppressLint("NewApi")
public class CustomerPressSalesFragment extends Fragment implements XListView.IXListViewListener {
    private View rootView;
    private RelativeLayout select_date;
    private TextView text_date;
    private PressSalesAdapter pressSalesAdapter;
    private XListView xListView;
    private int year;
    private int month;
    private int day;
    /**
     * Reset to 1 by a refresh or a new date. Raised by load more, and lowered again on its
     * failure.
     */
    private int currentPage = 1;//当前页号


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_presssales, null);
        initViews();

        // The listeners are attached before initData runs, so text_date is still unset until
        // onActivityCreated.
        setListener();
        return rootView;
    }

    
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // The first load runs here, after onCreateView has built the views; it depends on
        // xListView and text_date from initViews.
        initData();
	}



	private void initViews() {
        xListView = (XListView) rootView.findViewById(R.id.xListView);
        select_date = (RelativeLayout) rootView.findViewById(R.id.select_date);
        text_date = (TextView) rootView.findViewById(R.id.text_date);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);

    }

    private void setListener() {
        select_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Every tap records usage code 3044 before the picker opens.
            	CountUserClickAPI.getInstance(getActivity()).saveUseEfficiency("3044");
            	
                DatePikerDialog datePiker = new DatePikerDialog(getActivity(), year, month, day, new DatePikerDialog.DatecCallBack() {

                    @Override
                    public void call(int select_year, int select_month, int select_day) {
                        year = select_year;
                        month = select_month;
                        day = select_day;
                        // The label is the year, a dash, and the month through
                        // MathUtil.intForTwoSize. The day is stored only so the picker reopens on
                        // it.
                        text_date.setText(year + "-" + MathUtil.intForTwoSize(month));
                        // A changed month restarts paging from page 1, and the refresh type
                        // replaces the rows.
                        currentPage = 1;
                        loaddata(16);
                    }
                }, false);
                datePiker.setWidthAndHeight(getActivity().getWindowManager());
                datePiker.show();
            }

        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row's customerId and the label's current date text go to the details screen,
				// so details use the same month as the list.
				CustomerSaleBean.CustomerSaleItem bean = (CustomerSaleBean.CustomerSaleItem) parent.getAdapter().getItem(position);
				getActivity().startActivity(new Intent(getActivity(), CustomerSalesDetailsActivity.class)
				.putExtra("customerId", bean.customerId).putExtra("date", text_date.getText().toString()));
			}
        });
    }

    private void initData() {
        year = DateUtil.getYear();
        month = DateUtil.getMonth();
        day = DateUtil.getDay();
        // The label must be set before loaddata, since the request's createDate2 is read from it.
        text_date.setText(DateUtil.formatDateStr(year, month));

        if (pressSalesAdapter == null) {
            pressSalesAdapter = new PressSalesAdapter(getActivity(),2);
        }
        xListView.setAdapter(pressSalesAdapter);
        loaddata(16);
    }

    // type 16 = refresh, 17 = load more
    private void loaddata(final int type) {
        CustomResponseHandler handler = new CustomResponseHandler(getActivity(), true) {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                CustomerSaleBean saleBean = CustomerSaleBean.ParseJson(content);
                if (null != saleBean) {
                    Log.d("zd", "size  ==  " + saleBean.data.data.size());
                	
                		// An empty page shows a toast. A refresh that returns zero rows still
                		// clears the adapter, leaving the list empty.
                		if (saleBean.data.data.size() == 0) {
    						UIHelper.showToast(getActivity(), "暂无更多数据");
    					}
                    
                    
                    Log.d("zd", "msg : " + saleBean.data.hasNextPage);
                    if (16 == type) {
                        pressSalesAdapter.clear();
                    }
                    pressSalesAdapter.add(saleBean.data.data);
                    // A hasNextPage of 0 disables pull-up; anything else re-enables it.
                    if (saleBean.data.hasNextPage == 0)//是否还有下页
                        xListView.setPullLoadEnable(false);
                    else
                        xListView.setPullLoadEnable(true);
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
        params.put("createDate2", text_date.getText().toString());
        // orderType 1 selects sales; the income fragment sends 2 to the same AppGetCustomerSales
        // request.
        params.put("orderType", "1");
        params.put("currentPage", currentPage);

        RequstClient.AppGetCustomerSales(params, handler);

    }


    @Override
    public void onRefresh() {
        currentPage = 1;
        loaddata(16);
    }

    @Override
    public void onLoadMore() {
        // For example, page 3 follows page 2, and a failed request sets it back to 2.
        currentPage = currentPage + 1;
        loaddata(17);
    }
}
