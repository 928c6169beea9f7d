/*
 * Dialog button listener that closes the dialog it was clicked in. It holds its PayClickListener
 * but does not read it.
 */
package com.zenvovan.bet.module.main.adapter;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final PayClickListener owner;
    
    DismissDialogListener(final PayClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // The dialog is both dismissed and cancelled, in that order.
        dialogInterface.dismiss();
        dialogInterface.cancel();
    }
}
