// Stand-in for the kbeanie image chooser library: what an ImageChooserManager does, also the
// request code of the activity it starts.
package com.kbeanie.imagechooser.api;

public class ChooserType {

    public static final int REQUEST_PICK_PICTURE = 291;
    public static final int REQUEST_CAPTURE_PICTURE = 294;
}
