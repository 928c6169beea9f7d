/*
 * Handler for payment messages, run on the looper of the thread that creates it. For what 1 it
 * parses a raw result string with PayResult and branches on its status; for what 2 it toasts a
 * check result; it ignores other codes. On success it clears the pending target id, refreshes the
 * balance and opens a confirm dialog that PayConfirmClickListener continues from.
 */
package com.zenvovan.bet.module.main.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.pay.PayResult;
import com.zenvovan.bet.common.view.ConfirmDialog;
import com.zenvovan.bet.common.view.ToastUtils;

final class PayResultHandler extends Handler {
    final PayTargetMoneyActivity activity;

    PayResultHandler(PayTargetMoneyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            return;
        case 1:

            // msg.obj must be a String here; any other type throws ClassCastException.
            PayResult result = new PayResult((String) msg.obj);
            String status = result.getResultStatus();
            // "9000": paid, "8000": result still being confirmed
            if (TextUtils.equals(status, "9000")) {
                // Clear the helper's target id and refresh the wallet before showing the dialog.
                activity.helper.setTargetId(0L);
                activity.appContext.updateBalance();

                ConfirmDialog dialog = new ConfirmDialog(this.activity);
                dialog.setMessage("目标押金已支付,接下来你可以邀请合作伙伴了。一定要坚持完成哟...");
                dialog.setPositiveButton(R.string.confirm, new PayConfirmClickListener(this));
                // Not cancelable, so the user can only leave through the confirm button, which
                // goes on to inviting partners.
                dialog.setCancelable(false);
                dialog.create().show();
            } else if (TextUtils.equals(status, "8000")) {
                ToastUtils.show("支付结果确认中");
            } else {
                ToastUtils.show("支付失败");
            }
            break;
        case 2:
            ToastUtils.show("检查结果为：" + msg.obj);
            break;
        }
    }
}
