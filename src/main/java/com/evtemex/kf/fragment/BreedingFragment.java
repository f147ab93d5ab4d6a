/*
 * Shows a list of feeding stages in an XListView, with the name and count of each stage. init
 * binds a fixed three-item list through a CommonAdapter whose convert fills each row. Tapping any
 * row opens BreedDetailActivity and passes it nothing about the row.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.workcheck.BreedDetailActivity;
import com.evtemex.kf.base.BaseFragment;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.BreedItem;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.wight.xlist.XListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 饲料配方量设备配置 细节界面 饲喂阶段列表
 */
public class BreedingFragment extends BaseFragment {

    private XListView breeding_list;

    public BreedingFragment() {

    }

    public static BreedingFragment newInstance() {
        BreedingFragment fragment = new BreedingFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only delegates; the base class inflates the layout returned by setContentView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_breeding;
    }

    @Override
    protected void bindView(View view) {
        breeding_list = (XListView) view.findViewById(R.id.breeding_list);
    }

    @Override
    protected void setListener() {
        breeding_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Position and id are not used, so every row opens the same detail screen.
                IntentUtil.startActivity(getActivity(), BreedDetailActivity.class);
                NBSEventTraceEngine.onItemClickExit();
            }
        });


    }

    @Override
    protected void init() {
        // convert writes the item name into breeding_name and the count into breeding_num with a "
        // 数量  " prefix. For example, ("母猪", 3) shows " 数量  3".
        CommonAdapter<BreedItem> adapter = new CommonAdapter<BreedItem>(getActivity(), fakeData(), R.layout.breeding_list_item) {
            @Override
            public void convert(ViewHolder helper, BreedItem item) {
                helper.setText(R.id.breeding_name, item.name);
                helper.setText(R.id.breeding_num, " 数量  " + item.num);
            }
        };
        breeding_list.setAdapter(adapter);
    }

    /**
     * Builds a new list on each call with the same three stages and counts in a fixed order.
     */
    private List<BreedItem> fakeData() {
        List<BreedItem> data = new ArrayList<BreedItem>();
        data.add(new BreedItem("乳猪", 2));
        data.add(new BreedItem("母猪", 3));
        data.add(new BreedItem("公猪", 10));
        return data;
    }
}
