/*
 * Main-thread handler for payment results posted as Messages to the payment page. A message with
 * what 1 carries a raw result string that PayResult parses. A confirmed payment opens a dialog
 * whose button leads to inviting friends, and any other status only shows a toast. A message with
 * what 2 shows its object as a check result, and other what values are ignored.
 */
package com.zenvovan.bet.module.targetdetail;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvovan.bet.common.pay.PayResult;
import com.zenvovan.bet.common.view.ConfirmDialog;
import com.zenvovan.bet.common.view.ToastUtils;

/**
 * 支付回调句柄
 */
final class PayHandler extends Handler {
    final PayPersonActivity activity;

    PayHandler(PayPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                // msg.obj must be a String here, or the cast throws ClassCastException.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // "9000": 已支付; "8000": 支付结果确认中; 其他: 支付失败
                if (TextUtils.equals(resultStatus, "9000")) {
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.setMessage("目标押金已支付,接下来你可以邀请合作伙伴了。一定要坚持完成哟...");
                    dialog.setPositiveButton(2131230889,
                            new InviteFriendListener(this));
                    // Not cancellable, so the only way out is the button that launches the invite
                    // flow and finishes the page.
                    dialog.setCancelable(false);
                    dialog.create().show();
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.show("支付结果确认中");

                    } else {
                        ToastUtils.show("支付失败");

                    }
                }
                break;
            case 2:

                String info = "检查结果为：" + msg.obj;
                ToastUtils.show(info);
                break;
        }
    }
}
