/*
 * Runnable that, when run, sets the captured view's background to the unselected-corner drawable
 * resource, so the reset can be posted and done later.
 */
package com.zenvovan.bet.module.main.activity;

import android.view.View;

import com.zenvovan.bet.R;

final class BackgroundSetterTask implements Runnable {
    final HeTargetListActivity activity;
    private final View view;

    BackgroundSetterTask(HeTargetListActivity activity, View view) {
        super();
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        view.setBackgroundResource(R.drawable.target_unselected_corner_drawable);
    }
}
