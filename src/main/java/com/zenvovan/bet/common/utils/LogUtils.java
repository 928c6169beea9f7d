/*
 * Writes info, warning and error lines under one fixed tag, each line being the calling source
 * location, and passes debug lines straight to Log.d under the caller's own tag.
 */
package com.zenvovan.bet.common.utils;

import android.util.Log;

/**
 * Log lines on android.util.Log. The methods without arguments log the place they were called
 * from.
 */
public final class LogUtils {

    private static final String TAG = "LogUtils";

    public static void log() {
        Log.i(TAG, caller());
    }

    public static void logWarning() {
        Log.w(TAG, caller());
    }

    public static void error() {
        Log.e(TAG, caller());
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** The stack frame of whoever called log, logWarning or error. */
    private static String caller() {
        // Index 0 is caller itself and 1 is the log method, so 2 is the code that called log,
        // logWarning or error.
        return new Throwable().getStackTrace()[2].toString();
    }
}
