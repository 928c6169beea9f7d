/*
 * Dialog button listener for the pay-target screen that only closes the dialog by dismissing and
 * then cancelling it, without starting any payment.
 */
package com.zenvovan.bet.module.main.activity;

import android.content.DialogInterface;

final class PayCancelClickListener implements DialogInterface.OnClickListener {
    final PayTargetMoneyActivity activity;

    PayCancelClickListener(PayTargetMoneyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }
}
