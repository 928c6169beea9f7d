/*
 * Parses the payment result string with PayResult and branches on its status code. It is built
 * with the no-argument Handler constructor, so it handles messages on the looper of the thread
 * that created it.
 */
package com.zenvovan.bet.module.my;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvovan.bet.common.pay.PayResult;
import com.zenvovan.bet.common.view.ToastUtils;

/**
 * The Alipay result of a recharge (what 1, the result string in obj): paid fetches the balance and
 * shows the result page; otherwise a toast says how it ended.
 */
final class PayResultHandler extends Handler {
    final PayMypackageActivity activity;

    PayResultHandler(PayMypackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages with any other what are ignored, so this handler can get other messages without
        // acting on them.
        if (msg.what != 1) {
            return;
        }
        String status = new PayResult((String) msg.obj).getResultStatus();
        // "9000": paid, "8000": result still being confirmed
        if (TextUtils.equals(status, "9000")) {
            // The balance refresh is asked for before the result page opens and this screen
            // finishes.
            activity.appContext.updateBalance();
            activity.startActivity(new Intent(activity, PayResultActivity.class));
            activity.finish();
        } else if (TextUtils.equals(status, "8000")) {
            ToastUtils.show("支付结果确认中");
        } else {
            ToastUtils.show("支付失败");
        }
    }
}
