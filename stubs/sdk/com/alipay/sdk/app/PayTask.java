// Stand-in for the Alipay SDK: with no Alipay app, every payment ends cancelled by the user
// (resultStatus 6001) unless a test calls setPaid(true), which makes it succeed (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paid;

    /**
     * Ignores the activity, which the real PayTask uses to open payment.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: whether the next payments succeed. */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
