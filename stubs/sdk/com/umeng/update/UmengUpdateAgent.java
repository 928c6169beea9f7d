// Stand-in for the Umeng update SDK: no update service exists here, so every check answers "no
// update" to the listener, on the main thread after update() returns.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static UmengUpdateListener updateListener;

    /** The popup would offer an update; as none is ever found, there is nothing to set. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void update(Context context) {
        final UmengUpdateListener listener = updateListener;
        // With no listener this does nothing; Umeng's agent still checks and may show its own
        // popup.
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(UpdateStatus.No, null);
            }
        });
    }

    /** Offers the update the response names; with no update service there is none to offer. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
