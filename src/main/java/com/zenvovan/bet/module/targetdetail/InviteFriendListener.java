/*
 * Positive-button handler for the dialog shown after a successful payment. It closes the dialog,
 * opens the friend-invite page for the paid target, and finishes the payment page.
 */
package com.zenvovan.bet.module.targetdetail;

import android.content.DialogInterface;

import com.zenvovan.bet.module.main.activity.InvateFriendActivity;

/**
 * 支付后点击确定监听
 */
final class InviteFriendListener implements DialogInterface.OnClickListener {
    final PayHandler handler;

    InviteFriendListener(PayHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        dialogInterface.cancel();
        // The target id and amount are read from the activity held by the handler, and the amount
        // is passed as text by string concatenation.
        InvateFriendActivity.launch(handler.activity, handler.activity.targetId, null, handler.activity.money + "", "main");
        handler.activity.finish();
    }
}
