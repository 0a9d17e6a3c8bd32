// Stand-in for the image chooser library (com.kbeanie.imagechooser, not served): the request
// codes of its two ways to get an image.
package com.kbeanie.imagechooser.api;

public final class ChooserType {

    public static final int REQUEST_PICK_PICTURE = 291;
    public static final int REQUEST_CAPTURE_PICTURE = 294;

    private ChooserType() {
    }
}
