/*
 * Wraps an Android CountDownTimer around one button. startCountdown captures the label and
 * disables the button, and when the minute ends it restores both.
 */
package com.zenvovan.bet.common.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Holds a "get verification code" button disabled for 60 seconds, showing the seconds left, then
 * gives it back its own text. Use it on the main thread.
 */
public final class CodeCountdownHelper {

    private final Button button;

    public CodeCountdownHelper(Context context, Button button) {
        this.button = button;
    }

    public void startCountdown() {
        // Read before the first tick rewrites the label, so onFinish can put it back.
        final CharSequence text = button.getText();
        button.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, so 59,400 ms left shows 59秒.
                button.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                button.setText(text);
                button.setEnabled(true);
            }
        }.start();
    }
}
