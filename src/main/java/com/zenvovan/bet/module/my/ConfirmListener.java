/*
 * Confirm button listener for MyMoneyPackageActivity's no-account dialog.
 */
package com.zenvovan.bet.module.my;

import android.content.DialogInterface;

/**
 * The wallet has no withdrawal account: adds an Alipay one, after which the withdraw screen opens.
 */
final class ConfirmListener implements DialogInterface.OnClickListener {
    final MyMoneyPackageActivity activity;

    ConfirmListener(MyMoneyPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog closes before the add screen starts; 1 and "withdraw" go to
        // AddWithDrawCardActivity.start as they are.
        AddWithDrawCardActivity.start(activity, 1, "withdraw");
    }
}
