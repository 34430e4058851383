/*
 * Two helpers: decoding a Base64 text to bytes, and drawing a filled anti-aliased circle bitmap.
 */
package com.example.b_common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;

public class BitmapUtils {

    public static byte[] base64ToByte(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /**
     * A filled circle of the colour, size × size px.
     */
    public static Bitmap getCircleBitmap(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Centre and radius are both size / 2, so the circle touches all four edges; e.g. size 40
        // gives centre (20, 20) and radius 20, and the corners stay transparent.
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return bitmap;
    }
}
