/*
 * Click listener that writes straight into UpdateSignActivity's signatureEdit field.
 */
package com.zenvovan.bet.module.my;

import android.view.View;

/** Empties the signature field. */
final class ClearContentClickListener implements View.OnClickListener {
    private final UpdateSignActivity activity;

    ClearContentClickListener(UpdateSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the text is emptied; nothing is saved here.
        activity.signatureEdit.setText("");
    }
}
