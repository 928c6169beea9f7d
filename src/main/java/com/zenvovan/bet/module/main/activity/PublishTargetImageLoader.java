/*
 * Runnable that loads the activity's chosen image file into its picture view through the
 * activity's picasso loader, resized to the image_width_middle dimension on both sides.
 */
package com.zenvovan.bet.module.main.activity;

import com.zenvovan.bet.R;

import java.io.File;

final class PublishTargetImageLoader implements Runnable {

	final PublishTargetActivity activity;

	PublishTargetImageLoader(PublishTargetActivity publishTargetActivity) {
		activity = publishTargetActivity;
	}

	@Override
	public final void run() {
	    // chosenImagePath must already be set when this runs, because it is read here and wrapped
	    // in a File.
	    activity.picasso.load(new File(this.activity.chosenImagePath)).resizeDimen(R.dimen.image_width_middle, R.dimen.image_width_middle).into(this.activity.pictureView);
	}
}
