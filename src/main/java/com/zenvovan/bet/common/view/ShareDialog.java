/*
 * Lists two share targets in an AlertDialog. On a tap it forwards the title, content, link and
 * icon it was built with to BetDispatcher's matching share method, together with the caller's
 * ResultListener.
 */
package com.zenvovan.bet.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenvovan.bet.R;
import com.zenvovan.bet.logic.BetDispatcher;
import com.zenvovan.bet.logic.ResultListener;

/**
 * Offers to share a link to WeChat or Weibo and hands the pick to BetDispatcher.
 */
public class ShareDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final String title;
    private final String content;
    private final String url;
    private final int iconRes;
    private final ResultListener listener;

    public ShareDialog(Activity activity, String title, String content, String url, int iconRes, ResultListener listener) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.url = url;
        this.iconRes = iconRes;
        this.listener = listener;
        setTitle(R.string.share);
        // Row order decides the target: row 0 is WeChat, and any other row is Weibo.
        setItems(new String[] { activity.getString(R.string.share_wechat), activity.getString(R.string.share_weibo) }, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dispatcher is fetched and initialised with this activity on each tap, just before
        // sharing.
        BetDispatcher dispatcher = BetDispatcher.getInstance().init(activity, null);
        if (which == 0) {
            dispatcher.shareToWechat(title, content, url, iconRes, listener);
        } else {
            dispatcher.shareToWeibo(title, content, url, iconRes, listener);
        }
    }
}
