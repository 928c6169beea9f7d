/*
 * Confirm handler that closes the dialog, shows a loading indicator, and asks the pay service for
 * a payment order for the activity's target.
 */
package com.zenvovan.bet.module.targetdetail;

import android.content.DialogInterface;

/**
 * 点击确定后获取支付订单
 */
final class OrderDialogListener implements DialogInterface.OnClickListener {
    final PayPersonActivity activity;

    OrderDialogListener(PayPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        dialogInterface.cancel();
        activity.showLoading("正在获取订单");
        // targetId must parse as a long, or parseLong throws NumberFormatException. The activity
        // itself is passed as the second argument to requestPayOrder.
        activity.appContext.getPayService().requestPayOrder(Long.parseLong(activity.targetId), activity);
    }
}
