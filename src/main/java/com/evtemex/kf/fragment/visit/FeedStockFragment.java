/*
 * Shows the real-time feed stock of one base user in a list, lets the adapter collect edits, and
 * sends them back to the server. onCreate reads the arguments packed by newInstance and derives
 * flag from them. init either requests the stock or, with no base user id, installs an empty
 * adapter with pulling turned off. Replies arrive in onSuccess, which fills the adapter and hides
 * the add row once data exists. Events bring either a newly created base user id, which triggers a
 * reload, or the edited rows and a price; jsonList serialises these and submit posts them, then
 * refreshes on success.
 */
package com.evtemex.kf.fragment.visit;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.adapter.FeedStockAdapter;
import com.evtemex.kf.base.BaseFragmentWithGsonHandler;
import com.evtemex.kf.bean.ApproveInformation;
import com.evtemex.kf.bean.FeedStockBean;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class FeedStockFragment extends BaseFragmentWithGsonHandler<FeedStockBean> implements XListView.IXListViewListener{

    private XListView xListView;
    private String baseUserId;
    private View layout_add;
    private List<ApproveInformation> list = new ArrayList<>();
    private FeedStockAdapter feedStockAdapter;
    private int baseUserType = 1;
    private int sourceType = 1;
    private String sourceId;
    private int isRegister;
    private boolean editAble;
    private String manageId;
    /**
     * Stays empty unless baseUserType is 2, in which case onCreate sets it to "1"; every adapter
     * this fragment creates receives it.
     */
    private String flag = "";

    public static FeedStockFragment newInstance(String baseUserId,int baseUserType,int sourceType,String sourceId,int isRegister,boolean editAble,String manageId){
        FeedStockFragment feedStockFragment = new FeedStockFragment();
        Bundle b = new Bundle();
        b.putString("baseUserId",baseUserId);
        b.putInt("baseUserType",baseUserType);
        b.putInt("sourceType",sourceType);
        b.putString("sourceId",sourceId);
        b.putInt("isRegister",isRegister);
        b.putBoolean("editAble",editAble);
        b.putString("manageId",manageId);
        feedStockFragment.setArguments(b);
        return feedStockFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null) {
            baseUserId = getArguments().getString("baseUserId");
            baseUserType = getArguments().getInt("baseUserType");
            sourceType = getArguments().getInt("sourceType");
            sourceId = getArguments().getString("sourceId");
            isRegister = getArguments().getInt("isRegister");
            editAble = getArguments().getBoolean("editAble");
            manageId = getArguments().getString("manageId");
            Log.d("zd",  "baseUserType == " + baseUserType+" ===sourceType== "+sourceType);
            // For example, baseUserType 2 gives flag "1", while 1 leaves it as "".
            if(baseUserType == 2){
                flag = "1";
            }

        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_feedstock;
    }

    @Override
    protected void bindView(View view) {
        xListView = (XListView)view.findViewById(R.id.xListView);
        layout_add = view.findViewById(R.id.layout_add);
        // Pull-to-refresh is off from the start, and each first page turns it off again.
        xListView.setPullRefreshEnable(false);
    }

    @Override
    public void init() {
        super.init();
        // With no base user id there is nothing to request, so an adapter with a null list is
        // shown and both pull gestures are turned off.
        if(!TextUtils.isEmpty(baseUserId))
            getHttpList();
        else {
            feedStockAdapter = new FeedStockAdapter(mContext, null, editAble, manageId, baseUserId,flag);
            xListView.setPullRefreshEnable(false);
            xListView.setPullLoadEnable(false);
            xListView.setAdapter(feedStockAdapter);
        }
    }

    @Override
    public FeedStockBean parseResponse(String result) {
        return NBSGsonInstrumentation.fromJson(mGson, result,FeedStockBean.class);
    }

    @Override
    public void onSuccess(String testUsageDataBeans, FeedStockBean bean) {

        if(feedStockAdapter ==null){
            // The first reply creates the adapter with its data; later replies reuse that adapter.
            feedStockAdapter = new FeedStockAdapter(mContext,bean.data,editAble,manageId,baseUserId,flag);
            xListView.setAdapter(feedStockAdapter);
        }else{
            // On the first page the adapter's current list is emptied before setList receives the
            // new data.
            if(isFristPage())
                feedStockAdapter.getList().clear();
            feedStockAdapter.setList(bean.data);


        }
        if(isFristPage())

        {
            xListView.setPullRefreshEnable(false);
            xListView.setPullLoadEnable(true);
        }
        // A hasNextPage of 0 turns off load-more and marks the end; other values leave load-more
        // as set above.
        if(bean.hasNextPage==0) {
            xListView.setPullLoadEnable(false);
            setEND(true);
        }
        xListView.finishRefresh();
        xListView.stopLoadMore();
        // The add row is hidden once any stock row exists; an empty or null data list leaves it as
        // it was.
        if(bean.data!=null&&bean.data.size()>0){
            layout_add.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRefresh() {
        setFristPage();
        getHttpList();
    }

    @Override
    public void onLoadMore() {
        if(nextPage()){
            getHttpList();
        }
    }

    private void getHttpList(){
          // The request carries the user, source and registration values but no page number, so
          // refresh and load-more send the same query.
          RequstClient.findRealTimeFeedStock(baseUserId,baseUserType,sourceType,sourceId,isRegister,gsonResponseHander);
    }

    @Override
    public void onDestroy() {
        // Lets the adapter undo its registration before the fragment is destroyed; this is skipped
        // when no adapter was ever created.
        if(feedStockAdapter!=null)
            feedStockAdapter.unRegist();
        super.onDestroy();
    }

    private void submit(List<FeedStockAdapter.submitObject> tList, String price){
        // The company id comes from AppContext, and jsonList turns the rows into one JSON string.
        RequstClient.saveRealTimeFeedStock(baseUserId, baseUserType, sourceType, sourceId,
                AppContext.getCompanyId(), price, jsonList(tList), new JsonObjectHandler(mContext, mListener) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        UIHelper.showToast(mContext, response.optString("msg"));
                        // The server message is shown in every case; only status "000" calls
                        // onRefresh to reload.
                        if (response.optString("status").equals("000")) {
                            onRefresh();
                        }
                    }
                });
    }

    private String jsonList(List<FeedStockAdapter.submitObject> list) {
        Gson gson = new Gson();
        String appGoodswei = "";
        if (list != null) {
            // The TypeToken keeps the element type, so Gson writes the list as an array of
            // submitObject; a null list gives an empty string.
            Type fileObjectPacket = new TypeToken<ArrayList<FeedStockAdapter.submitObject>>() {
            }.getType();
            appGoodswei = NBSGsonInstrumentation.toJson(gson, list, fileObjectPacket);
        }
        return appGoodswei;
    }

    public void onEvent(MyEvent some) {
        if (some!=null&&some.type.equals("add_new_ok")) {
            // The event's first extra becomes the new base user id and the stock is fetched for
            // it; an adapter built earlier got its id when it was constructed.
            baseUserId = some.extra[0].toString();
            getHttpList();
        }else if (some!=null&&some.type.equals("commint_callback")) {

            // The first extra is cast unchecked to the row list and the second to the price text;
            // a null list skips the submit.
            List<FeedStockAdapter.submitObject> list = (List<FeedStockAdapter.submitObject>) some.extra[0];
            String txt  = (String) some.extra[1];
            if(list != null) {
                LogUtil.d("OnEvent", list.toString());
                submit(list,txt);
            }
        }
    }
}
