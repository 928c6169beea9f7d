/*
 * Dialog listener that closes the dialog, shows a loading message and asks the pay service to
 * create an order for the activity's target.
 */
package com.zenvovan.bet.module.main.activity;

import android.content.DialogInterface;

final class PayOrderClickListener implements DialogInterface.OnClickListener {
    final PayTargetMoneyActivity activity;

    PayOrderClickListener(PayTargetMoneyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
        this.activity.showLoading("正在支付目标订单...");
        // The activity is passed as the callback for the order result; Long.parseLong throws
        // NumberFormatException if targetId is null or not numeric.
        this.activity.appContext.getPayService().createOrder(Long.parseLong(this.activity.targetId), this.activity);
    }
}
