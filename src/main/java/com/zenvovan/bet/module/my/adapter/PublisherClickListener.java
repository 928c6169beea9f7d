/*
 * Opens the target list of the row's publishing user when the avatar is tapped. It holds a
 * MyTargetAdapter rather than the base type, and that adapter's context must be an Activity for
 * the cast.
 */
package com.zenvovan.bet.module.my.adapter;

import android.app.Activity;
import android.view.View;

import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.module.main.activity.HeTargetListActivity;

final class PublisherClickListener implements View.OnClickListener {
	final MyTargetAdapter adapter;
	private final TaskTarget data;

    PublisherClickListener(MyTargetAdapter adapter, TaskTarget data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public final void onClick(View v) {
		HeTargetListActivity.startWithUser((Activity) adapter.mContext, data.getPublishUser());
	}
}
