/*
 * Builds the settings list and routes each row tap to its screen. initViews makes this activity
 * the click listener for the back button and every row, and onClick dispatches on the view id.
 * Most rows start their activity with a plain intent. The password rows pass an argument or extra
 * that decides what the opened screen does.
 */
package com.zenvovan.bet.module.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.module.my.SetPayPwdActivity;
import com.zenvovan.bet.module.my.UpdateLoginOrPayPwdActivity;

/**
 * Settings: one row for each settings screen.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Every id here gets a click listener. A new row needs both an entry here and a case in
     * onClick; without the first its taps are never seen, and without the second they fall to the
     * default and do nothing.
     */
    private static final int[] ROWS = {R.id.setting_msg, R.id.setting_band_phone, R.id.setting_login_pwd,
            R.id.setting_set_pay_pwd, R.id.setting_update_pay_pwd, R.id.setting_feedback, R.id.setting_about};

    @Override
    public final void setLayout() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    public final void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.settings);
        findViewById(R.id.go_back).setOnClickListener(this);
        for (int row : ROWS) {
            findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.setting_msg:
                startActivity(new Intent(this, MsgSetNotiflyActivity.class));
                break;
            case R.id.setting_band_phone:
                startActivity(new Intent(this, BandPhoneActivity.class));
                break;
            case R.id.setting_login_pwd:
                // Changing the login password and changing the pay password share one screen, told
                // apart by the "login" or "pay" argument.
                UpdateLoginOrPayPwdActivity.launch(this, "login");
                break;
            case R.id.setting_set_pay_pwd:
                // Setting a first pay password passes the new-user text along as the msg extra.
                startActivity(new Intent(this, SetPayPwdActivity.class).putExtra("msg", getString(R.string.text_new_user)));
                break;
            case R.id.setting_update_pay_pwd:
                UpdateLoginOrPayPwdActivity.launch(this, "pay");
                break;
            case R.id.setting_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.setting_about:
                startActivity(new Intent(this, AboutWeActivity.class));
                break;
            default:
                break;
        }
    }
}
