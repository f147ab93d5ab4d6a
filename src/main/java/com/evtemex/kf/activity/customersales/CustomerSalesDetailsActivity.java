/*
 * Shows one customer's sales detail records in a pull-to-refresh list, fetched page by page for
 * the date shown in text_date. initViews must run before initData, because initData writes the
 * intent's date into text_date and the first load reads the request date back from that view.
 * setListener then wires the date picker. Each load sends the date text, customerId and
 * currentPage: a type 16 load replaces the adapter contents, a type 17 load appends, and the
 * response's hasNextPage turns pull-to-load on or off.
 */
package com.evtemex.kf.activity.customersales;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.ServiceSalesDetailsAapter;
import com.evtemex.kf.bean.CustomerSaleBean;
import com.evtemex.kf.dialog.DatePikerDialog;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.wight.xlist.XListView;
import com.loopj.android.http.RequestParams;

/**
 * 客户销售详情
 * 
 */
public class CustomerSalesDetailsActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView xListView;
    private RelativeLayout select_date;
    private ServiceSalesDetailsAapter serviceSalesDetailsAapter;

    /**
     * Date last chosen in the picker; initData seeds it with today's date, and it is the picker's
     * starting value each time the picker opens.
     */
    private int year, month, day;
    private TextView text_date;
    private String date = "";
    private String customerId;
    /**
     * One-based page number sent with each request; onRefresh and a newly picked date set it to 1,
     * and onLoadMore adds one before its request.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_sales_details);
        initViews();
        initData();
        setListener();
    }

    @Override
    protected void initViews() {
        super.initViews();
        xListView = (XListView) findViewById(R.id.xListView);
        text_date = (TextView) findViewById(R.id.text_date);
        select_date = (RelativeLayout) findViewById(R.id.rl_select_date);
        
        // Load-more stays off until a response reports a hasNextPage value other than 0.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
    	
    	// Both extras come from the launching intent; customerId goes unchanged into every
    	// request, while the date only fills text_date, which is what the request reads.
    	customerId = getIntent().getStringExtra("customerId");
		date = getIntent().getStringExtra("date");
       
        year = DateUtil.getYear();
        month = DateUtil.getMonth();
        day = DateUtil.getDay();
        text_date.setText(date);
        
        // The adapter is made only once, so a second initData call keeps the same adapter bound to
        // the list.
        if(serviceSalesDetailsAapter == null){
        	serviceSalesDetailsAapter = new ServiceSalesDetailsAapter(mContext);
        	xListView.setAdapter(serviceSalesDetailsAapter);
        }
        
        loaddata(16);
    }

    @Override
    protected void setListener() {
        super.setListener();
        select_date.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                DatePikerDialog datePiker = new DatePikerDialog(CustomerSalesDetailsActivity.this, year, month, day, new DatePikerDialog.DatecCallBack() {

                    public void call(int select_year, int select_month, int select_day) {
                        year = select_year;
                        month = select_month;
                        day = select_day;
                        // The label holds only the year and month joined by a hyphen; the day is
                        // kept for the next picker opening but is neither shown nor sent.
                        text_date.setText(year+"-"+MathUtil.intForTwoSize(month));
                        // Resetting to page 1 before a type 16 load makes the list for the new
                        // date start from its first page.
                        currentPage = 1;
                        loaddata(16);
                    }
                }, false);
                datePiker.setWidthAndHeight(getWindowManager());
                datePiker.show();
            }
        });
    }

	/**
	 * @param type 16 为刷新（先清空列表），17 为加载更多
	 */
	private void loaddata(final int type) {
		CustomResponseHandler customResponseHandler = new CustomResponseHandler(
				CustomerSalesDetailsActivity.this, true) {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CustomerSaleBean customerSaleBean = CustomerSaleBean
						.ParseJson(content);
				// A null parse result leaves the list as it was and only stops the refresh
				// indicator.
				if (customerSaleBean != null) {
					if (16 == type) {
						// Clearing only on type 16 lets type 17 pages pile up after the earlier
						// ones.
						serviceSalesDetailsAapter.clear();
					} 

					serviceSalesDetailsAapter
							.add(customerSaleBean.data.data);
					
					// A hasNextPage of 0 means there are no further pages, so pull-to-load is
					// disabled; any other value enables it.
					if(customerSaleBean.data.hasNextPage == 0){
						xListView
						.setPullLoadEnable(false);
					}else{
						xListView.setPullLoadEnable(true);
					}
					
					xListView.finishRefresh();
				} else {
					xListView.finishRefresh();
				}
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				// A failed type 17 load gives its page back, so the next load-more asks for it again.
				if (17 == type) {
					currentPage--;
				}
				xListView.finishRefresh();
			}
		};

		RequestParams params = new RequestParams();
		params.put("companyId", AppContext.getCompanyId());
		// The date is read back from the label, so whatever text_date shows, whether the intent's
		// date or the picker's year-month, is what the server filters on.
		params.put("createDate2", text_date.getText().toString());
		params.put("customerId", customerId);
		params.put("currentPage", currentPage);

		RequstClient.AppGetCustomerSalesDetail(params, customResponseHandler); // 获取客户销售明细

	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		loaddata(16);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, so loaddata sends the next page number.
		currentPage++;
		loaddata(17);
	}
}
