/*
 * A popup that lists the customers returned for the current user id from AppContext and posts the
 * tapped one on the default EventBus before dismissing. findData loads the list using the current
 * text of the name field. The confirm button repeats the request with the typed name and refuses
 * an empty field with a toast. Each successful reply builds a new adapter, so the list shows only
 * the latest result.
 */
package com.evtemex.kf.activity.visit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.adapter.SelectServieAdapter;
import com.evtemex.kf.base.BasePopWindow;
import com.evtemex.kf.bean.VisitListBean;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.wight.stickylistheaders.StickyListHeadersListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class SelectServicePop extends BasePopWindow {
    private StickyListHeadersListView list;
    /**
     * Replaced on every successful reply; null until the first one, and the item click listener
     * reads from it.
     */
    private SelectServieAdapter adapter;
    private LinearLayout ll_top;
    private EditText editText;
    private Button btn;
    private VisitListBean visitListBean;

    public SelectServicePop(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_select_type;
    }

    @Override
    public void findViewAndListener(View layout) {
        list = (StickyListHeadersListView) layout.findViewById(R.id.list);
        Button btn_cancel = (Button) layout.findViewById(R.id.cancel);
        editText = (EditText) layout.findViewById(R.id.editText_name);
        btn = (Button) layout.findViewById(R.id.button_confirmname);
        ll_top = (LinearLayout) layout.findViewById(R.id.top);
        // The top section of the layout is hidden; SelectTypePop inflates the same layout and
        // hides it too.
        ll_top.setVisibility(View.GONE);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,     long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // There is no header offset here: position indexes adapter.getList() directly, and
                // that element is what subscribers receive.
                EventBus.getDefault().post(adapter.getList().get(position));
                dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // An empty name field only shows a toast and sends nothing; any non-empty text
                // triggers a new request.
                if(TextUtils.isEmpty(editText.getText().toString())){
                    UIHelper.showToast(context, "请输入经销商姓名");
                }else{
                    getHttpList();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void findData() {
        // The first load uses the field's current text, which may be empty.
        getHttpList();
    }
    /**
     * 获取经销商列表
     */
    private void getHttpList() {
        // Passes the user id from AppContext, three null arguments, the name text and a fixed 1.
        // The anonymous handler forwards the parsed result to success.
        RequstClient.getCustomerListByMarketingStaffId(AppContext.getUserId_2(),null, null, null, editText.getText().toString(), 1, new GsonResponseHander<VisitListBean>(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, VisitListBean data) {
                SelectServicePop.this.success(response, data);
            }
            @Override
            protected VisitListBean parseResponse(String str, boolean arg1) throws Throwable {
                // The raw reply is logged before parsing with a Gson from GsonGenerator, through
                // the instrumentation helper when it is a Gson.
                LogUtil.dTraceUnable("返回Responce", str);
                Gson gson   =  GsonGenerator.generator();
                VisitListBean info = !(gson instanceof Gson) ? gson.fromJson(str,
                        VisitListBean.class) : NBSGsonInstrumentation.fromJson(gson, str,
                        VisitListBean.class);
                return info;
            }
        });
    }

    public void success(String response, VisitListBean data) {
        // A fresh adapter is created from data.customerList for each reply, so earlier results are
        // discarded rather than merged.
        adapter = new SelectServieAdapter(context,data.customerList);
        list.setAdapter(adapter);
    }
}
