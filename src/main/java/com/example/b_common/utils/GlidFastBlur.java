/*
 * transform copies the scaled image into a mutable ARGB_8888 bitmap and reads its pixels into an
 * array. It then runs three pairs of box passes, rows into a scratch array and columns back,
 * before writing the pixels back; repeated box blurs come close to a Gaussian blur. getId carries
 * the radius, so Glide caches each radius apart.
 */
package com.example.b_common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation: blurred copy of the image (for backgrounds). The image is scaled down by
 * 4, box-blurred three times with the radius, and handed back at that size.
 */
public class GlidFastBlur extends BitmapTransformation {

    private static final int SAMPLING = 4;

    private final int radius;

    public GlidFastBlur(Context context, float radius) {
        super(context);
        // Rounds and keeps at least 1; e.g. 2.4 gives 2, and 0.3 gives 1.
        this.radius = Math.max(1, Math.round(radius));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) return null;
        // Math.max keeps sides under 4 px from becoming 0, which createScaledBitmap rejects; e.g.
        // 1000×3 gives 250×1.
        int w = Math.max(1, source.getWidth() / SAMPLING);
        int h = Math.max(1, source.getHeight() / SAMPLING);
        // copy gives a mutable bitmap so setPixels works; outWidth and outHeight are not used.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    /**
     * One box blur pass along rows (horizontal) or columns, from src into dst.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, and n counts only the pixels inside it, so
                // edge pixels average fewer neighbours; n is never 0 because k = i is always
                // included. E.g. r = 2 and i = 0 give k 0..2 and n = 3.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = src[horizontal ? line * w + k : k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel mean is truncated by integer division; the unsigned >>> kept alpha
                // within 0-255 when summing.
                dst[horizontal ? line * w + i : i * w + line] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    @Override
    public String getId() {
        // Glide keys its cache on this id.
        return getClass().getName() + radius;
    }
}
