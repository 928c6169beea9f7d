/*
 * Dialog button handler that dismisses the dialog, then finishes the withdrawal screen.
 */
package com.zenvovan.bet.module.my;

import android.content.DialogInterface;

/**
 * Closes the withdrawal's success dialog and its screen.
 */
final class OnWithdrawSuccessListener implements DialogInterface.OnClickListener {
    final WithDrawMoneyActivity activity;

    OnWithdrawSuccessListener(WithDrawMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog is closed before the activity goes away.
        dialog.dismiss();
        activity.finish();
    }
}
