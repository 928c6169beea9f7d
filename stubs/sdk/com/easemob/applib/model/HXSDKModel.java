// Stand-in for the EaseMob demo helper library: the notification settings, kept in the chat
// manager's options so that both stores agree.
package com.easemob.applib.model;

import com.easemob.chat.EMChatManager;

public class HXSDKModel {

    public void setSettingMsgNotification(boolean enable) {
        EMChatManager.getInstance().getChatOptions().setNotificationEnable(enable);
    }

    public void setSettingMsgSound(boolean enable) {
        EMChatManager.getInstance().getChatOptions().setNoticeBySound(enable);
    }

    public void setSettingMsgVibrate(boolean enable) {
        EMChatManager.getInstance().getChatOptions().setNoticedByVibrate(enable);
    }
}
