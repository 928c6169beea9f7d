/*
 * Forwards the picked account type and the screen's own type field to
 * AddWithDrawCardActivity.start; this screen stays open.
 */
package com.zenvovan.bet.module.my;

import com.zenvovan.bet.common.view.OptionCallback;

/**
 * The account type picked from "+" opens the form for it; the screen's mode goes along, so the
 * withdraw flow returns to the withdraw screen.
 */
final class PayTypeSelectListener implements OptionCallback {
    final OutMyMoneyActivity activity;

    PayTypeSelectListener(OutMyMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOptionSelected(int type) {
        // type is the picked option; activity.type is the screen's mode, not an account type.
        AddWithDrawCardActivity.start(activity, type, activity.type);
    }
}
