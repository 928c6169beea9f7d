/*
 * Text watcher for the signature editor; only afterTextChanged does work, rewriting the
 * remaining-count label from the activity's maxLength.
 */
package com.zenvovan.bet.module.my;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the count of characters the signature may still take up to date. */
final class SignTextWatcher implements TextWatcher {
    private final UpdateSignActivity activity;

    SignTextWatcher(UpdateSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Remaining is maxLength minus the current length: with maxLength 30 and 12 characters
        // typed the label shows 18; it goes negative if the text is longer.
        activity.remainCountText.setText("您还可以输入" + (activity.maxLength - s.length()) + "个字符");
    }
}
