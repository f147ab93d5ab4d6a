/*
 * Shows a list dialog of four fixed unit names and reports the tapped name to an optional
 * OkListener before closing. fakeData builds the items, each with an id equal to its position.
 * init builds the adapter from one fakeData list, but the click handler calls fakeData again and
 * indexes it by position. That works because every call returns the same items in the same order.
 * getIndex maps a name back to its id using the same table.
 */
package com.evtemex.kf.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseDialog;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class UnitSelectDialog extends BaseDialog {
    private Context context;
    private String select;
    private MyAdapter myAdapter;
    private ListView unitselectlist;

    private OkListener listener;


    public UnitSelectDialog(Context context,  OkListener listener) {
        this(context, R.style.DialogOutDismiss,"" ,listener);
    }
    public UnitSelectDialog(Context context, String select , OkListener listener) {
        this(context, R.style.DialogOutDismiss,select ,listener);
    }
    public UnitSelectDialog(Context context, int themeResId, String select , OkListener listener) {

        super(context, themeResId);
        this.context = context;
        this.select = select;
        this.listener=listener;
        init();

    }

    /**
     * Scans a fresh fakeData list and returns the id of the first item whose name equals select. A
     * null or empty select, or a name not in the list, gives 0, the same id as the first item.
     * Example: the third item's name gives 2.
     */
    private int getIndex(String select){
        int id=0;
        if(!TextUtils.isEmpty(select)){
            List<ListItem> list=fakeData();
            for (ListItem item:list) {
                if(item.name.equals(select)){
                    id=item.id;
                    break;
                }

            }
        }
        return id;
    }


    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.unit_select_dialog, null);

        unitselectlist = (ListView) view.findViewById(R.id.unit_select_list);


        // simple_list_item_1 supplies a single TextView with id android.R.id.text1, which convert
        // fills.
        myAdapter = new MyAdapter(context,fakeData(), android.R.layout.simple_list_item_1);

        unitselectlist.setAdapter(myAdapter);


        unitselectlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);

                if(listener!=null){
                    // Position i indexes a new fakeData list rather than the adapter's list. This
                    // matches the tapped row only while both lists come from fakeData in the same
                    // order.
                    listener.comfir(fakeData().get(i).name);
                }
                dismiss();
                NBSEventTraceEngine.onItemClickExit();


            }
        });


        setContentView(view);
    }


    /**
     * Binds only each ListItem's name into the built-in one-line row; the id is not shown.
     */
    private class MyAdapter extends CommonAdapter<ListItem> {


        public MyAdapter(Context context, List<ListItem> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, ListItem item) {
            TextView textView=helper.getView(android.R.id.text1);
            textView.setText(item.name);



        }
    }

    /**
     * Builds a new list on every call, with ids 0 through 3 equal to list positions. This is what
     * keeps getIndex's ids and the click positions in line.
     */
    private List<ListItem> fakeData() {
        List<ListItem> lists = new ArrayList<ListItem>();
        ListItem item = new ListItem();
        item.id = 0;
        item.name = "头";
        lists.add(item);

        ListItem item1 = new ListItem();

        item1.id = 1;
        item1.name = "只";
        lists.add(item1);

        ListItem item2 = new ListItem();
        item2.id = 2;
        item2.name ="条";
        lists.add(item2);

        ListItem item3 = new ListItem();

        item3.id = 3;
        item3.name = "斤";
        lists.add(item3);


        return lists;

    }

    /**
     * Holder of an id and a display name; as a non-static inner class, each instance belongs to a
     * dialog instance.
     */
    public class ListItem {
        public int id;
        public String name;
    }




}
