// Stand-in for the Xiaomi push SDK: no push service exists here, so registering does nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
