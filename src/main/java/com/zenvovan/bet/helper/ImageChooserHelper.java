/*
 * Wraps ImageChooserManager so that a screen can capture or pick a photo. takePhoto or pickPhoto
 * starts the chooser and keeps the output path it returns. The screen then passes its
 * onActivityResult here, where a fresh manager, given that path, hands the image to the listener.
 * The listener has to be set before choosing, since both the chooser and the error path use it.
 * The screen also forwards its save and restore calls so that the path survives the activity being
 * recreated while the camera is open.
 */
package com.zenvovan.bet.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

/**
 * Takes or picks a photo for a screen through the image chooser, and keeps the camera's output
 * across the screen's recreation; the screen forwards its results and saved state here.
 */
public class ImageChooserHelper {

    private static final String CAPTURE_PATH = "image_chooser_capture_path";

    private final Activity activity;
    private ImageChooserListener listener;
    /** Where the camera writes the photo being taken. */
    private String capturePath;

    public ImageChooserHelper(Activity activity) {
        this.activity = activity;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    public void takePhoto() {
        choose(ChooserType.REQUEST_CAPTURE_PICTURE);
    }

    public void pickPhoto() {
        choose(ChooserType.REQUEST_PICK_PICTURE);
    }

    private void choose(int type) {
        ImageChooserManager manager = new ImageChooserManager(activity, type);
        manager.setImageChooserListener(listener);
        try {
            // The returned path is kept because onActivityResult builds a new manager, which can
            // only find the captured file through capturePath.
            capturePath = manager.choose();
        } catch (Exception e) {
            // A failure to start is reported to the same listener that receives images, as onError
            // with the exception's message.
            listener.onError(e.getMessage());
        }
    }

    /** The chosen image goes to the listener; results of other requests are left alone. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && (requestCode == ChooserType.REQUEST_PICK_PICTURE
                || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE)) {
            ImageChooserManager manager = new ImageChooserManager(activity, requestCode);
            manager.setImageChooserListener(listener);
            // reinitialize has to come before submit: this manager is new, possibly in a recreated
            // activity, and learns the capture path only from capturePath.
            manager.reinitialize(capturePath);
            manager.submit(requestCode, data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // The path is saved even when it is null, so a screen killed while the camera runs gets it
        // back in onRestoreInstanceState.
        outState.putString(CAPTURE_PATH, capturePath);
    }

    public void onRestoreInstanceState(Bundle savedState) {
        if (savedState != null) {
            capturePath = savedState.getString(CAPTURE_PATH);
        }
    }
}
