package com.zenvovan.bet;

import android.view.View;

import com.zenvovan.bet.common.base.BaseFragmentActivity;

/**
 * The main screen.
 */
public class MainActivity extends BaseFragmentActivity {

    /** The unread-message dot, while the main screen shows. */
    public static View messageBadge;
}
