/*
 * Process-wide setup and chat state. onCreate publishes the instance, points both AppConfig cache
 * settings at the cache directory, initialises image loading and binds the keep-alive service. The
 * chat account name and password are static fields filled after a chat login succeeds.
 * getContactList reads the chat SDK's contacts afresh on each call.
 */
package com.zenvovan.bet;

import android.app.Application;

import com.easemob.chat.EMContactManager;
import com.easemob.component.domain.User;
import com.easemob.component.utils.UserUtils;
import com.zenvovan.bet.common.receive.PrioService;
import com.zenvovan.bet.common.utils.ImageLoader;
import com.zenvovan.bet.logic.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The application object; its context serves the code that has no activity at hand.
 */
public class VvliApplication extends Application {

    /**
     * Set in onCreate; null if read before the application object is created.
     */
    private static VvliApplication instance;

    /** The chat account of the signed-in member ("bet_" + member id). */
    public static String chatUserName;
    private static String chatPassword;

    public static VvliApplication getInstance() {
        return instance;
    }

    public static void setUserName(String userName) {
        chatUserName = userName;
    }

    public static void setPassword(String password) {
        chatPassword = password;
    }

    /** The signed-in chat account's contacts, by chat account name. */
    public Map<String, User> getContactList() {
        // A new map on every call, so changes to it never reach the chat SDK, and each call looks
        // every contact up again.
        Map<String, User> contacts = new HashMap<String, User>();
        for (String name : EMContactManager.getInstance().getContactUserNames()) {
            contacts.put(name, UserUtils.getUserInfo(name));
        }
        return contacts;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Cached files and images share one directory, the app's cache directory, which the system
        // may clear.
        AppConfig.cacheDir = getCacheDir().getPath();
        AppConfig.IMAGE_DIR = getCacheDir().getPath();
        ImageLoader.init(this);
        // The keep-alive service shows its notification while the app runs; it opens the main screen.
        PrioService.bindPrioService(MainActivity.class);
    }
}
