/*
 * Shows the customers or distributors linked to the current marketing staff user, fetched from the
 * server with optional area and name filters. The "type" extra (1 for distributors, otherwise
 * customers) picks the title and the request, and it is passed on to the detail and visit-record
 * screens. getHttpList always sends the current area ids and name, so the two filters combine. An
 * area picked in AreaActivity arrives through onEvent, and a row tap opens
 * VisitCustomerDetailActivity.
 */
package com.evtemex.kf.activity.visit;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.personal.AreaActivity;
import com.evtemex.kf.adapter.VisitNewListAdapter;
import com.evtemex.kf.base.BaseActivityWithGsonHandler;
import com.evtemex.kf.bean.VisitListBean;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CheckUtil;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.wight.stickylistheaders.StickyListHeadersListView;

/**
 * 拜访客户列表
 */
public class VisitNewListActivity extends BaseActivityWithGsonHandler<VisitListBean> implements View.OnClickListener{

    private EditText editText_name;
    private StickyListHeadersListView list;
    /**
     * The area ids stay null until onEvent gets an address, and customerName stays null until the
     * name button is pressed; they are sent to the request as they are.
     */
    private String provinceId,cityId,areaId,customerName, customerOrDistributorName;
    private VisitNewListAdapter adapter;
    private TextView textView_location;
    private Button button_confirmaddress;
    private TextView text_right;
    private Button button_confirmname;
    public static final String TYPE = "type";//区分经销商还是客户
    /**
     * getThisTitle only tests for 1, so any other value shows the customer title.
     */
    private int customerOrDistributorType = 2; //1代表经销商, 默认为客户 2
    private LinearLayout select_area;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_visit_new_list;
    }

    @Override
    public void findView() {
        text_right = (TextView) findViewById(R.id.text_right);
        textView_location = (TextView) findViewById(R.id.textView_location);
        button_confirmaddress = (Button) findViewById(R.id.button_confirmaddress);
        editText_name= (EditText) findViewById(R.id.editText_name);
        button_confirmname= (Button) findViewById(R.id.button_confirmname);
        list = (StickyListHeadersListView) findViewById(R.id.list);
        select_area = (LinearLayout) findViewById(R.id.select_area);

        text_right.setText("拜访记录");
        // If the extra is missing, the type falls back to 2 (customer).
        customerOrDistributorType = getIntent().getIntExtra(TYPE, 2);
    }

    @Override
    public void findListener() {
        text_right.setOnClickListener(this);
        textView_location.setOnClickListener(this);
        select_area.setOnClickListener(this);
        button_confirmaddress.setOnClickListener(this);
        button_confirmname.setOnClickListener(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row position indexes the adapter's list directly, and the entity ID is
				// appended to "" so it is passed as a string extra.
				VisitListBean.CustomerListEntity entity = adapter.getList().get(position);
				Intent intent = new Intent(mContext, VisitCustomerDetailActivity.class);
				intent.putExtra("customerId", entity.ID + "");
				intent.putExtra("type", customerOrDistributorType);
				intent.putExtra("is_regist", entity.IS_REGISTER);
				//1代表是从拜访列表跳到详情页面；2代表是从订单录入页返回的客户Id
				intent.putExtra("source_type", 1);
				intent.putExtra("name", entity.NAME);
				startActivity(intent);

			}
		});
    }

    @Override
    public String getThisTitle() {
        return (customerOrDistributorType == 1) ?  "拜访经销商列表" : "拜访客户列表";
    }

    @Override
    public void findData() {
        super.findData();
        // The first load has no area or name filter, because those fields are still null here.
        getHttpList();
    }

    private void getHttpList() {
        // The shared gsonResponseHander from the base class receives the reply for this request.
        RequstClient.getCustomerListByMarketingStaffId(AppContext.getUserId_2(),provinceId, cityId,areaId, 
        		customerName, customerOrDistributorType, gsonResponseHander);
    }

    @Override
    public VisitListBean parseResponse(String response) {
        // Turns the raw body into a VisitListBean with the base class's Gson instance.
        return mGson.fromJson(response, VisitListBean.class);
    }

    @Override
    public void onSuccess(String responseBody, VisitListBean responseObject) {
        // The first response creates and binds the adapter; later responses, after a filter
        // change, go to addList on the same adapter.
        if (adapter == null) {
            adapter = new VisitNewListAdapter(responseObject.customerList, mContext);
            list.setAdapter(adapter);
        }
        else
            adapter.addList(responseObject.customerList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_right:
                Intent intent = new Intent(mContext, VisitRecodeActivity.class);
				intent.putExtra("type", customerOrDistributorType);
				startActivity(intent);
                break;
            case R.id.textView_location:
            case R.id.select_area:
                IntentUtil.startActivity(mContext, AreaActivity.class);
                break;
            case R.id.button_confirmaddress:
                // The location label is filled by onEvent, so an area search only runs once it
                // shows text; otherwise a toast asks for an area.
                if (!TextUtils.isEmpty(textView_location.getText())) {
                    getHttpList();
                } else {
                    UIHelper.showToast(mContext, "请输入查询区域");
                }
                break;
            case R.id.button_confirmname:
            	// The name is read from the edit box while the area ids stay, so a search filters
            	// by both.
            	customerName = CheckUtil.text(editText_name);
            	customerOrDistributorName = CheckUtil.text(editText_name);
                getHttpList();
                break;
        }
    }
    
    /**
     * Stores the chosen area for the next request but does not reload; the user must press the
     * confirm-address button. A null address is ignored.
     */
    public void onEvent(AreaActivity.Address address) {
        if (address != null) {
        	// Each id becomes a string by concatenation with "", e.g. 110 becomes "110".
        	provinceId = address.province_id + "";
        	cityId = address.city_id + "";
        	areaId = address.district_id + "";
            textView_location.setText(address.toString());
        }
    }

}
