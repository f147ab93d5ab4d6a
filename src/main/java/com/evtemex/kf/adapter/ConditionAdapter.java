/*
 * Plugs Condition into CheckRowAdapter. The row label comes from getConditionName, and the tick
 * reads and writes the Condition's own selected flag, so ticks persist in the caller's list
 * objects after the dialog closes.
 */
package com.evtemex.kf.adapter;

import android.app.Activity;

import com.evtemex.kf.bean.Condition;

import java.util.List;

/**
 * Multi-choice condition rows (SelectConditionDialog reads the flags on complete).
 */
public class ConditionAdapter extends CheckRowAdapter<Condition> {

    public ConditionAdapter(Activity context, List<Condition> list) {
        super(context, list);
    }

    @Override
    protected String name(Condition item) {
        return item.getConditionName();
    }

    @Override
    protected boolean isSelected(Condition item) {
        return item.isSelected();
    }

    @Override
    protected void setSelected(Condition item, boolean selected) {
        item.setSelected(selected);
    }
}
