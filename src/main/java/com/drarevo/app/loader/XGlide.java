/*
 * A fluent image loader built on Glide. with(context) returns an Into builder whose setters only
 * record options; into(img) then constructs XGlide, and its constructor picks a load path and
 * starts the request at once. When the isNoLoad flag is true and WiFi is not connected, loadCache
 * runs a loader that never fetches from the network, so only Glide's caches can supply the image.
 * Otherwise loadNormal does a regular load. Both paths cache every variant on disk, keep the
 * memory cache, skip animation and run at high priority.
 */
package com.drarevo.app.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.drarevo.utils.NetworkState;
import com.drarevo.widget.circleimage.GlideRoundTransform;

import java.io.IOException;
import java.io.InputStream;

public class XGlide {


    public XGlide(Into into, ImageView img) {
        // isLoad defaults to false, so the WiFi check only happens after Into.isNoLoad(true). WiFi
        // state is read per call, at load time.
        if (into.isLoad) {
            if (NetworkState.isWIFIConnected(into.mContext)) {
                loadNormal(into, img);
            } else {//未连接wifi,有网加载缓存图片,无网显示已加载的图片
                loadCache(into, img);
            }
        } else {
            loadNormal(into, img);
        }
    }

    private void loadNormal(Into into, ImageView img) {
        DrawableTypeRequest<String> drawableTypeRequest = Glide.with(into.mContext)
                .load(into.mUrl);

        // Unset resource ids stay 0, so a value of 0 or below skips placeholder and error here.
        if (into.mPlaceholderResId > 0) {
            drawableTypeRequest.placeholder(into.mPlaceholderResId);
        }

        if (into.mErrorResId > 0) {
            drawableTypeRequest.error(into.mErrorResId);
        }

        // The size override needs both sides positive; for example, override(200, 0) is ignored.
        if (into.mHorizontalSize > 0 && into.mVerticalSize > 0) {
            drawableTypeRequest.override(into.mHorizontalSize, into.mVerticalSize);
        }

        // If both centerCrop and fitCenter are flagged, both calls are made in this order,
        // followed by the round transform if it is set.
        if (into.centerCrop) {
            drawableTypeRequest.centerCrop();
        }

        if (into.fitCenter) {
            drawableTypeRequest.fitCenter();
        }

        if (into.transForm) {
            drawableTypeRequest.transform(new BitmapTransformation[]{new GlideRoundTransform(into.mContext)});
        }

        drawableTypeRequest.dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存
                .skipMemoryCache(false)
                .priority(Priority.HIGH);

        // The drawable is wrapped in a GlideDrawableImageViewTarget, while loadCache passes the
        // ImageView to into() directly.
        drawableTypeRequest.into(new GlideDrawableImageViewTarget(img));
    }

    /**
     * 加载指定imageView时候 从缓存加载图片
     */
    private void loadCache(Into into, ImageView img) {
        // using() swaps the model loader for this request only, so other loads keep Glide's
        // default URL loader.
        DrawableTypeRequest<String> drawableTypeRequest = Glide.with(into.mContext)
                .using(new StreamModelLoader<String>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
                        return new DataFetcher<InputStream>() {
                            // loadData always throws IOException, so the source fetch fails every
                            // time. The image can show only when Glide finds it in cache;
                            // otherwise the error resource is used.
                            @Override
                            public InputStream loadData(Priority priority) throws Exception {
                                //从缓存拿
                                throw new IOException();
                            }

                            @Override
                            public void cleanup() {
                            }

                            // getId returns the URL string, which Glide uses as the id part of the
                            // cache key.
                            @Override
                            public String getId() {
                                return model;
                            }

                            @Override
                            public void cancel() {
                            }
                        };
                    }
                })
                .load(into.mUrl);

        if (into.mHorizontalSize > 0 && into.mVerticalSize > 0) {
            drawableTypeRequest.override(into.mHorizontalSize, into.mVerticalSize);
        }

        if (into.centerCrop) {
            drawableTypeRequest.centerCrop();
        }

        if (into.transForm) {
            drawableTypeRequest.transform(new BitmapTransformation[]{new GlideRoundTransform(into.mContext)});
        }
        // Unlike loadNormal, placeholder and error are passed even when they are 0, and fitCenter
        // is never applied on this path.
        drawableTypeRequest.placeholder(into.mPlaceholderResId)
                .error(into.mErrorResId)
                .dontAnimate()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        drawableTypeRequest.into(img);
    }


    /**
     * Collects the options for one load. Fields left unset stay at 0, false or null, which the
     * load methods treat as "not requested".
     */
    public static class Into {
        private Context mContext;
        private int mHorizontalSize;
        private int mVerticalSize;
        private int mErrorResId;
        private int mPlaceholderResId;
        private String mUrl;
        private boolean centerCrop;
        private boolean fitCenter;
        private boolean transForm;
        private boolean isLoad;

        /**
         * The context is used both for Glide.with and for building the round transform.
         */
        public Into(Context context) {
            this.mContext = context;
        }

        public Into load(String url) {
            this.mUrl = url;
            return this;
        }

        /**
         * Passing true turns on the WiFi-dependent choice between a normal load and a cache-only
         * load.
         */
        public Into isNoLoad(boolean isLoad) {
            this.isLoad = isLoad;
            return this;
        }

        public Into override(int horizontalSize, int verticalSize) {
            this.mHorizontalSize = horizontalSize;
            this.mVerticalSize = verticalSize;
            return this;
        }


        public Into centerCrop() {
            this.centerCrop = true;
            return this;
        }

        /**
         * 圆形
         */
        public Into transForm() {
            this.transForm = true;
            return this;
        }

        public Into fitCenter() {
            this.fitCenter = true;
            return this;
        }

        public Into error(int errorResId) {
            this.mErrorResId = errorResId;
            return this;
        }

        /**
         * 加载状态 图片
         */
        public Into placeholder(int placeholderResId) {
            this.mPlaceholderResId = placeholderResId;
            return this;
        }

        /**
         * Calling this starts the load immediately through the XGlide constructor; the XGlide
         * instance is not kept.
         */
        public void into(ImageView img) {

            new XGlide(this, img);
        }
    }

    /**
     * Entry point: call with(context), chain the options, then finish with into(imageView).
     */
    public static Into with(Context context) {
        return new Into(context);
    }
}
