/*
 * Extends BreedClassifyAdapter, which builds and binds each row, and adds navigation. getView
 * takes the finished row, looks up the MarketClassify at that position, and sets a click listener
 * that opens MarketListActivity for that category.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.kf.activity.market.MarketListActivity;
import com.evtemex.kf.bean.MarketClassify;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * Market quotation categories: the rows of BreedClassifyAdapter (same layout and icons), but a
 * row opens MarketListActivity with the category's ID.
 */
public class MarketClassifyAdapter extends BreedClassifyAdapter {

    /**
     * This class's own reference to the context, used to create the Intent and start the activity.
     */
    private Context context;

    public MarketClassifyAdapter(Context context, List<MarketClassify> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The cast holds as long as the parent's getItem returns the element of the MarketClassify
        // list passed to the constructor.
        final MarketClassify marketClassify = (MarketClassify) getItem(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(context, MarketListActivity.class);
                intent.putExtra("ID", marketClassify.getId());
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }
}
