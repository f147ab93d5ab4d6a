/*
 * Lists sale varieties page by page for the base id and manage id from the launching intent, and
 * posts the tapped SalesSituation.SalesObject on the default EventBus before closing. The extras
 * are read in findView. Requests sent from initData or findData use whatever those fields hold at
 * that time. Replies go through parseResponse into onSuccess, which builds the adapter once, then
 * replaces rows on the first page or appends them on later pages. Pull-to-refresh and load-more
 * both lead back to getHttpList.
 */
package com.evtemex.kf.activity.visit;

import android.view.View;
import android.widget.AdapterView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseActivityWithGsonHandler;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.SalesSituation;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

/**
 * 选择主销品种
 */
@NBSInstrumented
public class SelectProductActivity extends BaseActivityWithGsonHandler<SalesSituation>{
    private XListView listView;
    /**
     * Null until the first reply; it is built once and afterwards updated through clear and
     * addDatas.
     */
    private CommonAdapter<SalesSituation.SalesObject> adapter;
    private String baseId;
    private String manageId;
    @Override
    protected int getContentViewID() {
        return R.layout.activity_select_product;
    }

    @Override
    public void findView() {
        listView=(XListView) findViewById(R.id.listView);
        // getStringExtra returns null for a missing extra, and that null is passed into the
        // request parameters.
        baseId = getIntent().getStringExtra("baseId");
        manageId = getIntent().getStringExtra("manageId");
    }

    @Override
    public void findListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // position is offset by one for the list header
                EventBus.getDefault().post(adapter.getmDatas().get(position - 1));
                LogUtil.d("OnItemClick",adapter.getmDatas().get(position - 1).toString() );
                back();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Going back to the first page makes the next onSuccess clear the existing rows.
                setFristPage();
                getHttpList();
            }
            @Override
            public void onLoadMore() {
                // A new page is requested only when nextPage() returns true.
                if(nextPage()){
                    getHttpList();
                }
            }
        });
    }
    @Override
    protected void initData() {
        // initData and findData each call getHttpList, so each one sends its own page request.
        super.initData();
        getHttpList();
    }
    @Override
    public void findData() {
        super.findData();
        getHttpList();
    }
    /**
     * 获取产品列表
     */
    private void getHttpList() {
        // Sends the company id from AppContext, the current pageNum, manageId, and the base id as
        // "id". Unlike the feed list, no flag is sent.
        RequestParams params=new RequestParams();
        params.put("companyId", AppContext.getCompanyId());
        params.put("pageNum", pageNum);
        params.put("manageId",manageId);
        params.put("id",baseId);
        RequstClient.findProductByCompanyId(params, gsonResponseHander);
    }

    @Override
    public String getThisTitle() {
        return "选择主销品种";
    }

    @Override
    public SalesSituation parseResponse(String json) {
        // Uses the instrumentation helper when mGson is a Gson, and plain fromJson otherwise.
        SalesSituation salesList = !(mGson instanceof Gson) ? mGson.fromJson(json,
                SalesSituation.class) : NBSGsonInstrumentation.fromJson(mGson, json,
                SalesSituation.class);
        return salesList;
    }

    @Override
    public void onSuccess(String url, SalesSituation data) {
        // No status field is checked here, so every reply's page.data is shown. The third text is
        // set to an empty string, which leaves the price column of the shared row layout blank.
        if(adapter==null){
            adapter=new CommonAdapter<SalesSituation.SalesObject>(mContext, data.page.data, R.layout.layout_item_feedstock) {
                @Override
                public void convert(ViewHolder helper,SalesSituation.SalesObject item) {
                    helper.setText(R.id.textView_name, item.INVENTORY_NAME);
                    helper.setText(R.id.textView_scale, item.SPECIFICATIONS+"");
                    helper.setText(R.id.textView_stock, "");
                }};
            listView.setAdapter(adapter);
        }else{
            // On the first page the old rows are cleared before the reply is appended; on later
            // pages rows are only appended.
            if(isFristPage()){
                adapter.clear();
            }
            adapter.addDatas(data.page.data);
        }
        if(isFristPage()){
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
        }
        // hasNextPage 0 ends paging and turns load-more off again, even if the first-page block
        // just turned it on.
        if(data.page.hasNextPage==0){
            listView.setPullLoadEnable(false);
            setEND(true);
        }
        // Both the refresh and the load-more indicators are stopped after each successful reply.
        listView.finishRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onFailure(String error) {
        // A failure only stops the refresh; existing rows are kept.
        listView.finishRefresh();
    }
}
