/*
 * Dialog button handler that leaves the publish-target screen: it resets the activity's draft time
 * to zero, closes the dialog, then finishes the activity.
 */
package com.zenvovan.bet.module.main.activity;

import android.content.DialogInterface;

final class PublishTargetExitListener implements DialogInterface.OnClickListener {

	final PublishTargetActivity activity;

	PublishTargetExitListener(PublishTargetActivity publishTargetActivity) {
		activity = publishTargetActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    this.activity.draftStore.setDraftTime(0L);
	    dialog.dismiss();
	    dialog.cancel();
	    this.activity.finish();
	}
}
