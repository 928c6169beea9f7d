/*
 * Shows a ConfirmDialog on the adapter's context when a row is long-pressed; cancel only closes
 * it. OK calls deleteTarget with this row's target id and the adapter as listener, and the
 * adapter's serviceSuccess or serviceFailure then handles the outcome.
 */
package com.zenvovan.bet.module.my.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.view.ConfirmDialog;

/**
 * A long press on a target row asks, then deletes the target; the adapter handles the answer.
 */
final class TargetLongClickListener implements View.OnLongClickListener {
	final MyTargetStatisticsAdapter adapter;
	/**
	 * The target captured when the row was bound; rows get a new listener on each bind, so this is
	 * the target the row shows.
	 */
	private final TaskTarget target;

	TargetLongClickListener(MyTargetStatisticsAdapter adapter, TaskTarget target) {
		this.adapter = adapter;
		this.target = target;
	}

	@Override
	public final boolean onLongClick(View v) {
		new ConfirmDialog(adapter.mContext).setMessage(R.string.del_target)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						adapter.logic.getTargetService().deleteTarget(target.getId(), adapter);
					}
				}).show();
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
