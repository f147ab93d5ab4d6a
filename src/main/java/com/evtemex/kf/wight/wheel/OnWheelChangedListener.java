/*
 * Callback receiving the wheel with its previous and new current item indexes.
 */
package com.evtemex.kf.wight.wheel;

/**
 * Called when the current item of a WheelView changes.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
