/*
 * Displays one delivery order. onCreate binds the views and sets the XListView to pull-to-refresh
 * only. initData then reads distributorManageId and deliveryOrderId from the intent, attaches the
 * adapter once and calls loaddata. The success handler stores the parsed bean in detailBean, the
 * state updateUI reads, and calls updateUI only when parsing gave a non-null bean. onRefresh
 * re-sends the same request.
 */
package com.evtemex.kf.activity.salesInquiries;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.DeliveryDetailNotShipAdapter;
import com.evtemex.kf.bean.DeliveryDetailBean;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.wight.xlist.XListView;
import com.loopj.android.http.RequestParams;

/**
 * 发货单详情
 *
 */
public class DeliveryDetailNotShipActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView xListView;
    private String distributorManageId;
    private DeliveryDetailNotShipAdapter deliveryDetailNotShipAdapter;
    private TextView text_number;
    private TextView text_status;
    private TextView text_size;
    private TextView text_date;
    private TextView text_deliverType;
    private TextView text_address;
    private String deliveryOrderId;
    /**
     * Assigned by the response handler before updateUI runs; updateUI reads everything from here,
     * so it depends on a successful load having set it.
     */
    private DeliveryDetailBean detailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliverydetailnotship);
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        text_number = (TextView) findViewById(R.id.text_number);
        text_status = (TextView) findViewById(R.id.status);
        text_size = (TextView) findViewById(R.id.text_size);
        text_date = (TextView) findViewById(R.id.text_date);
        text_deliverType = (TextView) findViewById(R.id.text_deliverType);
        text_address = (TextView) findViewById(R.id.address);
    }

    @Override
    protected void initData() {
        super.initData();
        distributorManageId = getIntent().getStringExtra("distributorManageId");
        deliveryOrderId = getIntent().getStringExtra("deliveryOrderId");
        // Created and attached only once; later calls reuse it.
        if (deliveryDetailNotShipAdapter == null) {
            deliveryDetailNotShipAdapter = new DeliveryDetailNotShipAdapter(mContext);
            xListView.setAdapter(deliveryDetailNotShipAdapter);
        }
        loaddata();
    }

    /**
     * 加载数据
     */
    private void loaddata() {
        CustomResponseHandler mHttpResponseHandler = new CustomResponseHandler(DeliveryDetailNotShipActivity.this, true) {
            @Override
            public void onSuccess(int statusCode, String responseBody) {
                super.onSuccess(statusCode, responseBody);
                // A null result skips updateUI, and since finishRefresh sits inside updateUI, it
                // runs only on this parsed path.
                detailBean = DeliveryDetailBean.ParesJson(responseBody);
                if (detailBean != null) {
                    Log.d("zd", "size == " + detailBean.dataList.size());
                    updateUI();
                }
            }
        };
        RequestParams mParams = new RequestParams();
        mParams.put("companyId", AppContext.getCompanyId());
        mParams.put("distributorManageId", distributorManageId);
        mParams.put("deliveryOrderId", deliveryOrderId);
        RequstClient.AppGetDeliveryOrderInfo(mParams, mHttpResponseHandler);
    }

    /**
     * 更新ui
     */
    private void updateUI() {
        text_number.setText(detailBean.data.deliveryNumber);
        // The count shown is the number of rows in dataList; for example, three products give "3".
        text_size.setText(detailBean.dataList.size() + "");
        // status2 picks one of three texts: "1" and "2" map to their own messages, and any other
        // value, null included, falls to the last.
        if ("1".equals(detailBean.data.status2)){
            text_status.setText("待确认支付");
        }else if ("2".equals(detailBean.data.status2)){
            text_status.setText("未全部收货");
        }else {
            text_status.setText("已全部收货");
        }
        text_date.setText(detailBean.data.deliveryDate2);
        text_address.setText(detailBean.data.receivingAddress);
        // A deliveryMethod of "1" shows the company-arranged text; every other value shows the
        // self-pickup text.
        if ("1".equals(detailBean.data.deliveryMethod)){
            text_deliverType.setText("公司安排");
        }else {
            text_deliverType.setText("自提");
        }
        // Clearing first replaces the previous rows instead of appending to them.
        deliveryDetailNotShipAdapter.clear();
        deliveryDetailNotShipAdapter.add(detailBean.dataList);
        xListView.finishRefresh();
    }

    @Override
    public void onRefresh() {
        loaddata();
    }

    /**
     * Left empty because paging is turned off in initViews.
     */
    @Override
    public void onLoadMore() {

    }
}
