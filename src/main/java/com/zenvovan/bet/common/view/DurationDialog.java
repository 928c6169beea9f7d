/*
 * Shows a DateSelectorWheelView inside an AlertDialog; OK reads the wheels' date text and passes
 * it to the InputCallback, and Cancel just closes.
 */
package com.zenvovan.bet.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.view.wheelview.DateSelectorWheelView;

/**
 * Picks a date and hour on wheels; OK hands it to the listener.
 */
public class DurationDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

    private final DateSelectorWheelView wheels;
    private InputCallback listener;

    public DurationDialog(Context context) {
        super(context);
        wheels = new DateSelectorWheelView(context);
        setView(wheels);
        setPositiveButton(R.string.ok, this);
        // A null listener on Cancel only dismisses the dialog.
        setNegativeButton(R.string.cancel, null);
    }

    public void setListener(InputCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // OK with no listener set closes the dialog and reports nothing.
        if (listener != null) {
            listener.onDateSelected(wheels.getDateText());
        }
    }
}
