/*
 * Acts on the option picked for adding pictures in UpTargetImageProveActivity, either through its
 * lifecycleHelper or the LocalImageListActivity picker.
 */
package com.zenvovan.bet.module.my;

import android.content.Intent;

import com.zenvovan.bet.common.view.OptionCallback;

import java.util.ArrayList;

final class ChoiceDialogListener implements OptionCallback {

	final UpTargetImageProveActivity activity;

	ChoiceDialogListener(UpTargetImageProveActivity upTargetImageProveActivity) {
		activity = upTargetImageProveActivity;
	}

	@Override
	public final void onOptionSelected(int option) {
	    // Option 1 takes a photo; 2 opens the albums with the images picked so far (the list
	    // without its trailing add cell), whose result comes back as request 3.
	    switch (option) {
	    case 1:
	    	this.activity.lifecycleHelper.takePhoto();
	    	break;
	    case 2:
	    	Intent intent = new Intent(activity, LocalImageListActivity.class);
	    	// Assumes the last entry is the add cell: ["a", "b", add] sends ["a", "b"], and an
	    	// empty list would throw. The copy is a Serializable ArrayList rather than a subList
	    	// view.
	    	intent.putExtra("dataList", new ArrayList(activity.imagePaths.subList(0, activity.imagePaths.size() - 1)));
	    	activity.startActivityForResult(intent, 3);
	    	break;
	    default:
	    	break;
	    }
	}
}
