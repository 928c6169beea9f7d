/*
 * Flips an option map of value to label into ChoiceDialog's label-to-value form, keeping the
 * options' order.
 */
package com.zenvovan.bet.common.view;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A ChoiceDialog over a map of keys to labels: shows the labels and hands back the picked key.
 */
public class OptionPickerDialog extends ChoiceDialog {

    public OptionPickerDialog(Context context) {
        super(context);
    }

    public void setOptions(Map<Integer, String> options, OptionCallback callback) {
        Map<String, Integer> items = new LinkedHashMap<String, Integer>();
        for (Map.Entry<Integer, String> option : options.entrySet()) {
            // Two options with the same label collapse into one row, at the first one's position,
            // carrying the later key.
            items.put(option.getValue(), option.getKey());
        }
        setItems(items, callback);
    }
}
