/*
 * Only reorders the constructor arguments; all row building and grouping comes from
 * VisitNewListAdapter.
 */
package com.evtemex.kf.adapter;

import android.content.Context;

import com.evtemex.kf.bean.VisitListBean;

import java.util.List;

/**
 * Dealer picker rows of SelectServicePop: the pinyin-sorted, letter-grouped list of
 * VisitNewListAdapter, with the arguments in (Context, List) order.
 */
public class SelectServieAdapter extends VisitNewListAdapter {

    public SelectServieAdapter(Context context, List<VisitListBean.CustomerListEntity> list) {
        super(list, context);
    }
}
