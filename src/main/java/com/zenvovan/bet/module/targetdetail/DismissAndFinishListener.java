/*
 * Dialog button handler that dismisses and cancels the clicked dialog, then finishes the
 * HeTargetDetailActivity it was built with.
 */
package com.zenvovan.bet.module.targetdetail;

import android.content.DialogInterface;

final class DismissAndFinishListener implements
		android.content.DialogInterface.OnClickListener {
	final HeTargetDetailActivity activity;

	DismissAndFinishListener(HeTargetDetailActivity heTargetDetailActivity) {
		this.activity = heTargetDetailActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
		this.activity.finish();
	}
}
