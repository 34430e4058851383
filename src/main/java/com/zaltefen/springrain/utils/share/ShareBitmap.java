/*
 * Renders share images off-screen using the application context. A layout is inflated with no
 * parent, its views are filled from the arguments, and then it is measured, laid out and read back
 * through its drawing cache. Measure must come before layout, and layout must come before
 * buildDrawingCache, or the view has no size to draw. The dp conversions that set those measure
 * sizes read the current display density on each call. The merge helpers stack bitmaps top to
 * bottom on a new canvas sized from their inputs.
 */
package com.zaltefen.springrain.utils.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.match.bean.CoachData;
import com.drarevo.app.Tcore;

/**
 * Description:分享图片工具
 */

public class ShareBitmap {

    /**
     * Fills the title and detail text, then shows the given bitmap or removes the image view, and
     * returns the root view's drawing cache at a fixed width of 360dp.
     */
    public static Bitmap getBitmapByView3(String flashTitle, String flashDetails, Bitmap mImageUrl) {
        // 把一个View转换成图片
        LayoutInflater factory = LayoutInflater.from(App.application);
        // With a null parent the root gets no layout params from a container, so its size comes
        // only from the explicit measure call below.
        View cachView = factory.inflate(R.layout.layout_share_flash, null);
        TextView tv_flash_title = (TextView) cachView.findViewById(R.id.tv_flash_title);
        TextView tv_flash_details = (TextView) cachView.findViewById(R.id.tv_flash_details);
        ImageView iv_image = (ImageView) cachView.findViewById(R.id.iv_image);
        tv_flash_title.setText(flashTitle);
        tv_flash_details.setText(flashDetails);
        if (mImageUrl != null) {
            iv_image.setVisibility(View.VISIBLE);
            iv_image.setImageBitmap(mImageUrl);
            iv_image.setDrawingCacheEnabled(true);
            iv_image.buildDrawingCache();

        } else {
            // GONE rather than INVISIBLE, so the missing image takes no space in the measured
            // height.
            iv_image.setVisibility(View.GONE);
        }
        cachView.setDrawingCacheEnabled(true);
        // The width is exact and the height is unspecified, so the content decides the height; at
        // density 3 the width is 1080px.
        cachView.measure(View.MeasureSpec.makeMeasureSpec(dip2px(360f), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout gives the view the measured bounds; without it the width and height stay 0 and
        // there is nothing to cache.
        cachView.layout(0, 0, cachView.getMeasuredWidth(), cachView.getMeasuredHeight());
        cachView.buildDrawingCache();
        Bitmap bitmap = cachView.getDrawingCache();
        return bitmap;
    }


    public static Bitmap getBitmapShareAuthor(CoachData.ObjBean.QualificationBean mBean, String native_place) {
        // 把一个View转换成图片
        LayoutInflater factory = LayoutInflater.from(App.application);
        View cachView = factory.inflate(R.layout.layout_share_author, null);
        View ll_aptitude = cachView.findViewById(R.id.ll_aptitude);
        TextView tv_grade = (TextView) cachView.findViewById(R.id.tv_grade);
        TextView tv_name = (TextView) cachView.findViewById(R.id.tv_name);
        TextView tv_native_place = (TextView) cachView.findViewById(R.id.tv_native_place);
        TextView tv_age = (TextView) cachView.findViewById(R.id.tv_age);
        TextView tv_dfb = (TextView) cachView.findViewById(R.id.tv_dfb);
        TextView tv_teach = (TextView) cachView.findViewById(R.id.tv_teach);

        if (mBean != null) {
            // The selected state is set only when renzheng is exactly "1"; a null renzheng simply
            // gives false.
            ll_aptitude.setSelected("1".equals(mBean.renzheng));
            tv_grade.setText(mBean.Qual);
            tv_name.setText(mBean.pname);
            tv_native_place.setText(native_place);
            // The year suffix is added only for a non-empty age that is not "未知"; otherwise the
            // age text is left as the layout defines it.
            if (!TextUtils.isEmpty(mBean.age) && !TextUtils.equals("未知", mBean.age)) {
                tv_age.setText(mBean.age + Tcore.getString(R.string.year));
            }
            tv_dfb.setText(mBean.registered);
            tv_teach.setText(mBean.teaching);
        }

        cachView.setDrawingCacheEnabled(true);
        // Both dimensions are exact here, 355x440dp, which is 710x880px at density 2.
        cachView.measure(View.MeasureSpec.makeMeasureSpec(dip2px(355f), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dip2px(440f), View.MeasureSpec.EXACTLY));
        cachView.layout(0, 0, cachView.getMeasuredWidth(), cachView.getMeasuredHeight());
        cachView.buildDrawingCache();
        Bitmap bitmap = cachView.getDrawingCache();
        return bitmap;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(float dpValue) {
        final float scale = App.application.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 =
        // 5px instead of the truncated 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static float px2dip(int px) {
        final float scale = App.application.getResources().getDisplayMetrics().density;
        // An int divided by a float is float division, so 90px at density 3 gives 30.0dp with no
        // truncation.
        return (float) (px / scale);
    }

    /**
     * 合并Bitmap
     */
    private static Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap, Bitmap thirdBitmap) {
        // The height sums all three inputs, but the third is drawn beside the second at x =
        // second's width and y = first's height. For heights 100, 50 and 50 the canvas is 200 tall
        // and rows 150 to 200 get nothing drawn. The width comes only from the first bitmap.
        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight() + secondBitmap.getHeight() + thirdBitmap.getHeight(), firstBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix=new Matrix();
        canvas.drawBitmap(firstBitmap, matrix, null);
        canvas.drawBitmap(secondBitmap, 0, firstBitmap.getHeight(), null);
        canvas.drawBitmap(thirdBitmap, secondBitmap.getWidth(), firstBitmap.getHeight(), null);

        return bitmap;
    }

    /**
     * 合并两个 Bitmap
     *
     * @param firstBitmap 第一个 bitmap
     * @param secondBitmap 第二个 bitmap
     */
    public static Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        // The canvas takes the first bitmap's width and both heights, so 300x100 over 300x40 gives
        // 300x140; a wider second bitmap is clipped at the right.
        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight() + secondBitmap.getHeight(), firstBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(firstBitmap, new Matrix(), null);
        canvas.drawBitmap(secondBitmap, 0, firstBitmap.getHeight(), null);
        return bitmap;
    }


    /**
     * 纵向拼接图片 将多个图片拼接成一张图
     */
    private static Bitmap combineImage(Bitmap... bitmap) {
        //获取宽度和高度
        int width = 0;
        int height = 0;
        // The width is the widest input and the height is the sum of all heights; with no
        // arguments both stay 0 and createBitmap throws IllegalArgumentException.
        for (Bitmap b : bitmap) {
            height += b.getHeight();
            if (width < b.getWidth())
                width = b.getWidth();
        }
        // RGB_565 has no alpha channel, so transparency in the inputs is not kept.
        Bitmap clipBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565); // 背景图片
        Canvas canvas = new Canvas(clipBitmap);
        int top = 0;
        // Every branch draws at y = top, which is 0 for the first bitmap; heights 100 and 200 put
        // the second one at y=100 in a canvas 300 tall.
        for (int i = 0; i < bitmap.length; i++) {
            if (bitmap.length == 1) {
                canvas.drawBitmap(bitmap[i], 0, 0, null);
            } else {
                if (i == 0)
                    canvas.drawBitmap(bitmap[i], 0, 0, null);
                else
                    canvas.drawBitmap(bitmap[i], 0, top, null);
            }
            top += bitmap[i].getHeight();
        }
        return clipBitmap;
    }

}
