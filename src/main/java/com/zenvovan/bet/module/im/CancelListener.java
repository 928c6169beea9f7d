/*
 * Button listener for dialogs of MyAboutActivity.
 */
package com.zenvovan.bet.module.im;

import android.content.DialogInterface;

/**
 * Closes the dialog; nothing else happens.
 */
final class CancelListener implements DialogInterface.OnClickListener {

    final MyAboutActivity activity;

    CancelListener(MyAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Cancelling after the dismiss still runs the dialog's cancel listener, if one is set.
        dialog.cancel();
    }
}
