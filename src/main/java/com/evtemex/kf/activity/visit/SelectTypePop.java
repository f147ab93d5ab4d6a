/*
 * A popup that loads the customer type list in findData and posts the tapped entry on the default
 * EventBus before dismissing. The request goes through RequstClient.getCustomerTypeList with an
 * anonymous handler, which logs and parses the reply and passes it to success, where the adapter
 * is created. Cancel only dismisses.
 */
package com.evtemex.kf.activity.visit;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtemex.kf.R;
import com.evtemex.kf.adapter.SelectTypeAdapter;
import com.evtemex.kf.base.BasePopWindow;
import com.evtemex.kf.bean.SelectTypeBean;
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

public class SelectTypePop extends BasePopWindow {
    private StickyListHeadersListView list;
    /**
     * Null until a reply arrives; the item click listener reads from it.
     */
    private SelectTypeAdapter adapter;
    private LinearLayout ll_top;
    public SelectTypePop(Context context) {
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
        ll_top = (LinearLayout)layout.findViewById(R.id.top);
        // Hides the layout's top section; this popup references nothing inside it.
        ll_top.setVisibility(View.GONE);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,     long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // position indexes the adapter's list directly with no header offset, so
                // subscribers receive the customerTypeList element at that position.
                EventBus.getDefault().post( adapter.getList().get(position));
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
    }

    @Override
    public void findData() {
        // The request takes only the handler, with no filter or page arguments.
        RequstClient.getCustomerTypeList(new GsonResponseHander<SelectTypeBean>(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, SelectTypeBean data) {
                SelectTypePop.this.success(response, data);
            }
            @Override
            protected SelectTypeBean parseResponse(String str, boolean arg1) throws Throwable {
                LogUtil.dTraceUnable("返回Responce", str);
                // Parses with a Gson from GsonGenerator, through the instrumentation helper when
                // it is a Gson and through plain fromJson otherwise.
                Gson gson   =  GsonGenerator.generator();
                SelectTypeBean info = !(gson instanceof Gson) ? gson.fromJson(str,
                        SelectTypeBean.class) : NBSGsonInstrumentation.fromJson(gson, str,
                        SelectTypeBean.class);
                return info;
            }});
    }

    public void success(String response, SelectTypeBean data) {
        // Each reply builds a new adapter from data.customerTypeList and sets it on the list,
        // replacing any earlier one.
        adapter = new SelectTypeAdapter(context,data.customerTypeList);
        list.setAdapter(adapter);
    }

}
