/*
 * Finishes setup after the chat-server login started by EntryServiceListener succeeds. On success
 * it stores the chat user name and password in the application, loads conversations, sets the chat
 * nickname from the activity's user info, and hides the loading view. Errors and progress reports
 * are ignored.
 */
package com.zenvovan.bet.wxapi;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.zenvovan.bet.VvliApplication;
import com.zenvovan.bet.common.utils.LogUtils;

final class EntryLoginCallback
implements EMCallBack {
    final EntryServiceListener owner;

    EntryLoginCallback(EntryServiceListener listener) {
        owner = listener;
    }

    @Override
    public final void onError(int code, String message) {
    }

    @Override
    public final void onProgress(int progress, String status) {
    }

    @Override
    public final void onSuccess() {
        // The name is "bet_" plus the member id, the same form used for the login itself; member
        // id 42 gives "bet_42".
        VvliApplication.setUserName("bet_" + owner.activity.getUserInfo().getMemberId());
        VvliApplication.setPassword("CHAT_PASSWORD_PLACEHOLDER");
        // Exceptions from the chat calls below are printed rather than thrown back into the chat
        // library's callback.
        try {
            EMChatManager.getInstance().loadAllConversations();
            boolean nickUpdated = EMChatManager.getInstance().updateCurrentUserNick(owner.activity.getUserInfo().getName());
            // A failed nickname update only logs a warning, and the login still stands.
            if (!nickUpdated) {
                LogUtils.logWarning();
            }
            // The login runs asynchronously, and serviceSuccess finishes the activity right after
            // starting it, so the activity may already be finishing when this runs.
            if (!owner.activity.isFinishing()) {
                owner.activity.dismissLoading();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
