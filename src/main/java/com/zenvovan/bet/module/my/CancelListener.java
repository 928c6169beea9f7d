/*
 * Dialog button listener for MyMoneyPackageActivity.
 */
package com.zenvovan.bet.module.my;

import android.content.DialogInterface;

/**
 * Closes the no-account dialog of the wallet only.
 */
final class CancelListener implements DialogInterface.OnClickListener {
    final MyMoneyPackageActivity activity;

    CancelListener(MyMoneyPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only dismisses, so no cancel listener on the dialog runs.
        dialog.dismiss();
    }
}
