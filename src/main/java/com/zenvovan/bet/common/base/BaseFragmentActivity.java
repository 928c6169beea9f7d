/*
 * Registers each screen for chat events only between onResume and onPause, so just the screen in
 * front reacts to incoming messages. An event becomes a notification through a member-info
 * request, and its listener finishes the builder once the sender's name is known. checkErrorCode
 * is the shared handler that turns a token failure into a sign-out and a jump to the login screen.
 */
package com.zenvovan.bet.common.base;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMEventListener;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifierEvent;
import com.easemob.chat.TextMessageBody;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.module.aas.LoginActivity;

/**
 * Base of the app's screens. While a screen shows, a chat message that arrives for the signed-in
 * member flashes its notification.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements EMEventListener {

    /** The server's answer to a request whose token is missing or no longer valid. */
    public static final int TOKEN_INVALID = 100001;

    NotificationManager notificationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(this);
    }

    @Override
    protected void onPause() {
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onPause();
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Assumes every registered event carries an EMMessage as its data.
        notifyNewMessage((EMMessage) event.getData());
    }

    /**
     * Unless the chat options turn it off, flashes the ticker "sender's name: text" once the
     * sender's member info (chat account "bet_" + member id) arrives.
     */
    protected void notifyNewMessage(EMMessage message) {
        if (!EMChatManager.getInstance().getChatOptions().getNotificationEnable()) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);
        // Only text messages show their text; every other type shows the picture string.
        String content = message.getType() == EMMessage.Type.TXT ? ((TextMessageBody) message.getBody()).getMessage()
                : getString(R.string.picture);
        // The sender's chat name minus its four-character "bet_" prefix is the member id, so
        // "bet_1234" becomes 1234. A sender not in that form makes parseLong throw.
        AppLogic.getInstance().getPayService().getMemberInfo(Long.parseLong(message.getFrom().substring(4)),
                new MessageNotificationListener(this, message, builder, content, getString(R.string.face)));
    }

    /**
     * Whether the screen handles this failure itself. A lost sign-in is handled here: the stored
     * member is dropped and the login screen opens.
     */
    public boolean checkErrorCode(int code) {
        // Any other code returns true and leaves reporting to the caller.
        if (code != TOKEN_INVALID) {
            return true;
        }
        // Both the stored member and the in-memory member are cleared before the login screen
        // opens, so getUserInfo returns null from here on.
        AppLogic.getInstance().saveUser(null);
        AppLogic.getInstance().setLoginUser(null);
        ToastUtils.show(getString(R.string.login_expired));
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }
}
