/*
 * A plain AlertDialog.Builder for the app's confirm prompts; the caller sets the title, message
 * and buttons.
 */
package com.zenvovan.bet.common.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's message dialog with buttons, built as an AlertDialog.
 */
public class ConfirmDialog extends AlertDialog.Builder {

    public ConfirmDialog(Context context) {
        super(context);
    }
}
