/*
 * Displays a single purchase plan fetched from the server. onCreate runs initViews, which binds
 * the summary views, sets the XListView to pull-to-refresh only and inflates a header with a
 * two-option selector. It then runs initData, which reads distributorManageId and purchasePlanId
 * from the intent, attaches the adapter once and calls loadata. A successful response is parsed
 * into a PlanDetailBean and handed to updateUI, which fills the header and summary fields and
 * replaces the list rows. onRefresh repeats the same request, so every refresh rebuilds the screen
 * from the latest response.
 */
package com.evtemex.kf.activity.salesInquiries;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.BuyPlanDetailAdapter;
import com.evtemex.kf.bean.PlanDetailBean;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.wight.xlist.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 采购计划详情
 *
 */
public class BuyPlanDetailActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView xListView;
    private String distributorManageId;
    private ArrayList<String> data = new ArrayList<String>();
    private BuyPlanDetailAdapter buyPlanDetailAdapter;
    private TextView text_plannumber;
    private TextView text_status;
    private LinearLayout delivery;
    private LinearLayout mentioning;
    private TextView delivery_text;
    private TextView mentioning_text;
    private LinearLayout address_root;
    private TextView text_date;
    private TextView text_adress;
    private TextView text_weight;
    private TextView text_money;
    private ImageView editor_btn;
    private String purchasePlanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyplandetail);
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        text_plannumber = (TextView) findViewById(R.id.plannumber);
        text_status = (TextView) findViewById(R.id.planstatus);
        text_weight = (TextView) findViewById(R.id.total_weight);
        text_money = (TextView) findViewById(R.id.totalmoney);
        xListView = (XListView) findViewById(R.id.xListView);
        // Paging is switched off, which is why onLoadMore can stay empty; pulling down calls
        // onRefresh, which re-sends the request.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        // The header needs xListView to be bound already, and it is added here, before initData
        // sets the adapter.
        addHeaderView();
    }

    /**
     * 添加headerview
     */
    private void addHeaderView() {
        View headerView = View.inflate(mContext, R.layout.layout_shoppingcart_selector, null);
        delivery = (LinearLayout) headerView.findViewById(R.id.delivery);
        mentioning = (LinearLayout) headerView.findViewById(R.id.mentioning);
        delivery_text = (TextView) headerView.findViewById(R.id.delivery_text);
        mentioning_text = (TextView) headerView.findViewById(R.id.mentioning_text);
        address_root = (LinearLayout) headerView.findViewById(R.id.address_root);
        editor_btn = (ImageView) headerView.findViewById(R.id.editor_btn);
        // 收货地址
        text_adress = (TextView) headerView.findViewById(R.id.text_adress);
        text_date = (TextView) headerView.findViewById(R.id.text_date);
        // The two option rows act as a radio pair: each listener selects its own row, deselects
        // the other and moves the check icon to its own text. The delivery choice also shows the
        // address row, while the mentioning choice hides it.
        delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delivery.setSelected(true);
                mentioning.setSelected(false);
                address_root.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable(R.drawable.xuanzhong);
                // setCompoundDrawables draws the icon at its current bounds, so they are set to
                // its minimum size first; without this the icon has zero size and does not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                delivery_text.setCompoundDrawables(drawable, null, null, null);
                mentioning_text.setCompoundDrawables(null, null, null, null);
            }
        });
        mentioning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delivery.setSelected(false);
                mentioning.setSelected(true);
                address_root.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.drawable.xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                delivery_text.setCompoundDrawables(null, null, null, null);
                mentioning_text.setCompoundDrawables(drawable, null, null, null);
            }
        });
        xListView.addHeaderView(headerView);
    }

    @Override
    protected void initData() {
        super.initData();
        distributorManageId = getIntent().getStringExtra("distributorManageId");
        purchasePlanId = getIntent().getStringExtra("purchasePlanId");
        // The adapter is created and attached only on the first call, so calling initData again
        // keeps the same adapter and just reloads.
        if (buyPlanDetailAdapter == null) {
            buyPlanDetailAdapter = new BuyPlanDetailAdapter(mContext);
            xListView.setAdapter(buyPlanDetailAdapter);
        }
        loadata();
    }

    /**
     * 加载数据
     */
    private void loadata() {
        CustomResponseHandler mHttpResponseHandler = new CustomResponseHandler(BuyPlanDetailActivity.this, true) {
            @Override
            public void onSuccess(int statusCode, String responseBody) {
                super.onSuccess(statusCode, responseBody);
                PlanDetailBean planBean = PlanDetailBean.paresJson(responseBody);
                // A response that fails to parse yields null and leaves the screen as it was, and
                // finishRefresh below runs in both cases.
                if (planBean != null) {
                    updateUI(planBean);
                }
                xListView.finishRefresh();
            }
        };
        RequestParams mParams = new RequestParams();
        mParams.put("companyId", AppContext.getCompanyId());
        mParams.put("distributorManageId", distributorManageId);
        mParams.put("purchasePlanId", purchasePlanId);
        RequstClient.AppGetPurchasePlanInfo(mParams, mHttpResponseHandler);
    }

    /**
     * 更新ui
     *
     * @param bean
     */
    private void updateUI(PlanDetailBean bean) {
        text_plannumber.setText(bean.data.planNumber);
        // Any auditorResult other than "1", including null, falls to the second status text;
        // calling equals on the literal avoids a null check.
        if ("1".equals(bean.data.auditorResult)) {
            text_status.setText("未安排生产");
        }else {
            text_status.setText("已安排生产");
        }
        text_date.setText(bean.data.deliveryDate2);
        // Disabling both rows blocks user taps, yet performClick still runs their listeners, so
        // the selector follows the plan without being editable. A deliveryMethod of "1" selects
        // delivery and shows the address; anything else selects mentioning and hides it.
        delivery.setEnabled(false);
        mentioning.setEnabled(false);
        if ("1".equals(bean.data.deliveryMethod)) {
            delivery.performClick();
        } else {
            mentioning.performClick();
        }
        text_adress.setText(bean.data.receivingAddress);
        text_money.setText(MathUtil.priceWithDividerStr(bean.data.planOrderAmount) + "元");
        // Total weight is the sum of every row's orderWeight parsed as a float, so each value must
        // be a numeric string. For rows "1.5" and "2.25" the sum is 3.75, and the text becomes the
        // formatted "3.75" followed by the ton unit.
        float weight = 0;
        for (PlanDetailBean.PlanDetailProduct temp : bean.dataList) {
            weight += Float.valueOf(temp.orderWeight);
        }
        text_weight.setText(MathUtil.priceWithDividerStr(weight + "") + "吨");
        // Clearing before adding replaces the rows, so repeated refreshes do not append
        // duplicates.
        buyPlanDetailAdapter.clear();
        buyPlanDetailAdapter.add(bean.dataList);
    }

    @Override
    public void onRefresh() {
        loadata();
    }

    @Override
    public void onLoadMore() {

    }
}
