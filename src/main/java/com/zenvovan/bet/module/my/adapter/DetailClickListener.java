/*
 * Opens the detail screen for one target when its list row is tapped. The adapter's context is
 * cast to Activity, so the adapter must be built with an Activity or the tap throws.
 */
package com.zenvovan.bet.module.my.adapter;

import android.app.Activity;
import android.view.View;

import com.zenvovan.bet.common.base.ListDataAdapter;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.module.targetdetail.HeTargetDetailActivity;

final class DetailClickListener implements View.OnClickListener {
	final ListDataAdapter adapter;
	private final TaskTarget data;

	DetailClickListener(ListDataAdapter adapter, TaskTarget data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public final void onClick(View v) {
		HeTargetDetailActivity.launch((Activity) adapter.mContext, data);
	}
}
