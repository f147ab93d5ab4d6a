/*
 * Shows and edits a visit record: a description text, a help toggle and a list of evaluation
 * entries. The arguments choose one of two modes. With a sourceId the record and its evaluations
 * are loaded from the server; with a local _id the saved record JSON is read from the local
 * database. A host reads the current values through getVisitRecoder and getVisitvisitHelp, or
 * calls subimit, which checks the text and opens approver selection. The "approvers_select" event
 * stores the chosen approvers in fields that submitNow sends along with the record.
 */
package com.evtemex.kf.fragment.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.base.BaseFragmentWithAsync;
import com.evtemex.kf.bean.EvaluateBean;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.bean.VisitSignBean;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.fragment.EvaluateAdapter;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CheckUtil;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListViewT;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 拜访记录
 * 需要 new 或者 edit  的对象id ，是否可编辑
 */
@NBSInstrumented
public class VisitRecordFragment extends BaseFragmentWithAsync implements View.OnClickListener {

    private LinearLayout layout_bangfu;
    private ImageView imageview_bangfu;
    private EditText editText_miaoshu;
    /**
     * Local database key, set only by the single-argument newInstance. It reads as -1 when the
     * arguments lack it, which keeps init out of the local branch.
     */
    private long _id;
    private String sourceId;
    private boolean editAble; // 是否可编辑 true，false
    private int type; // 为 1 时记录类型为 "4"，否则为 "3"
    /**
     * The adapter is given this same list instance, so the list is refilled in place with clear
     * and addAll rather than replaced.
     */
    private List<EvaluateBean.EvaluateBeanDeail> list = new ArrayList<EvaluateBean.EvaluateBeanDeail>();
    private EvaluateAdapter adapter;
    private XListViewT xListView;

