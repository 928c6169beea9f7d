// Stand-in for the kbeanie image chooser library: an image the user chose, a file on this device.
package com.kbeanie.imagechooser.api;

public class ChosenImage {

    private final String filePathOriginal;

    public ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }
}
