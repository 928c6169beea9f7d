/*
 * Shows short toasts on the application object from VvliApplication.getInstance(), so they do not
 * depend on any activity.
 */
package com.zenvovan.bet.common.view;

import android.widget.Toast;

import com.zenvovan.bet.VvliApplication;

/**
 * App-wide toasts on the application context; the status says whether the message reports a success
 * or an error.
 */
public final class ToastUtils {

    public static enum ToastStatus {
        OK, ERROR
    }

    public static void show(Object message) {
        // String.valueOf prints any object; a null message shows the text null.
        Toast.makeText(VvliApplication.getInstance(), String.valueOf(message), Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId, ToastStatus status) {
        show(VvliApplication.getInstance().getString(resId));
    }
}
