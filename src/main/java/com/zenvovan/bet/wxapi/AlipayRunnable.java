/*
 * Runs an Alipay payment off the main thread and reports back. PayTask.pay blocks until the
 * payment ends, and its result string is then posted to the handler as a Message carrying the
 * given what code. The target id and amount are added to the message when a target id is present.
 */
package com.zenvovan.bet.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

final class AlipayRunnable implements Runnable {
    private final Activity activity;
    private final String payInfo;
    private final String payType;
    private final String money;
    private final int messageWhat;
    private final Handler handler;

    AlipayRunnable(Activity mContext, String payInfo, String targetAndMoney, String moenyAmount, int what,Handler handler) {
        this.activity =mContext;
        this.payInfo=payInfo;
        this.payType =targetAndMoney;
        this.messageWhat=what;
        this.money= moenyAmount;
        this.handler = handler;
    }

    @Override
    public final void run() {
        PayTask alipay = new PayTask(this.activity);
        // pay blocks, which is why this runs on a worker thread and not the UI thread.
        String paySuccessInfo = alipay.pay(payInfo);
        Message msg = new Message();
        // When payType is present, it is parsed into arg1 and the amount travels in the data
        // bundle under "money". A non-numeric payType makes parseInt throw on this worker thread,
        // and then no message is sent.
        if (!TextUtils.isEmpty(this.payType)) {
            Bundle bundle = new Bundle();
            bundle.putString("money", money);
            msg.setData(bundle);
            msg.arg1 = Integer.parseInt(this.payType);
        }
        msg.what = messageWhat;
        msg.obj = paySuccessInfo;
        this.handler.sendMessage(msg);
    }
}
