/*
 * Callback a WheelView runs from every setCurrentItem call.
 */
package com.zenvovan.bet.common.view.wheelview;

/**
 * Told when a wheel's current item is set, by the user or by code.
 */
public interface OnWheelChangedListener {

    void onWheelChanged(WheelView wheel);
}
