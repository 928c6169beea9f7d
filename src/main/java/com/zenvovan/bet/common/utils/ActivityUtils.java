package com.zenvovan.bet.common.utils;

import android.content.Context;

/**
 * Stand-in for the analytics calls (event ids per screen): no analytics SDK is in this build, so
 * every method does nothing.
 */
public final class ActivityUtils {

    public static void sendEvent(Context context, int eventId) {
    }

    public static void register(Context context, int eventId) {
    }

    public static void recordPage(Context context, int eventId) {
    }

    public static void logClickEvent(Context context, int eventId) {
    }

    public static void addActivity(Context context, int eventId) {
    }

    public static void showLoading(Context context, int eventId) {
    }

    public static void reportEvent(Context context, int eventId) {
    }

    public static void sendMessage(Context context, int eventId) {
    }

    public static void onEvent(Context context, int eventId) {
    }

    public static void trackEvent(Context context, int eventId) {
    }
}
