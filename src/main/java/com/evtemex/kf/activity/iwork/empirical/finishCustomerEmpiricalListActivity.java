/*
 * Shows the records of one finished demonstration for a service station or customer, with a header
 * for the demonstration and its report. onCreate reads the intent extras, builds the views, and
 * then fills one shared list in two steps. Matching locally saved drafts go in first, and then the
 * server's records are appended in findDemonstrationSet, which also fills the header and report
 * row. Clicks on the demonstration row and the report row open detail screens chosen by
 * DEMONSTRATION_USER_TYPE. That value is passed to Integer.valueOf in several places, so it is
 * expected to be a numeric string.
 */
package com.evtemex.kf.activity.iwork.empirical;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.CustomerEmpiricallRecordAdapter;
import com.evtemex.kf.bean.CaishiliangBean;
import com.evtemex.kf.bean.EmpiricalRecord;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 完成后，实证记录列表
 */

public class finishCustomerEmpiricalListActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    private TextView textview_state, texview_name, texview_startdate;
    private LinearLayout layout_shizheng;
    private TextView texview_shizhengdate;
    private RelativeLayout layout_szreport;
    private TextView textView_szrecord, textView_szdate, textView_szagree;

    private XListView xListView;
    /**
     * Shared with the adapter: local drafts are added first and server records are appended after
     * them. The list is never cleared here, so entries build up in the order they are added.
     */
    private List<EmpiricalRecord.Caishiliang> list = new ArrayList<EmpiricalRecord.Caishiliang>();
    private CustomerEmpiricallRecordAdapter customerEmpiricallRecordAdapter;

    private int totalPage;// 总页数
    private int currentPage = 1;// 当前页 

    /**
     * getData overwrites these empty defaults with getStringExtra, which yields null for any extra
     * the caller did not supply.
     */
    private String ID = "", CUSTOMER_NAME = "", DEMONSTRATION_START_DATE = "", DEMONSTRATION_USER_ID = "", BASE_USER_ID = "";
    private String DEMONSTRATION_USER_TYPE = "";
    private EmpiricalRecord empiricalRecord;
    private TextView user_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_customerempiricallist);
        // getData must run before initViews, because initViews passes ID and the user type to the
        // adapter and the labels. addAllData runs after initViews, since its network callback
        // writes to the list view and the header views.
        getData();
        initViews();
        addAllData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter registers itself with EventBus in its constructor.
        EventBus.getDefault().unregister(customerEmpiricallRecordAdapter);
    }

    private void getData() {
        ID = getIntent().getStringExtra("ID");
        CUSTOMER_NAME = getIntent().getStringExtra("CUSTOMER_NAME");
        DEMONSTRATION_START_DATE = getIntent().getStringExtra("DEMONSTRATION_START_DATE");
        DEMONSTRATION_USER_ID = getIntent().getStringExtra("DEMONSTRATION_USER_ID");
        DEMONSTRATION_USER_TYPE = getIntent().getStringExtra("DEMONSTRATION_USER_TYPE");
        BASE_USER_ID = getIntent().getStringExtra("BASE_USER_ID");
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTopViewText();
        textview_right.setVisibility(View.INVISIBLE);

        textview_state = (TextView) findViewById(R.id.textview_state);
        texview_name = (TextView) findViewById(R.id.texview_name);
        texview_name.setText(CUSTOMER_NAME);
        texview_startdate = (TextView) findViewById(R.id.texview_startdate);
        texview_startdate.setText(DEMONSTRATION_START_DATE);

        layout_shizheng = (LinearLayout) findViewById(R.id.layout_shizheng);
        texview_shizhengdate = (TextView) findViewById(R.id.texview_shizhengdate);

        textView_szrecord = (TextView) findViewById(R.id.textView_szrecord);
        textView_szdate = (TextView) findViewById(R.id.textView_szdate);
        textView_szagree = (TextView) findViewById(R.id.textView_szagree);
        layout_szreport = (RelativeLayout) findViewById(R.id.layout_szreport);

        xListView = (XListView) findViewById(R.id.xListView);
        // Pull-to-refresh and load-more are both switched off, so the empty onRefresh and
        // onLoadMore callbacks are not reached through gestures.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
        // The adapter is built on the same list instance that addAllData and findDemonstrationSet
        // later fill, so notifyDataSetChanged is enough to show the new rows.
        customerEmpiricallRecordAdapter = new CustomerEmpiricallRecordAdapter(this, list, ID, DEMONSTRATION_USER_TYPE);
        xListView.setAdapter(customerEmpiricallRecordAdapter);

        user_type = (TextView) findViewById(R.id.user_type);
        // "1" labels a service station and "2" a customer. Any other value leaves the label as the
        // layout sets it.
        if ("1".equals(DEMONSTRATION_USER_TYPE)) {
            user_type.setText("服务站");
        } else if ("2".equals(DEMONSTRATION_USER_TYPE)) {
            user_type.setText("客户");
        }

        setTitleText();
    }

    private void setTitleText() {

        // Maps the types 1, 2 and 3 to a title. Any other number leaves the title unchanged.
        switch (Integer.valueOf(DEMONSTRATION_USER_TYPE)) {
            case 1:
                textView_center.setText("服务站实证记录");
                break;
            case 2:
                textView_center.setText("客户实证记录");
                break;
            case 3:
                textView_center.setText("客服实证记录");
                break;
        }

    }

    @Override
    protected void setListener() {
        super.setListener();
        layout_shizheng.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_shizheng:
                // Only types 1 and 2 open a checked-record screen. Type 3 and other values do
                // nothing on click.
                switch (Integer.valueOf(DEMONSTRATION_USER_TYPE)) {

                    case 1:
                        Intent intent = new Intent(this, ServiceEmpiricalcheckedActivity.class);
                        intent.putExtra("ID", ID);
                        intent.putExtra("BASE_USER_ID", BASE_USER_ID);
                        startActivity(intent);
                        break;
                    case 2:
                        Intent intent1 = new Intent(this, CustomerEmpiricalcheckedActivity.class);
                        intent1.putExtra("ID", ID);
                        intent1.putExtra("BASE_USER_ID", BASE_USER_ID);
                        startActivity(intent1);
                        break;
                }


                break;
        }

    }

    /**
     * 实证记录
     */
    private void findDemonstrationSet() {
        RequstClient.findDemonstrationSet(ID, DEMONSTRATION_USER_ID, DEMONSTRATION_USER_TYPE, new CustomResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    JSONObject obj = new JSONObject(responseString);
                    Gson gson = new Gson();

                    // "000" is the success status, and "999" carries a message for a toast. Any
                    // other status is ignored without feedback.
                    if ("000".equals(obj.getString("status"))) {


                        // Any failure from here on goes to the catch block and shows the parse
                        // error. That includes a JSON field that is not present or a missing
                        // record object.
                        empiricalRecord = gson.fromJson(responseString, EmpiricalRecord.class);
                        texview_shizhengdate.setText(empiricalRecord.record.DEMONSTRATION_DATE_SHOW);
                        if (empiricalRecord.report != null) {
                            textView_szdate.setText(empiricalRecord.report.DEMONSTRATION_DATE_SHOW);
                            textView_szagree.setText(empiricalRecord.report.CHECK_NAME);
                        }
                        // Server records are appended after the local drafts already in the list.
                        list.addAll(empiricalRecord.intake);
                        xListView.isShowFooterView(list.size());
                        xListView.finishRefresh();
                        customerEmpiricallRecordAdapter.notifyDataSetChanged();

                        // The report row gets its click listener only here, after a successful
                        // response. Until then, tapping it does nothing.
                        setReport(empiricalRecord);

                    } else if ("999".equals(obj.getString("status"))) {
                        Utils.showToast(finishCustomerEmpiricalListActivity.this, obj.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(finishCustomerEmpiricalListActivity.this);
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                // On a network failure the footer and refresh state are still reset, so the local
                // drafts stay on screen.
                xListView.isShowFooterView(list.size());
                xListView.finishRefresh();
            }
        });
    }

    /**
     * 取出本地新建记录然后再添加到数据源
     */
    private void addAllData() {
        // Loads stored LocalWork drafts for a fixed page type. Each draft's context is a JSON
        // string holding a CaishiliangBean.
        List<LocalWork> localworkList = MyDaoHelper.newInstance(this).getWorksByPageType(4, 3);
        if (localworkList.size() > 0) {
            Gson gson = new Gson();
            for (LocalWork localworkArticle : localworkList) {
                // Caishiliang is an inner class, so a new outer EmpiricalRecord is created for
                // each draft only to build it.
                EmpiricalRecord.Caishiliang caishiliang = new EmpiricalRecord().new Caishiliang();
                String context = localworkArticle.getContext();
                CaishiliangBean cBean = gson.fromJson(context, CaishiliangBean.class);
                // A draft is kept only if its record ID, its demonstration user and its owner all
                // match. The owner is compared as text with the current user id, so for example a
                // numeric owner id of 42 becomes "42".
                if (ID.equals(cBean.ID) && DEMONSTRATION_USER_ID.equals(cBean.DEMONSTRATION_USER_ID) && (localworkArticle.getUserId() + "").equals(AppContext.getUserId_2())) {
                    // _id keeps the LocalWork row id, and isLocal marks the entry as not yet on
                    // the server. The date comes from the draft's sign date.
                    caishiliang._id = localworkArticle.getId();
                    caishiliang.CHECK_NAME = "未检查";
                    caishiliang.DEMONSTRATION_DATE = cBean.SIGN_DATE;
                    caishiliang.isLocal = "是";
                    list.add(caishiliang);
                }
            }
        }


        // The request is sent only after the drafts are added, so server rows always come after
        // the drafts in the list.
        findDemonstrationSet();
    }

    /**
     * This sets the same report text as the success handler, then installs the report row's click
     * listener.
     */
    private void setReport(final EmpiricalRecord empiricalRecord) {
        if (empiricalRecord != null) {

            if (empiricalRecord.report != null) {

                textView_szdate.setText(empiricalRecord.report.DEMONSTRATION_DATE_SHOW);
                textView_szagree.setText(empiricalRecord.report.CHECK_NAME);
            }

            layout_szreport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent_szreport = new Intent(finishCustomerEmpiricalListActivity.this, EmpiricalReportActivity.class);
                    intent_szreport.putExtra("arg_record_id", ID);
                    intent_szreport.putExtra("arg_manager_user_id", DEMONSTRATION_USER_ID);
                    // The user type is passed as an Integer here, unlike the String extras used by
                    // the other screens.
                    intent_szreport.putExtra("arg_user_type", Integer.valueOf(DEMONSTRATION_USER_TYPE));
                    intent_szreport.putExtra("arg_base_user_id", BASE_USER_ID);
                    // The report id and the editable flag are sent only when a report exists.
                    if (empiricalRecord.report != null) {
                        intent_szreport.putExtra("arg_report_id", empiricalRecord.report.ID);
                        // The report is editable only when CHECK_STATUS is 0 or less. For example,
                        // a CHECK_STATUS of 1 sends false.
                        intent_szreport.putExtra("arg_editAble", empiricalRecord.report.CHECK_STATUS > 0 ? false : true);
                    }
                    // hidebutton is always true for reports opened from this finished list.
                    intent_szreport.putExtra("hidebutton", true);
                    startActivity(intent_szreport);
                }

            });
        }
    }

}
