/*
 * Click handler that MyTargetStatisticsAdapter attaches to the statistics row's action text; it
 * launches PublishTargetActivity with 0 as the second argument.
 */
package com.zenvovan.bet.module.my.adapter;

import android.app.Activity;
import android.view.View;

import com.zenvovan.bet.module.main.activity.PublishTargetActivity;

/**
 * Opens the publish screen from the statistics row. The adapter's context must be an Activity.
 */
final class ActionClickListener implements View.OnClickListener {
	final MyTargetStatisticsAdapter adapter;

	ActionClickListener(MyTargetStatisticsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// The cast throws ClassCastException if mContext is not an Activity.
		PublishTargetActivity.launch((Activity) adapter.mContext, 0);
	}
}
