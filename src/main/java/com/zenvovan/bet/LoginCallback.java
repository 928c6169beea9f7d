/*
 * Chat SDK callback for the stored user's chat login. Only success does anything: it stores the
 * chat account name and password on VvliApplication and loads the saved conversations. Errors and
 * progress are ignored.
 */
package com.zenvovan.bet;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * Finishes the chat login that the launch screen starts for a stored user; the launch screen is
 * already gone, so only the chat state is set up here.
 */
final class LoginCallback implements EMCallBack {

    final LaunchActivity activity;

    LoginCallback(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onSuccess() {
        // The "bet_" prefix is four characters, matching the substring(4) that
        // BaseFragmentActivity strips from a sender to get the member id back.
        VvliApplication.setUserName("bet_" + activity.getUserInfo().getMemberId());
        VvliApplication.setPassword("<CHAT_PASSWORD>");
        EMChatManager.getInstance().loadAllConversations();
    }
}
