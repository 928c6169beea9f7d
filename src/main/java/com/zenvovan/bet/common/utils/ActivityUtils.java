/*
 * Accepts analytics events and discards them, so screens can call onEvent freely.
 */
package com.zenvovan.bet.common.utils;

import android.content.Context;

/**
 * Stand-in for the analytics calls (event ids per screen): no analytics SDK is in this build, so
 * an event is dropped.
 */
public final class ActivityUtils {

    public static void onEvent(Context context, int eventId) {
    }
}
