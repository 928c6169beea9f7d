package com.zenvovan.bet.module.setting;

import android.view.View;

import com.zenvovan.bet.common.base.BaseActivity;

/**
 * Settings.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public void onClick(View v) {
    }
}
