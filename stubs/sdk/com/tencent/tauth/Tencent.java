// Stand-in for the QQ connect SDK: with no QQ app, sign-in completes here with an identity: the
// openid system property bet.qq.openid names, else one random openid per process.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private static String processOpenId;

    private Tencent() {
    }

    /**
     * appId and context are ignored here; the SDK needs appId to sign in.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    private static synchronized String openId() {
        String openId = System.getProperty("bet.qq.openid");
        if (openId != null && openId.length() > 0) {
            return openId;
        }
        if (processOpenId == null) {
            processOpenId = token();
        }
        return processOpenId;
    }

    /** Answers the listener on the main thread, after this call returns, as QQ's sign-in does. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId());
            response.put("access_token", token());
            response.put("pay_token", token());
            response.put("expires_in", 7776000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The SDK starts QQ and calls the listener only once onActivityResultData passes it the
        // result; here activity and scope are ignored.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }
}
