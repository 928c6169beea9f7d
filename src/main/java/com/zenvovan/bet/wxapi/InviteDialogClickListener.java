package com.zenvovan.bet.wxapi;

import android.content.DialogInterface;

import com.zenvovan.bet.module.main.activity.InvateFriendActivity;

final class InviteDialogClickListener implements DialogInterface.OnClickListener {
    final WXPayEntryActivity activity;
    private final String[] params;

    InviteDialogClickListener(WXPayEntryActivity wxpayentryactivity, String[] strings) {
        activity = wxpayentryactivity;
        params = strings;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        dialoginterface.cancel();
        // params needs at least three entries; they are passed in the order 0, 2, 1.
        InvateFriendActivity.launch(activity, params[0], params[2], params[1], "main");
        activity.finish();
    }
}
