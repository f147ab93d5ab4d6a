/*
 * Maps a wheel index to the value minValue + index. For example, min 1 and max 12 give 12 items,
 * with index 0 showing "1" and index 11 showing "12".
 */
package com.evtemex.kf.wight.wheel.adapters;

import android.content.Context;

/**
 * Wheel items for the whole numbers from minValue to maxValue, both included.
 */
public class NumericWheelAdapter {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public String getItemText(int index) {
        return Integer.toString(minValue + index);
    }
}
