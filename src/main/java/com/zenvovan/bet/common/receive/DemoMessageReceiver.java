/*
 * Receives push SDK callbacks, and only a notification click does work: it opens LaunchActivity
 * with the push's targetId and type as extras. The pass-through, arrival and command callbacks are
 * empty, and the register-result callback only inspects the command and its result code.
 */
package com.zenvovan.bet.common.receive;

import android.content.Context;
import android.content.Intent;

import com.zenvovan.bet.LaunchActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class DemoMessageReceiver extends PushMessageReceiver {

    public DemoMessageReceiver() {}

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        
        Intent intent = new Intent(context, LaunchActivity.class);

        // Both extras must be present and numeric. A missing key or a non-numeric value makes the
        // parse throw, so the activity is not started. For example, "42" becomes the long 42.
        intent.putExtra("toTargetId", Long.parseLong(message.getExtra().get("targetId")));
        intent.putExtra("type", Integer.parseInt(message.getExtra().get("type")));

        // NEW_TASK is needed because the receiver's context is not an activity, and starting an
        // activity from such a context without this flag throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        if ("register".equals(command)) {
            message.getResultCode();
        }
    }

}
