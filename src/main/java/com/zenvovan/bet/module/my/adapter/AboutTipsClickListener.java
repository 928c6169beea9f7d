/*
 * Click handler that starts the about-tips activity from the statistics adapter's context.
 */
package com.zenvovan.bet.module.my.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvovan.bet.module.main.activity.AboutSuperMoneyTipsActivity;

final class AboutTipsClickListener implements View.OnClickListener{
	final MyTargetStatisticsAdapter adapter;
	
	AboutTipsClickListener(MyTargetStatisticsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// The adapter's context launches the activity and also supplies the package for the
		// explicit Intent.
		adapter.mContext.startActivity(new Intent(adapter.mContext, AboutSuperMoneyTipsActivity.class));
	}
}
