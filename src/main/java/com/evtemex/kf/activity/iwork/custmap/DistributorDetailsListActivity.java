/*
 * Lists the customers of one distributor. onCreate builds the views, and then initData reads the
 * id and name extras, shows the name, and sends a request with the company id and that distributor
 * id. The success callback parses the raw JSON into CustomerBean items and binds them to the list
 * through a DistributorDetailsAdapter. When nothing comes back it shows a no-data toast instead.
 */
package com.evtemex.kf.activity.iwork.custmap;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.adapter.DistributorDetailsAdapter;
import com.evtemex.kf.bean.CustomerBean;
import com.evtemex.kf.http.AsyncDialogInterface;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.IntentUtil;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import org.apache.http.Header;

@NBSInstrumented
public class DistributorDetailsListActivity extends BaseActivity implements View.OnClickListener {
    private TextView textView_center;
    private TextView distributor_name;
    public AsyncDialogInterface mListener;
    private DistributorDetailsAdapter disbutorDetailAdapter;
    /**
     * Distributor id and display name read from the launching intent's extras; either is null if
     * that extra was not set.
     */
    private String id, name;

    private ListView xListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custlist_details);
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTopViewMessage();
        xListView = (ListView) findViewById(R.id.xListView);
        distributor_name = (TextView) findViewById(R.id.distributor_name);
        textView_center = (TextView) findViewById(R.id.textView_center);
        textView_center.setText("客户列表");

    }

    @Override
    protected void initData() {
        super.initData();
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        distributor_name.setText(name);
        loaddata(id);
    }

    private void loaddata(String id) {
        RequestParams params = new RequestParams();
        params.put("companyId",AppContext.getCompanyId());
        params.put("distributor_id", id);
        // Runs only on success. The list is parsed from the raw json string with
        // CustomerBean.ParsingJson, not taken from the already converted object o.
        RequstClient.AppGetCustomerDetailsInfo(params, new GsonResponseHander<CustomerBean>(mContext, mListener) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String json, CustomerBean o) {
                super.onSuccess(statusCode, headers, json, o);
                ArrayList<CustomerBean> postPersons = CustomerBean.ParsingJson(json);
                // A null or empty list, such as a distributor with no customers, gives a toast and
                // leaves the list view as it was.
                if (postPersons != null && postPersons.size() > 0) {
                    changeData(postPersons);
                } else {
                    UIHelper.showToast(DistributorDetailsListActivity.this.mContext, "暂无数据");
                }
            }
        });
    }

    /**
     * Creates and attaches the adapter only when none exists, so only the first non-empty result
     * reaches the list; a later call with new data changes nothing.
     */
    private void changeData(ArrayList<CustomerBean> postPersons) {
        if (disbutorDetailAdapter == null) {
            disbutorDetailAdapter = new DistributorDetailsAdapter(this, postPersons);
            xListView.setAdapter(disbutorDetailAdapter);
        }
    }

    /**
     * Handles the back and right header buttons; any other id falls to the default and does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.imageView_back:
                back();
                break;
            case R.id.imageView_right:
                IntentUtil.startActivity(this, InformationActivity.class);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


}
