/*
 * Positive-button listener for the dialog that PayResultHandler shows after a successful payment:
 * it closes the dialog and moves on to the invite-friend screen.
 */
package com.zenvovan.bet.module.main.activity;

import android.content.DialogInterface;

final class PayConfirmClickListener implements DialogInterface.OnClickListener {
    final PayResultHandler handler;

    PayConfirmClickListener(PayResultHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
        // Target id, content and money are read from the handler's activity, and "main" is passed
        // as the last argument.
        InvateFriendActivity.launch(this.handler.activity, this.handler.activity.targetId,
                this.handler.activity.content, this.handler.activity.money, "main");
        // Finishing after the launch takes the pay screen off the back stack.
        this.handler.activity.finish();
    }
}
