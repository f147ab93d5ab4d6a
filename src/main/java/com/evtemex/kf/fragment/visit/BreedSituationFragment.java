/*
 * Shows a paged list of breed entries for one customer or distributor, and opens
 * BreedDetailAddActivity to add an entry or view one. newInstance packs the ids and flags into the
 * arguments, and onCreate reads them back. init sends the first request only when a customer id is
 * present. Each reply lands in onSuccess, which builds the adapter on the first call and later
 * either replaces or appends rows, depending on the page state kept by the base class.
 * Pull-to-refresh, load-more and an "add_new_ok" event all rerun the same getHttpList request.
 */
package com.evtemex.kf.fragment.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.iwork.IWorkActivity;
import com.evtemex.kf.activity.visit.BreedDetailAddActivity;
import com.evtemex.kf.base.BaseFragmentWithGsonHandler;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.BreedListBean;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CountUserClickAPI;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BreedSituationFragment extends BaseFragmentWithGsonHandler<BreedListBean> implements View.OnClickListener ,XListView.IXListViewListener{

    private XListView xListView;
    /**
     * Created by the first successful reply, so it stays null until data arrives; when the
     * customer id is empty no request is made and it is never created.
     */
    private CommonAdapter<BreedListBean.BreedListEntity> adapter;



    private LinearLayout layout_add;
    /**
     * These defaults hold only when there are no arguments at all; once arguments exist,
     * Bundle.getInt returns 0 for a missing key. type is also sent as customer_type and chooses
     * which toast onClick shows.
     */
    private int type = 1;
    private String customor_id;
    private int isRegist = 0;
    private int sourceType = 1;
    private String sourceId;
    private boolean editAble = true;
    /**
     * Set only when the add row is tapped without a customer id; the next "add_new_ok" event then
     * also starts IWorkActivity.
     */
    private boolean endActivity = false;
    /**
     * Each parameter goes under its own key, which onCreate must read back with the same spelling;
     * isRegi is stored as "isRegist".
     */
    public static BreedSituationFragment newInstance(String customorId, int type, int sourceType, String sourceId, int isRegi,boolean editAble){
        BreedSituationFragment f = new BreedSituationFragment();
        Bundle b = new Bundle();
        b.putInt("type",type);
        b.putString("customor_id",customorId);
        b.putInt("sourceType",sourceType);
        b.putString("sourceId",sourceId);
        b.putInt("isRegist",isRegi);
        b.putBoolean("editAble",editAble);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments()!=null){
            type = getArguments().getInt("type");
            customor_id = getArguments().getString("customor_id");
            sourceType = getArguments().getInt("sourceType");
            sourceId = getArguments().getString("sourceId");
            isRegist= getArguments().getInt("isRegist");
            editAble = getArguments().getBoolean("editAble");
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_breedsituation;
    }

    @Override
    protected void bindView(View view) {
        layout_add = (LinearLayout)view.findViewById(R.id.layout_add);
        xListView = (XListView)view.findViewById(R.id.xListView);
    }

    @Override
    protected void setListener() {
        // When editing is off the add row is hidden instead of wired, so onClick never receives
        // layout_add.
        if (editAble)
            layout_add.setOnClickListener(this);
        else
            layout_add.setVisibility(View.GONE);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Intent intent = new Intent(mContext,BreedDetailAddActivity.class);
                // Subtracts one from the list position to get the adapter index, so a tap at
                // position 3 opens item 2. Unlike the add path, this intent carries breed_id and
                // edit_able.
                intent.putExtra("breed_id",adapter.getItem(position-1).ID);
                intent.putExtra("customer_id", customor_id);
                intent.putExtra("customer_type", type);
                intent.putExtra("breedSourceType",sourceType);
                intent.putExtra("breedSourceId",sourceId);
                intent.putExtra("edit_able",editAble);
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    public void init() {
        super.init();
        // With no customer id no request is sent, so the list never gets an adapter.
        if(!TextUtils.isEmpty(customor_id))
            getHttpList();
    }

    private void getHttpList(){
        // pageNum and gsonResponseHander are inherited; the page sent is whatever setFristPage or
        // nextPage last set.
        RequstClient.getBreedListByCustomerIdOrDistributorId(isRegist,customor_id,type,sourceType,sourceId,pageNum,gsonResponseHander);
    }

    @Override
    public void onRefresh() {
        // Paging is reset before the request so that onSuccess sees the first page and drops the
        // old rows.
        setFristPage();
        getHttpList();
    }

    @Override
    public void onLoadMore() {
        // nextPage decides whether another page exists; when it returns false nothing is sent.
        if(nextPage()){
            getHttpList();
        }
    }

    @Override
    public BreedListBean parseResponse(String result) {
        return  NBSGsonInstrumentation.fromJson(mGson, result,BreedListBean.class);
    }

    @Override
    public void onSuccess(String testUsageDataBeans, BreedListBean bean) {
        if(adapter==null){
            // The first reply seeds the adapter directly with its list, whatever page it was.
            adapter = new CommonAdapter<BreedListBean.BreedListEntity>(mContext,bean.breedList,R.layout.layout_item_breedsituation) {
                @Override
                public void convert(ViewHolder helper, BreedListBean.BreedListEntity item) {
                    helper.setText(R.id.textView_name,item.BREED_TYPE_NAME);
                    helper.setText(R.id.textView_num,"数量: "+item.BREED_NUM+"");
                }
            };
            xListView.setAdapter(adapter);
        }else{
            // On the first page the old rows are cleared before adding, so a refresh replaces the
            // list; later pages append.
            if(isFristPage())
                adapter.clear();
            adapter.addDatas(bean.breedList);
        }
        if(isFristPage()){
            xListView.setPullRefreshEnable(true);
            xListView.setPullLoadEnable(true);
        }
        // A hasNextPage of 0 turns off load-more and marks the end; any other value turns
        // load-more back on.
        if(bean.hasNextPage==0){
            xListView.setPullLoadEnable(false);
            setEND(true);
        }else{
            xListView.setPullLoadEnable(true);
            setEND(false);
        }
        // Both indicators are stopped because this one callback serves both refresh and load-more.
        xListView.finishRefresh();
        xListView.stopLoadMore();

    }

    @Override
    public void onFailure(String error) {
        // A failure only stops the indicators; rows already shown are kept.
        xListView.finishRefresh();
        xListView.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.layout_add:
                // With a customer id, the click is counted and BreedDetailAddActivity opens
                // without a breed_id. getInstance is called with the context before the static
                // saveUseEfficiency call.
                if(!TextUtils.isEmpty(customor_id)){
                    CountUserClickAPI.getInstance(mContext);
                    CountUserClickAPI.saveUseEfficiency("3012");
                    Intent intent = new Intent(mContext,BreedDetailAddActivity.class);
                    intent.putExtra("customer_id",customor_id);
                    intent.putExtra("customer_type",type);
                    intent.putExtra("breedSourceType",sourceType);
                    intent.putExtra("breedSourceId",sourceId);
                    startActivity(intent);
                }else{
                    // Records that an add was tried with no customer id, so the next "add_new_ok"
                    // event also opens IWorkActivity.
                    endActivity = true;
                    if(type==1)
                        UIHelper.showToast(mContext,"请先新增经销商");
                    else
                        UIHelper.showToast(mContext,"请先新增客户");
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void onEvent(MyEvent some) {
        // Only "add_new_ok" events reload the first page; other event types are ignored.
        if (some!=null&&some.type.equals("add_new_ok")) {
            setFristPage();
            getHttpList();
            if(endActivity)
                mContext.startActivity(new Intent(mContext,IWorkActivity.class));
        }
    }


}
