/*
 * Plugs DistrbutionAttrbuteBean into CheckRowAdapter by reading its public name and isSelected
 * fields directly. Toggling a row writes isSelected on the bean, so the caller's list carries the
 * picks.
 */
package com.evtemex.kf.adapter;

import android.content.Context;

import com.evtemex.kf.bean.DistrbutionAttrbuteBean;

import java.util.List;

/**
 * Distributor attribute picker rows (SelectDistDialog counts the flags on complete).
 */
public class DistributionAttributeAdapter extends CheckRowAdapter<DistrbutionAttrbuteBean> {

    public DistributionAttributeAdapter(Context context, List<DistrbutionAttrbuteBean> list) {
        super(context, list);
    }

    @Override
    protected String name(DistrbutionAttrbuteBean item) {
        return item.name;
    }

    @Override
    protected boolean isSelected(DistrbutionAttrbuteBean item) {
        return item.isSelected;
    }

    @Override
    protected void setSelected(DistrbutionAttrbuteBean item, boolean selected) {
        // A direct field write with no setter: the bean object held in the caller's list is the
        // one that changes.
        item.isSelected = selected;
    }
}
