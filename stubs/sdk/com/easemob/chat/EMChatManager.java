// Stand-in for the EaseMob chat SDK: an in-process store keyed by account name holds every
// account's conversations; a message sent to an account of this process is stored on both sides.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private static final int GENERAL_ERROR = -1;
    private static final int INVALID_PASSWORD_USERNAME = -1005;

    private static EMChatManager instance;

    private final Map<String, Map<String, EMConversation>> accounts = new HashMap<String, Map<String, EMConversation>>();
    private final Map<String, String> nicks = new HashMap<String, String>();
    private final List<EMEventListener> listeners = new CopyOnWriteArrayList<EMEventListener>();
    private EMChatOptions chatOptions = new EMChatOptions();
    private String currentUser;

    private EMChatManager() {
    }

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    /** Callbacks reach the app on the main thread after the call returns, as the real SDK's do. */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private synchronized Map<String, EMConversation> conversationsOf(String account) {
        Map<String, EMConversation> conversations = accounts.get(account);
        if (conversations == null) {
            conversations = new LinkedHashMap<String, EMConversation>();
            accounts.put(account, conversations);
        }
        return conversations;
    }

    private synchronized EMConversation conversation(String account, String peer) {
        Map<String, EMConversation> conversations = conversationsOf(account);
        EMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            conversations.put(peer, conversation);
        }
        return conversation;
    }

    /** Any non-empty password is accepted: the account name is the identity. */
    public void login(final String username, final String password, final EMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    callback.onError(INVALID_PASSWORD_USERNAME, "invalid user name or password");
                    return;
                }
                synchronized (EMChatManager.this) {
                    currentUser = username;
                    conversationsOf(username);
                }
                callback.onSuccess();
            }
        });
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized void loadAllConversations() {
        if (currentUser != null) {
            conversationsOf(currentUser);
        }
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        if (currentUser == null || TextUtils.isEmpty(nick)) {
            return false;
        }
        nicks.put(currentUser, nick);
        return true;
    }

    public synchronized EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public synchronized void setChatOptions(EMChatOptions options) {
        chatOptions = options;
    }

    /** The current account's conversation with peer, created if absent. */
    public synchronized EMConversation getConversation(String peer) {
        if (currentUser == null) {
            return new EMConversation(peer);
        }
        return conversation(currentUser, peer);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        if (currentUser == null) {
            return new LinkedHashMap<String, EMConversation>();
        }
        return new LinkedHashMap<String, EMConversation>(conversationsOf(currentUser));
    }

    public void registerEventListener(EMEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stores the message in the sender's conversation with its receipt at once, then, on the main
     * thread, in the receipt's conversation with the sender (unread), and reports the result.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        final String from = getCurrentUser();
        message.direct = EMMessage.Direct.SEND;
        if (from == null || TextUtils.isEmpty(message.getTo())) {
            message.status = EMMessage.Status.FAIL;
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(GENERAL_ERROR, "not logged in or no receipt");
                    }
                }
            });
            return;
        }
        message.setFrom(from);
        message.setMsgTime(System.currentTimeMillis());
        message.progress = 0;
        message.status = EMMessage.Status.INPROGRESS;
        conversation(from, message.getTo()).addMessage(message);
        post(new Runnable() {
            @Override
            public void run() {
                deliver(message, callback);
            }
        });
    }

    private void deliver(EMMessage message, EMCallBack callback) {
        MessageBody body = message.getBody();
        if (body == null || (body instanceof ImageMessageBody
                && !new File(((ImageMessageBody) body).getLocalUrl()).isFile())) {
            message.status = EMMessage.Status.FAIL;
            if (callback != null) {
                callback.onError(GENERAL_ERROR, "message has no content");
            }
            return;
        }
        // Progress jumps straight to 100 here, while the real SDK uploads an image and reports its
        // progress step by step.
        message.progress = 100;
        if (callback != null) {
            callback.onProgress(100, null);
        }
        EMMessage received = message.receivedCopy();
        conversation(message.getTo(), message.getFrom()).addMessage(received);
        message.status = EMMessage.Status.SUCCESS;
        if (callback != null) {
            callback.onSuccess();
        }
        // Listeners hear only a message that the current account sent to itself, since no other
        // account runs in this process; the real SDK raises this event for every message arriving
        // from the server.
        if (message.getTo().equals(getCurrentUser())) {
            EMNotifierEvent event = new EMNotifierEvent(received);
            for (EMEventListener listener : listeners) {
                listener.onEvent(event);
            }
        }
    }
}
