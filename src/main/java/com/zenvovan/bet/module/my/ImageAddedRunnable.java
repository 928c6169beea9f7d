/*
 * Rebuilds the upload screen's evidence grid with a fresh adapter over the activity's current
 * image path list, after an image was added.
 */
package com.zenvovan.bet.module.my;

import com.zenvovan.bet.module.my.adapter.ProveImageAdapter;

final class ImageAddedRunnable implements Runnable {

	final UpTargetImageProveActivity activity;

	ImageAddedRunnable(UpTargetImageProveActivity upTargetImageProveActivity) {
		activity = upTargetImageProveActivity;
	}

	@Override
	public final void run() {
	    // Shows the list with the new image, as onImageRemoved does after a removal.
	    activity.adapter = new ProveImageAdapter(activity, activity.appContext);
	    // setData keeps the list itself, not a copy, so later changes to imagePaths reach this
	    // adapter.
	    activity.adapter.setData(activity.imagePaths);
	    activity.gridView.setAdapter(activity.adapter);
	}
}
