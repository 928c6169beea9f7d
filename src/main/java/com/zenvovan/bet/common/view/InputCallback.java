/*
 * Callback for the OK button of a DurationDialog.
 */
package com.zenvovan.bet.common.view;

/**
 * Receives the date picked in a DurationDialog, as "yyyy-MM-dd HH".
 */
public interface InputCallback {

    void onDateSelected(String date);
}
