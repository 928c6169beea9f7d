package com.zenvovan.bet.common.base;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.module.aas.LoginActivity;

/**
 * Base of the app's screens.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /** The server's answer to a request whose token is missing or no longer valid. */
    public static final int TOKEN_INVALID = 100001;

    NotificationManager notificationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Whether the screen handles this failure itself. A lost sign-in is handled here: the stored
     * member is dropped and the login screen opens.
     */
    public boolean checkErrorCode(int code) {
        if (code != TOKEN_INVALID) {
            return true;
        }
        AppLogic.getInstance().saveUser(null);
        AppLogic.getInstance().setLoginUser(null);
        ToastUtils.show(getString(R.string.login_expired));
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }
}
