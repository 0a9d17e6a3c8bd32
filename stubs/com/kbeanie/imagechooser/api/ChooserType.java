// Stand-in for the image chooser library (com.kbeanie.imagechooser, not served): the request
// code of its camera; any other code picks from the gallery.
package com.kbeanie.imagechooser.api;

public final class ChooserType {

    public static final int REQUEST_CAPTURE_PICTURE = 294;

    private ChooserType() {
    }
}
