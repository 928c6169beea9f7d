/*
 * Dialog button handler for the pay-target screen: it closes the dialog, opens the invite-friend
 * screen with the activity's target id, content and money tagged "main", then finishes the
 * activity.
 */
package com.zenvovan.bet.module.main.activity;

import android.content.DialogInterface;

final class PayTargetConfirmListener implements DialogInterface.OnClickListener {

	final PayTargetMoneyActivity activity;

	PayTargetConfirmListener(PayTargetMoneyActivity payTargetMoneyActivity) {
		activity = payTargetMoneyActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();
	    dialog.cancel();
	    InvateFriendActivity.launch(this.activity, this.activity.targetId, this.activity.content, this.activity.money, "main");
	    this.activity.finish();
	}
}
