/*
 * Shows one customer order's shipping details: header fields from the order and its item rows.
 * onCreate finds the views; initData then reads the order id from the "id" extra, attaches the
 * adapter once and calls loadata. Every load, including pull-to-refresh, posts companyId and
 * customerOrderId. When the response parses, updateUI fills the header and replaces the rows.
 * Load-more is disabled and onLoadMore does nothing.
 */
package com.evtemex.kf.activity.customer;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.CustomerOrderNotShipAdapter;
import com.evtemex.kf.bean.OrderItemDetail;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.wight.xlist.XListView;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 客户管理
 * 销售订单 未完成发货
 */
public class CustomerOrderNotShipActivity extends BaseActivity implements XListView.IXListViewListener {
    protected static final String TAG = "CustomerOrderNotShipAct";

    private XListView xListView;

    private CustomerOrderNotShipAdapter customerOrderNotShipAdapter;

    /**
     * Header views that updateUI fills from bean.data on each successful load.
     */
    private TextView text_ordernumber, text_status, text_size, text_date, text_type, text_address;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_order_notship);

        initViews();
        initData();
    }

    protected void initViews() {
        super.initViews();
        xListView = (XListView) findViewById(R.id.xListView);
        // Only pull-to-refresh is enabled, since the whole order arrives in one response.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);

        text_ordernumber = (TextView) findViewById(R.id.text_ordernumber);
        text_status = (TextView) findViewById(R.id.text_status);
        text_size = (TextView) findViewById(R.id.text_size);
        text_date = (TextView) findViewById(R.id.text_date);
        text_type = (TextView) findViewById(R.id.text_type);
        text_address = (TextView) findViewById(R.id.text_adress);
    }

    private String id;

    protected void initData() {
        super.initData();
        id = getIntent().getStringExtra("id");
        // The null check keeps a repeated initData from attaching a second adapter.
        if (null == customerOrderNotShipAdapter) {
            customerOrderNotShipAdapter = new CustomerOrderNotShipAdapter(this);
            xListView.setAdapter(customerOrderNotShipAdapter);
        }
        loadata();
    }

    private void loadata() {

        CustomResponseHandler handler = new CustomResponseHandler(this,
                true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String content) {
                super.onSuccess(statusCode, headers, content);

                Log.d(TAG, content);
                // On a null parse result nothing updates; only the refresh is finished.
                bean = OrderItemDetail.ParsingJson(content);
                if (null != bean) {
                    Log.d(TAG, "size : " + bean.dataList.size());
                    updateUI();
                } else {
                    xListView.finishRefresh();
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("companyId", AppContext.getCompanyId());
        // id comes from the "id" intent extra and is sent unchanged on every refresh.
        params.put("customerOrderId", id);
        RequstClient.AppGetCustomerOrderInfo(params, handler);
    }

    private OrderItemDetail bean;

    /**
     * Called only after bean parsed as non-null; it reads bean.data and bean.dataList without
     * checking them.
     */
    protected void updateUI() {
        text_ordernumber.setText(bean.data.documentNumber);
        // Only auditorStatus "1" shows "未全部发货"; any other value, including null, shows "已全部发货".
        if ("1".equals(bean.data.auditorStatus)) {
            text_status.setText("未全部发货");
        } else {
            text_status.setText("已全部发货");
        }
        // The count shown is the number of item rows in dataList.
        text_size.setText(bean.dataList.size() + "");
        text_date.setText(bean.data.deliveryDate2);
        // Only deliveryMethod "1" shows "公司安排"; every other value shows "自提".
        if ("1".equals(bean.data.deliveryMethod)) {
            text_type.setText("公司安排");
        } else {
            text_type.setText("自提");
        }
        text_address.setText(bean.data.receivingAddress);

        // Clearing first makes a refresh replace the rows instead of appending duplicates.
        customerOrderNotShipAdapter.clear();
        customerOrderNotShipAdapter.add(bean.dataList);
        xListView.finishRefresh();
    }

    @Override
    public void onRefresh() {
        loadata();
    }

    @Override
    public void onLoadMore() {

    }
}
