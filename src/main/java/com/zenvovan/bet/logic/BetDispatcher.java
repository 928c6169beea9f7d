package com.zenvovan.bet.logic;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Hands sign-in and sharing to the outside apps (QQ, WeChat) for the screen it is attached to.
 */
public class BetDispatcher {

    private static BetDispatcher instance;
    private Activity activity;

    public static synchronized BetDispatcher getInstance() {
        if (instance == null) {
            instance = new BetDispatcher();
        }
        return instance;
    }

    public BetDispatcher init(Activity activity, ResultListener listener) {
        this.activity = activity;
        return this;
    }

    public boolean canLoginWithQq() {
        return isOnline();
    }

    public boolean canLoginWithWechat() {
        return isOnline();
    }

    /** A sign-in can only start from an attached screen with a network to reach the server. */
    private boolean isOnline() {
        if (activity == null) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
