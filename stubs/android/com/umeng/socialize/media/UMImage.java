// Stand-in for the Umeng share SDK's image attachment: keeps the image source it was made from.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {

    /** How the SDK would shrink the image for the platform: by quality or by scaling. */
    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private final Object source;
    private UMImage thumb;

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public UMImage(Context context, File file) {
        this.source = file;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.source = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "UMImage{" + source + "}";
    }
}
