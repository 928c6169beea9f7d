/*
 * Button handler for the supervisor notice dialog. It closes the dialog and does nothing else.
 */
package com.zenvovan.bet.module.targetdetail.photos;

import android.content.DialogInterface;

/**
 *点击监督者,弹出确定框,关闭
 */
final class CloseDialogListener implements DialogInterface.OnClickListener {
    final PayOrViewClickListener handler;

    CloseDialogListener(PayOrViewClickListener handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        dialogInterface.cancel();
    }
}
