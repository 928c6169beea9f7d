// Stand-in for the EaseMob chat SDK: a listener registered with EMChatManager.registerEventListener.
package com.easemob.chat;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
