/*
 * An AlertDialog builder that lists the keys of a label-to-value map and reports the tapped
 * label's value through an OptionCallback.
 */
package com.zenvovan.bet.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Map;

/**
 * A list of options: shows the labels in the map's order and, on a tap, hands the label's value to
 * the callback and closes.
 */
public class ChoiceDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

    private Map<String, Integer> items;
    private String[] labels;
    private OptionCallback callback;

    public ChoiceDialog(Context context) {
        super(context);
    }

    public void setItems(Map<String, Integer> items, OptionCallback callback) {
        this.items = items;
        // Labels are fixed into an array in the map's iteration order, so a tap's position maps
        // back to its label.
        this.labels = items.keySet().toArray(new String[items.size()]);
        this.callback = callback;
        setItems(labels, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row; its label's value is looked up in the map as it stands now.
        callback.onOptionSelected(items.get(labels[which]));
    }
}
