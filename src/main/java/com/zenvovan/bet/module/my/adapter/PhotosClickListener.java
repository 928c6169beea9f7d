/*
 * Opens the photo viewer for a row's single resource when its photo is tapped.
 */
package com.zenvovan.bet.module.my.adapter;

import android.app.Activity;
import android.view.View;

import com.zenvovan.bet.common.base.ListDataAdapter;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.module.targetdetail.ShowPhotosActivity;

import java.util.ArrayList;

final class PhotosClickListener implements View.OnClickListener {

	final ListDataAdapter adapter;
	private final TaskTarget data;

	PhotosClickListener(ListDataAdapter adapter, TaskTarget data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public final void onClick(View v) {
		// The one resource string goes into a one-element list, and index 0 starts the viewer on
		// it; the adapter's context must be an Activity for the cast.
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(data.getResources());
		ShowPhotosActivity.start((Activity) adapter.mContext, urls, "target", 0);
	}
}
