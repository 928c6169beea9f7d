/*
 * Finishes the chat login that LoginActivity.serviceSuccess starts. On success it stores the chat
 * user name and password on VvliApplication, loads the local conversations, and sets the member's
 * name as the chat nickname. It then hides the screen's loading indicator.
 */
package com.zenvovan.bet.module.aas;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.zenvovan.bet.VvliApplication;
import com.zenvovan.bet.common.utils.LogUtils;

final class EmLoginCallback implements EMCallBack {

	final LoginActivity activity;

	EmLoginCallback(LoginActivity activity) {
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

		VvliApplication.setUserName("bet_"
				+ activity.getUserInfo().getMemberId());

		VvliApplication.setPassword("YOUR_CHAT_PASSWORD");

		// Exceptions from the chat manager calls are caught and printed here, so they never leave
		// this callback.
		try {
			// ** 第一次登录或者之前logout后再登录，加载所有本地回话
			EMChatManager.getInstance().loadAllConversations();
			boolean updatenick = EMChatManager.getInstance()
					.updateCurrentUserNick(
							activity.getUserInfo().getName());
			if (!updatenick) {
				LogUtils.error();
			}

			// serviceSuccess calls finish() right after starting this login, so the screen may
			// already be finishing when this runs; the check keeps its views untouched in that
			// case.
			if (!activity.isFinishing()) {
				activity.dismissLoading();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
