/*
 * Dialog button handler for the publish-target screen that only dismisses and cancels the dialog,
 * so the activity stays open with its input unchanged.
 */
package com.zenvovan.bet.module.main.activity;

import android.content.DialogInterface;

final class PublishTargetCancelListener implements DialogInterface.OnClickListener {

	final PublishTargetActivity activity;

	PublishTargetCancelListener(PublishTargetActivity publishTargetActivity) {
		activity = publishTargetActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();
	    dialog.cancel();
	}
}
