/*
 * Handles a button in a dialog shown by WXPayEntryActivity. It closes the dialog, opens the
 * invite-friend screen with the given strings, and finishes the payment activity.
 */
package com.zenvovan.bet.wxapi;

import android.content.DialogInterface;

import com.zenvovan.bet.module.main.activity.InvateFriendActivity;

final class InviteDialogClickListener implements DialogInterface.OnClickListener {
    final WXPayEntryActivity activity;
    private final String[] params;

    InviteDialogClickListener(WXPayEntryActivity activity, String[] params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
        // params needs at least three elements, and it passes index 2 before index 1, so the
        // second and third strings swap places.
        InvateFriendActivity.launch(activity, params[0], params[2], params[1], "main");
        activity.finish();
    }
}
