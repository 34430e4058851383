/*
 * Pairs a show-share flag with an Android Bitmap. The bitmap is stored by reference, so sender and
 * receiver hold the same object.
 */
package com.zaltefen.springrain.event;

import android.graphics.Bitmap;

public class EventShareMatches {

    private boolean isShowShare;
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isShowShare() {
        return isShowShare;
    }

    public void setShowShare(boolean start) {
        isShowShare = start;
    }

}
