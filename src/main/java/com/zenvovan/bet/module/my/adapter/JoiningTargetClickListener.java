/*
 * Click handler that opens the join-target screen with argument 1, using the statistics adapter's
 * context.
 */
package com.zenvovan.bet.module.my.adapter;

import android.app.Activity;
import android.view.View;

import com.zenvovan.bet.module.my.MyJoinTargetActivity;

final class JoiningTargetClickListener implements View.OnClickListener{
	final MyTargetStatisticsAdapter adapter;
	
	JoiningTargetClickListener(MyTargetStatisticsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// Any non-Activity context in the adapter makes this cast throw ClassCastException when
		// clicked.
		MyJoinTargetActivity.launch((Activity)adapter.mContext, 1);
	}
}
