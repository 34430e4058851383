/*
 * Replacement for ImagePicker's CropImageView (own code, written from the app's callers): only the
 * crop-frame styles the app passes to ImagePicker.setStyle are used.
 */
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }

    private CropImageView() {
    }
}
