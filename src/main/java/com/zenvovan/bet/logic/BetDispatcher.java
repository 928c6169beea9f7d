/*
 * A singleton that a screen attaches to through init before using it. The held activity supplies
 * resources, the connectivity service, the context for WeChat's API and the starter for the share
 * chooser. The QQ and WeChat sign-in checks only test that a screen is attached and a network is
 * connected. A WeChat share goes through its SDK as a web page message. A Weibo share goes through
 * the system share sheet instead.
 */
package com.zenvovan.bet.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands sign-in and sharing to the outside apps (QQ, WeChat) for the screen it is attached to.
 */
public class BetDispatcher {

    private static BetDispatcher instance;
    /**
     * Replaced on every init, so the last screen attached is the one used until another calls
     * init.
     */
    private Activity activity;

    public static synchronized BetDispatcher getInstance() {
        if (instance == null) {
            instance = new BetDispatcher();
        }
        return instance;
    }

    public BetDispatcher init(Activity activity, ResultListener listener) {
        // Returns this so the attach can be chained into the call that follows.
        this.activity = activity;
        return this;
    }

    public boolean canLoginWithQq() {
        return isOnline();
    }

    public boolean canLoginWithWechat() {
        return isOnline();
    }

    /** Shares a web page link to a WeChat chat; the icon is the link's thumbnail. */
    public void shareToWechat(String title, String description, String url, int iconRes, ResultListener listener) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = description;
        message.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), iconRes));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "webpage" followed by the current time in milliseconds, which
        // tells this request apart from earlier ones.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends the link to a chat, not to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID").sendReq(req);
    }

    /** No Weibo SDK here: offers the text and link to the apps that take a plain text share. */
    public void shareToWeibo(String title, String description, String url, int iconRes, ResultListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, description + " " + url);
        // createChooser makes the system ask each time, under the share's title, even if the user
        // has set a default app.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** The share routes here return no activity result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** A sign-in can only start from an attached screen with a network to reach the server. */
    private boolean isOnline() {
        // Before any init no activity is held, so sign-in counts as unavailable.
        if (activity == null) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return info != null && info.isConnected();
    }
}
