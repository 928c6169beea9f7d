/*
 * Handles login service results for WXEntryActivity. A successful LOGIN with a non-null result
 * starts an asynchronous chat login whose EntryLoginCallback reaches the activity through this
 * listener. It then opens MainActivity, closes any open login screen, and finishes this screen.
 * Every failure finishes the screen, and two LOGIN error codes also show a toast.
 */
package com.zenvovan.bet.wxapi;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.zenvovan.bet.MainActivity;
import com.zenvovan.bet.VvliApplication;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;
import com.zenvovan.bet.module.aas.LoginActivity;

final class EntryServiceListener implements ServiceListener {
    /**
     * Package-visible because EntryLoginCallback reads it through its owner field to reach the
     * user info and loading view.
     */
    final WXEntryActivity activity;

    EntryServiceListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void serviceFailure(ActionTypes actionType, Object data, int errorCode) {
        // Runs before any branching, so the callback and this screen are finished on every
        // failure, whatever the action or code.
        activity.appContext.onLoginCancelled();
        activity.finish();
        switch (actionType) {
            case LOGIN:
                // Only these two codes show data as a toast, so data must be non-null for them;
                // other LOGIN codes end silently.
                switch (errorCode) {
                    case 100003:
                        ToastUtils.show(data.toString());
                        return;

                    case 101111111:
                        ToastUtils.show(data.toString());
                        return;
                }

                return;

            default:
                break;
        }
    }

    @Override
    public final void serviceSuccess(ActionTypes actionType, Object data,
                                     Object result) {
        // Called before the action type is checked, so it runs on every success as well as every
        // failure.
        activity.appContext.onLoginCancelled();
        switch (actionType) {
            case LOGIN:
                // With a null result nothing else happens, and the screen stays open, unlike on
                // the failure path.
                if (result != null) {
                    VvliApplication.chatUserName = "bet_" + activity.getUserInfo().getMemberId();
                    // This returns before the chat login completes. The activity is finished a few
                    // lines below, so EntryLoginCallback may run after it is gone.
                    EMChatManager
                            .getInstance()
                            .login("bet_" + activity.getUserInfo().getMemberId(), "CHAT_PASSWORD_PLACEHOLDER",
                            new EntryLoginCallback(this));
                    activity.startActivity(new Intent(activity,
                            MainActivity.class));
                    // The static instance is null when no login screen is open, and this check
                    // avoids calling finish on null.
                    if (LoginActivity.instance != null) {
                        LoginActivity.instance.finish();
                    }
                    activity.finish();
                }
                return;

            // Results for other action types are ignored.
            default:
                break;
        }
    }
}
