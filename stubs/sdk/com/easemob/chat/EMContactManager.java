// Stand-in for the EaseMob chat SDK: the current account's contacts are the peers it has
// conversations with in the chat store.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

    private static final EMContactManager instance = new EMContactManager();

    private EMContactManager() {
    }

    public static EMContactManager getInstance() {
        return instance;
    }

    /**
     * Unlike the real one, asks no server, throws nothing.
     */
    public List<String> getContactUserNames() {
        return new ArrayList<String>(EMChatManager.getInstance().getAllConversations().keySet());
    }
}