    public static VisitRecordFragment newInstance(String sourceAddedId, int type,boolean editAble){
        Bundle bundle = new Bundle();
        bundle.putString("sourceId",sourceAddedId);
        bundle.putBoolean("editAble",editAble);
        bundle.putInt("type",type);
        VisitRecordFragment f = new VisitRecordFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Local mode puts only _id into the arguments, so onCreate falls back to editable and type 1.
     */
    public static VisitRecordFragment newInstance(long _id){
        Bundle bundle = new Bundle();
        bundle.putLong("_id",_id);
        VisitRecordFragment f = new VisitRecordFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            _id = getArguments().getLong("_id",-1);
            sourceId = getArguments().getString("sourceId");
            // Defaults apply key by key: a missing editAble reads as true and a missing type as 1.
            editAble = getArguments().getBoolean("editAble",true);
            type = getArguments().getInt("type", 1);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_visitrecord2;
    }

    @Override
    protected void bindView(View view) {
        layout_bangfu = (LinearLayout)view.findViewById(R.id.layout_bangfu);
        imageview_bangfu = (ImageView)view.findViewById(R.id.imageview_bangfu);
        editText_miaoshu = (EditText)view.findViewById(R.id.editText_miaoshu);
        xListView = (XListViewT) view.findViewById(R.id.check_list);
        // The adapter is bound to the shared list as soon as the views are found, so later changes
        // to the list only need notifyDataSetChanged.
        adapter = new EvaluateAdapter(getActivity(), list);
        xListView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        // A read-only record gets no toggle listener, and its description field cannot take focus.
        if (editAble)
            layout_bangfu.setOnClickListener(this);
        else
          editText_miaoshu.setFocusable(false);
    }

    @Override
    protected void init() {
        super.init();
        // sourceId takes priority over _id: when both are present only the server is asked.
        if(!TextUtils.isEmpty(sourceId)){
            // The fixed argument 2 matches the one submitNow sends when updating.
            RequstClient.getVisitRecordById(sourceId,2, new GsonResponseHander<VisitSignBean>(mContext,mListener) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString, VisitSignBean visitSignBean) {
                    super.onSuccess(statusCode, headers, responseString, visitSignBean);
                    editText_miaoshu.setText(visitSignBean.data.VISIT_RECORD);
                    // A VISIT_HELP of 1 selects the toggle; any other value leaves it clear.
                    imageview_bangfu.setSelected(visitSignBean.data.VISIT_HELP==1);
                }

                @Override
                protected VisitSignBean parseResponse(String responseString, boolean isFromCache) throws Throwable {
                    Gson gson = GsonGenerator.generator();
                    return NBSGsonInstrumentation.fromJson(gson, responseString,VisitSignBean.class);
                }
            });
            
            // This local shadows the type field, which is why the comparison below reads
            // this.type.
            String type = "3";
            if(this.type == 1){
            	 type = "4";
            }
            RequstClient.getRecordByIdAndType(sourceId, type,new GsonResponseHander<EvaluateBean>(mContext, mListener) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String response, EvaluateBean objResponse) {
                    super.onSuccess(statusCode, headers, response, objResponse);
                    try {
                        // The typed objResponse is ignored; the raw response is parsed again to
                        // read status before an EvaluateBean is built.
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                        if ("000".equals(jsonObject.getString("status"))) {
                            Gson gson = new Gson();
                            EvaluateBean evaluateBean = NBSGsonInstrumentation.fromJson(gson, response,EvaluateBean.class);
                            // Existing rows are cleared first, so each load replaces the list
                            // instead of appending to it.
                            list.clear();
                            list.addAll(evaluateBean.data);
                            adapter.notifyDataSetChanged();
                            xListView.isShowFooterView(0);
                            xListView.finishRefresh();

                        } else if ("999".equals(jsonObject.getString("status"))) {
                            xListView.isShowFooterView(0);
                            xListView.finishRefresh();
                            Utils.showToast(getActivity(),jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showParseError(getActivity());
                    }
                }

            });
            
        }else if(_id>0){
            // Local mode parses the stored context string with the same Gson and bean type as the
            // server reply.
            LocalWork work = MyDaoHelper.newInstance(mContext).getWorksById(_id);
            Gson gson = GsonGenerator.generator();
            VisitSignBean bean = NBSGsonInstrumentation.fromJson(gson, work.getContext(),VisitSignBean.class);
            editText_miaoshu.setText(bean.data.VISIT_RECORD);
            imageview_bangfu.setSelected(bean.data.VISIT_HELP==1);
        }
    }

    public void subimit(){
        // An empty description stops here with a toast, before any approver screen opens.
        if(CheckUtil.isNull(editText_miaoshu)){
            UIHelper.showToast(mContext,"请输入帮扶记录");
            return;
        }
        Intent intent = new Intent(mContext, SelectApproversActivity.class);
        // The record type sent to approver selection follows the same type rule as init.
        if (type == 1) {
			intent.putExtra("type_name", "4");
		}else{
			intent.putExtra("type_name", "3");
		}
        intent.putExtra("arg_name", "检查人");
        intent.putExtra(SelectApproversActivity.notifyTYPE, "visit");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch(v.getId()){
            case R.id.layout_bangfu:
                // Each tap flips the selected state, which is what getVisitvisitHelp reports.
                if(imageview_bangfu.isSelected())
                    imageview_bangfu.setSelected(false);
                else
                    imageview_bangfu.setSelected(true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public String getVisitRecoder(){
        return CheckUtil.text(editText_miaoshu);
    }

    public int getVisitvisitHelp(){
        // Returns 0 while the view is not yet bound; otherwise 1 when selected and 0 when not.
        if(imageview_bangfu!=null&&imageview_bangfu.isSelected())
            return 1;
        return 0;
    }

    /**
     * Filled only by the approvers_select event; until it arrives the two counts are 0 and the ids
     * are null.
     */
    private int IS_AUDITOR_CHANGE;
    private int AUDITOR_NUM;
    private String AUDITOR_IDS;
    public void onEvent(MyEvent some) {
        if (some != null && "approvers_select".equals(some.type)) {
            // The first two extras must be numeric text, because Integer.valueOf throws on
            // anything else; the third is kept in its string form.
            IS_AUDITOR_CHANGE = Integer.valueOf(some.extra[0].toString());
            AUDITOR_NUM = Integer.valueOf(some.extra[1].toString());
            AUDITOR_IDS = some.extra[2].toString();
            LogUtil.d("onEvent()", "IS_AUDITOR_CHANGE:"+ IS_AUDITOR_CHANGE +
            ",AUDITOR_NUM:"+ AUDITOR_NUM +",AUDITOR_IDS:"+ AUDITOR_IDS);
        }
    }
    
    private void submitNow() {
    	// The counts are sent as text, so before any approver event they go out as "0"; the help
    	// flag comes from getVisitvisitHelp.
    	RequstClient.updateVisitRecordById(sourceId,getVisitRecoder(),getVisitvisitHelp(),2, IS_AUDITOR_CHANGE+"", AUDITOR_NUM+"", AUDITOR_IDS, new JsonObjectHandler(mContext, mListener) {
    		@Override
    		public void onSuccess(JSONObject response) {
    			UIHelper.showToast(mContext, response.optString("msg"));
    		}
    	});
    }
}
