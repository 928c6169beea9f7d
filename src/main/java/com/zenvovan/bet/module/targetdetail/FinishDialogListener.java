/*
 * Dialog button handler that closes the dialog and then finishes the owning PayPersonActivity, so
 * confirming the dialog also leaves the payment page.
 */
package com.zenvovan.bet.module.targetdetail;

import android.content.DialogInterface;

/**
 * 关闭对话框并结束页面
 */
final class FinishDialogListener implements DialogInterface.OnClickListener {
    final PayPersonActivity activity;

    FinishDialogListener(PayPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        dialogInterface.cancel();
        activity.finish();
    }
}
