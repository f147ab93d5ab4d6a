/*
 * Shows a pageable list of feed products for the company plus the manage id, base id and flag
 * handed in through the launching intent, and returns the tapped product to listeners on the
 * default EventBus before closing. findData reads the extras and requests the current page through
 * getHttpList. Replies are parsed in parseResponse and handled in onSuccess or onFailure.
 * onSuccess builds the adapter on the first reply, then either replaces or appends rows depending
 * on whether the inherited paging state is on the first page. Pull-to-refresh resets to the first
 * page, and load-more advances only when nextPage() allows it.
 */
package com.evtemex.kf.activity.visit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseActivityWithGsonHandler;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.SelectFeedBean;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

/**
 * 选择饲料产品
 */
@NBSInstrumented
public class SelectFeedActivity extends BaseActivityWithGsonHandler<SelectFeedBean>{
    private XListView listView;
    /**
     * Null until the first successful reply and then reused, so the item click listener only works
     * once a reply has filled it.
     */
    private CommonAdapter<SelectFeedBean.PageEntity.DataEntity> adapter;
    /**
     * These intent extras are sent unchanged with every page request; getStringExtra yields null
     * when an extra is absent, and that null is what gets sent.
     */
    private String manageID;
    private String baseID;
    private String flag;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_selectf_feed;
    }

    @Override
    public void findView() {
        listView=(XListView) findViewById(R.id.listView);
    }

    @Override
    public void findData() {
        super.findData();
        manageID = getIntent().getStringExtra("manageId");
        baseID = getIntent().getStringExtra("baseId");
        flag = getIntent().getStringExtra("flag");
        // The first request uses whatever pageNum the inherited paging state holds at this point.
        getHttpList();
    }

    @Override
    public SelectFeedBean parseResponse(String json) {
        // When mGson is a Gson, deserialization goes through the instrumentation helper; otherwise
        // plain fromJson is used.
        SelectFeedBean entity = !(mGson instanceof Gson) ? mGson.fromJson(json,
                SelectFeedBean.class) : NBSGsonInstrumentation.fromJson(mGson, json,
                SelectFeedBean.class);
        return entity;
    }

    @Override
    public void onSuccess(String url, final SelectFeedBean data) {
        // Status "999" means the reply carries an error: its msg is shown as a toast and the list
        // is left untouched.
        if("999".equals(data.status)){
            Toast.makeText(mContext, data.msg, Toast.LENGTH_SHORT).show();
        }else{
            if(adapter==null){
                // The first reply's rows become the adapter's data. Each row shows the name, the
                // specification (concatenated with "" so it prints as text) and the quoted price
                // formatted by MathUtil.priceWithDivider.
                adapter=new CommonAdapter<SelectFeedBean.PageEntity.DataEntity>(mContext, data.page.data, R.layout.layout_item_feedstock) {
                    @Override
                    public void convert(ViewHolder helper,SelectFeedBean.PageEntity.DataEntity item) {
                        helper.setText(R.id.textView_name, item.INVENTORY_NAME);
                        helper.setText(R.id.textView_scale, item.SPECIFICATIONS+"");
                        helper.setText(R.id.textView_stock, MathUtil.priceWithDivider(item.QUOTEPRICE));
                    }};
                listView.setAdapter(adapter);
            }else{
                // On the first page the old rows are dropped before adding, so a refresh replaces
                // the list; later pages are appended. Example: pages 1 and 2 are loaded and the
                // user pulls down; setFristPage runs, the reply arrives, the adapter is cleared,
                // and only page-1 rows remain.
                if(isFristPage()){
                    adapter.clear();
                }
                adapter.addDatas(data.page.data);
            }
            // Both gestures are re-enabled on the first page because an earlier last-page reply
            // may have turned load-more off.
            if(isFristPage()){
                listView.setPullRefreshEnable(true);
                listView.setPullLoadEnable(true);
            }
            // hasNextPage 0 marks the last page, so load-more is disabled and setEND(true) records
            // it. On a single-page result this runs right after the first-page block, so load-more
            // ends up off.
            if(data.page.hasNextPage==0){
                listView.setPullLoadEnable(false);
                setEND(true);
            }
            listView.finishRefresh();
        }
    }

    @Override
    public void onFailure(String error) {
        // A failure only closes the refresh; rows already shown stay on screen.
        listView.finishRefresh();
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
                // Resetting to the first page makes the next onSuccess clear the old rows before
                // adding new ones.
                setFristPage();
                getHttpList();
            }
            @Override
            public void onLoadMore() {
                // No request is sent when nextPage() returns false.
                if(nextPage()){
                    getHttpList();
                }
            }
        });
    }
    /**
     * 获取产品列表
     */
    private void getHttpList() {
        // Each request carries the company id from AppContext, the current pageNum and the three
        // intent extras, with the base id sent as "id". The reply comes back through the inherited
        // gsonResponseHander.
        RequestParams params=new RequestParams();
        params.put("companyId", AppContext.getCompanyId());
        params.put("pageNum", pageNum);
        params.put("manageId",manageID);
        params.put("id",baseID);
        params.put("flag",flag);
        RequstClient.findProductByCompanyId(params, gsonResponseHander);
    }

    @Override
    public String getThisTitle() {
        return "选择饲料产品";
    }

}
