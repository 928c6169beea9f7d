/*
 * Routes a choice from an options dialog to the activity's image chooser helper: option 1 calls
 * takePhoto, option 2 calls pickPhoto, and any other value does nothing.
 */
package com.zenvovan.bet.module.main.activity;

import com.zenvovan.bet.common.view.OptionCallback;

final class PublishTargetOptionListener implements OptionCallback {

	final PublishTargetActivity activity;

	PublishTargetOptionListener(PublishTargetActivity publishTargetActivity) {
		activity = publishTargetActivity;
	}

	@Override
	public final void onOptionSelected(int option) {
	    switch (option) {
	    case 1:
	    	this.activity.imageChooserHelper.takePhoto();
	    	break;
	    case 2:
	    	this.activity.imageChooserHelper.pickPhoto();
	    	break;
	    default:
	    	break;
	    }
	}
}
