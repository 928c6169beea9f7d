/*
 * Splash screen that picks the first real screen. When the app's version name differs from the one
 * last saved, it opens the guide pages. Otherwise, users with a token start chat login and go to
 * the main screen, and everyone else goes to login. initData runs this choice at once when the
 * launch intent has a toTargetId extra, and otherwise after a delay posted on AppLogic.handler.
 */
package com.zenvovan.bet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.module.aas.LoginActivity;

public class LaunchActivity extends BaseActivity implements ServiceListener {

    /**
     * This method has a side effect: it saves the current version each time it runs, so a second
     * call after an update returns false. If the package lookup throws, nothing is saved and it
     * returns false.
     */
    private boolean isVersionChanged() {
        boolean changed = false;
        try {
            SharedPreferences settings = getSharedPreferences("bets", Context.MODE_PRIVATE);
            String old = settings.getString("versionName", "");

            String now = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("versionName", now);
            editor.commit();
            // On first run the stored value defaults to "", so any real version name such as "1.2"
            // differs and the guide is shown.
            if (!old.equals(now)) {
                changed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return changed;
    }

    final void goToNextScreen() {
        // The version check comes before the login check, so after an update even logged-in users
        // see the guide first.
        if (isVersionChanged()) {
            startActivity(new Intent(this, GuidePageActivity.class));
            finish();
        } else {
            if (getUserInfo() != null && getUserInfo().getToken() != null) {
                SessionManager.setLoginTime(0L);
                // The chat account name is "bet_" plus the member id, for example "bet_42" for
                // member 42. The outcome is handled by a LoginCallback holding this activity.
                EMChatManager.getInstance().login("bet_" + String.valueOf(getUserInfo().getMemberId()),
                        "<CHAT_PASSWORD>", new LoginCallback(this));

                Intent intent = new Intent(this, MainActivity.class);
                // The target id and type are forwarded only when the launch intent carries
                // toTargetId. A missing type becomes 0.
                if (getIntent() != null && getIntent().hasExtra("toTargetId")) {
                    intent.putExtra("toTargetId", getIntent().getLongExtra("toTargetId", 0));
                    intent.putExtra("type", getIntent().getIntExtra("type", 0));
                }

                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.launch_main);
    }

    @Override
    public final void initViews() {
    }

    // 在这里设置延迟后进入主页面
    @Override
    public final void initData() {
        // Launches that carry a target skip the splash delay.
        if (getIntent() != null && getIntent().hasExtra("toTargetId")) {
            goToNextScreen();
        } else {
            // Ordinary launches wait 1500 ms before SplashDelayTask runs.
            AppLogic.handler.postDelayed(new SplashDelayTask(this), 1500);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void serviceSuccess(ServiceListener.ActionTypes actionType, Object object, Object extra) {

    }

    @Override
    public void serviceFailure(ServiceListener.ActionTypes actionType, Object object, int statusCode) {

    }
}
