// Stand-in for the WeChat open SDK: makes the app's IWXAPI. Payments answer cancelled unless a
// test calls setPaid(true).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    static volatile boolean paid;

    /**
     * Ignores appId, as the overload below ignores checkSignature; the SDK uses both.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApiImpl(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImpl(context);
    }

    /** For tests only: whether the next WeChat Pay requests complete as paid. */
    public static void setPaid(boolean paid) {
        WXAPIFactory.paid = paid;
    }
}
