package com.zenvovan.bet.module.im;

import android.view.View;

import com.zenvovan.bet.common.base.BaseActivity;

/**
 * Chat with one user.
 */
public class ChatActivity extends BaseActivity {

    @Override
    public void onClick(View v) {
    }
}
