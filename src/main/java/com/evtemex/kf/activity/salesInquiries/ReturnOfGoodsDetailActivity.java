/*
 * Displays one return order. initViews binds the list and summary views with pull-to-refresh only,
 * and initData reads distributorManageId and id from the intent, attaches the adapter once and
 * calls loadata. The request sends id as returnListServiceStationId. On success the parsed bean is
 * kept in beanDetail and rendered by updateUI, while a null parse shows a failure toast instead.
 * onRefresh repeats the request.
 */
package com.evtemex.kf.activity.salesInquiries;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.ReturnOfGoodsDetailAdapter;
import com.evtemex.kf.bean.MyOrderReturnBeanDetail;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.wight.xlist.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 退货详情
 *
 */
public class ReturnOfGoodsDetailActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView xListView;
    private ReturnOfGoodsDetailAdapter returnOfGoodsDetailAdapter;
    private TextView return_number;
    private TextView now_number;
    /**
     * Log tag for the raw response body printed in the success handler.
     */
    protected static final String TAG = "ReturnOfGoodsDetailActivity";
    private ArrayList<String> data = new ArrayList<String>();
    private String distributorManageId;
    private String id;
    private TextView text_size;
    private TextView totalmoney;
    private TextView totalweight;
    private MyOrderReturnBeanDetail beanDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_returnofgoodsdetail);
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
        return_number = (TextView) findViewById(R.id.return_number);
        now_number = (TextView) findViewById(R.id.now_number);
        text_size = (TextView) findViewById(R.id.text_size);
        return_number = (TextView) findViewById(R.id.return_number);
        totalmoney = (TextView) findViewById(R.id.totalmoney);
        totalweight = (TextView) findViewById(R.id.totalweight);
    }

    @Override
    protected void initData() {
        super.initData();
        distributorManageId = getIntent().getStringExtra("distributorManageId");
        id = getIntent().getStringExtra("id");
        // Created and attached only once, so a repeated initData keeps the existing adapter.
        if (returnOfGoodsDetailAdapter == null) {
            returnOfGoodsDetailAdapter = new ReturnOfGoodsDetailAdapter(mContext);
            xListView.setAdapter(returnOfGoodsDetailAdapter);
        }
        Log.d("zd", "id --- " + id + "    " + distributorManageId);
        loadata();
    }

    /**
     * 加载数据
     */
    private void loadata() {
        CustomResponseHandler mHttpResponseHandler = new CustomResponseHandler(ReturnOfGoodsDetailActivity.this, true) {
            // Overrides the onSuccess variant that also receives response headers, and calls
            // through to super before parsing the body.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                Log.d(TAG, responseBody);
                beanDetail = MyOrderReturnBeanDetail.ParseJson(responseBody);
                if (beanDetail != null) {
                    updateUI();
                } else {
                    UIHelper.showToast(mContext, "操作失败");
                }

            }
        };
        RequestParams mParams = new RequestParams();
        mParams.put("companyId", AppContext.getCompanyId());
        mParams.put("distributorManageId", distributorManageId);
        mParams.put("returnListServiceStationId", id);
        RequstClient.AppGetReturnListServiceStationInfo(mParams, mHttpResponseHandler);
    }

    protected void updateUI() {
        return_number.setText(beanDetail.data.returnNumber);
        now_number.setText(beanDetail.data.ncDeliveryNumber);
        // The count is the number of returned products in dataList, followed by a unit suffix.
        text_size.setText(beanDetail.dataList.size() + "种");
        totalmoney.setText(MathUtil.priceWithDividerStr(beanDetail.data.returnAmount) + "元");
        // returnWeight is a numeric string in tons, and it is multiplied by 1000 for kilograms.
        // For example, "2.5" becomes 2500.0, formatted from "2500.0" and followed by kg, with the
        // formatted "2.5" in parentheses as tons.
        totalweight.setText(MathUtil.priceWithDividerStr((Float.valueOf(beanDetail.data.returnWeight) * 1000) + "")
                + "kg(" + MathUtil.priceWithDividerStr(beanDetail.data.returnWeight) + "吨)");
        // Rows are replaced, not appended, and finishRefresh closes the pull gesture once the new
        // data is shown.
        returnOfGoodsDetailAdapter.clear();
        returnOfGoodsDetailAdapter.add(beanDetail.dataList);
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
