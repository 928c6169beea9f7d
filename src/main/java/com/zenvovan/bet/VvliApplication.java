package com.zenvovan.bet;

import android.app.Application;

import com.zenvovan.bet.common.utils.ImageLoader;
import com.zenvovan.bet.logic.AppConfig;

/**
 * The application object; its context serves the code that has no activity at hand.
 */
public class VvliApplication extends Application {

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

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig.cacheDir = getCacheDir().getPath();
        AppConfig.IMAGE_DIR = getCacheDir().getPath();
        ImageLoader.init(this);
    }
}
