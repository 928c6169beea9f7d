/*
 * Dialog button handler that only closes the dialog it was clicked in. The activity it holds is
 * left untouched by the click.
 */
package com.zenvovan.bet.module.targetdetail;

import android.content.DialogInterface;

/**
 * 点击后关闭对话框
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    final PayPersonActivity activity;

    CancelDialogListener(PayPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        dialogInterface.cancel();
    }
}
