/*
 * Callback for the value of a tapped dialog option.
 */
package com.zenvovan.bet.common.view;

/**
 * Receives the value of the option picked in a ChoiceDialog or OptionPickerDialog.
 */
public interface OptionCallback {

    void onOptionSelected(int value);
}
