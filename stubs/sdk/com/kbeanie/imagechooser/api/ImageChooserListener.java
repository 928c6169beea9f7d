// Stand-in for the kbeanie image chooser library: receives the chosen image or the reason none was.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {

    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
