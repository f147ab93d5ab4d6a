/*
 * Shows a return order's detail: its number, product count, total amount, total quantity and
 * product rows, with an approval badge. initData takes the return id and approval status from the
 * launching intent and sets the badge from the status straight away. loadata then posts companyId
 * and returnListId. A parsed response goes to updateUI, which fills the header and replaces the
 * rows; a failed parse shows a toast instead. Pull-to-refresh repeats the same request, and
 * load-more is off.
 */
package com.evtemex.kf.activity.customer;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.OrderBackDetailProductAdapter;
import com.evtemex.kf.bean.OrderItemDetail;
import com.evtemex.kf.bean.OrderProduct;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.wight.xlist.XListView;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.apache.http.Header;

/**
 * 客户管理-销售订单退货详情
 */
public class CustomerReturnOrderDetailActivity extends BaseActivity implements XListView.IXListViewListener {
    protected static final String TAG = "CustomerReturnOrderDetailActivity";

    private XListView xListView;

    private OrderBackDetailProductAdapter mAdapter;

    private TextView text_number, text_size, text_totalmoney, text_totalweight, text_status;

    private LinearLayout ll_leftback;
    private ImageView img_status;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_returnorder_detail_layout);

        initViews();
        initData();
    }

    protected void initViews() {
        super.initViews();
        ll_leftback = (LinearLayout) findViewById(R.id.left_back);
        xListView = (XListView) findViewById(R.id.xListView);
        text_number = (TextView) findViewById(R.id.text_number);
        text_size = (TextView) findViewById(R.id.text_size);
        text_totalmoney = (TextView) findViewById(R.id.text_totalmoney);
        text_totalweight = (TextView) findViewById(R.id.text_totalnumber);
        img_status = (ImageView) findViewById(R.id.img_status);
        text_status = (TextView) findViewById(R.id.text_status);

        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);

        // The left_back area closes the screen through back().
        ll_leftback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                back();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private String id;

    /**
     * 1审核完成；其他未审核
     */
    private String status;

    protected void initData() {
        super.initData();
        id = getIntent().getStringExtra("id");
        status = getIntent().getStringExtra("status");
        // The badge comes only from the intent extra, so a refresh does not change it.
        if ("1".equals(status)) {
            img_status.setBackgroundResource(R.drawable.yiwancheng_yifahuo);
            text_status.setText("已审批");
        } else {
            img_status.setBackgroundResource(R.drawable.daishenpi);
            text_status.setText("待审批");
        }
        if (null == mAdapter) {
            mAdapter = new OrderBackDetailProductAdapter(this);
            xListView.setAdapter(mAdapter);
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
                // Each load replaces beanDetail, so updateUI always shows the latest response.
                beanDetail = OrderItemDetail.ParsingJson(content);
                if (null == beanDetail) {
                    UIHelper.showToast(mContext, "操作失败");
                    // The refresh indicator is stopped on failure too; otherwise a pull would stay
                    // in its loading state.
                    xListView.stopRefresh();
                } else {
                    updateUI();
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("companyId", AppContext.getCompanyId());
        params.put("returnListId", id);
        RequstClient.AppGetReturnListInfo(params, handler);
    }

    private OrderItemDetail beanDetail;

    protected void updateUI() {

        text_number.setText(beanDetail.data.returnNumber);
        // "种" counts product rows, not units.
        text_size.setText(beanDetail.dataList.size() + "种");
        // The return amount is formatted by MathUtil.priceWithDividerStr before "元" is added.
        text_totalmoney.setText(MathUtil.priceWithDividerStr(beanDetail.data.returnAmount) + "元");
        int totalnum = 0;
        // Sums returnNum over all rows; for example, values "3" and "5" show "8包". A null or
        // non-numeric value makes Integer.valueOf throw NumberFormatException, and this happens
        // before the list is updated.
        for (OrderProduct temp : beanDetail.dataList) {
            totalnum += Integer.valueOf(temp.returnNum);
        }
        text_totalweight.setText(totalnum + "包");

        // Clearing before adding keeps a refresh from duplicating rows; the list's refresh state
        // is finished here.
        mAdapter.clear();
        mAdapter.addAll(beanDetail.dataList);
        // Ends a pull-to-refresh once the new rows are in place.
        xListView.stopRefresh();
    }


    @Override
    public void onRefresh() {
        loadata();
    }

    @Override
    public void onLoadMore() {

    }
}
