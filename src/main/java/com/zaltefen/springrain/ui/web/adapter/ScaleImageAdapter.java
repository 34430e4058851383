/*
 * Pages through a list of image URLs in a ViewPager, each page a zoomable PhotoView filled by
 * Glide. instantiateItem inflates the page layout, starts the image load and adds the page to the
 * container; destroyItem removes it again, and the page view itself is the key that
 * isViewFromObject matches. A single tap on any image closes the ImagePickerActivity passed in.
 * Each page's progress bar is hidden once its load succeeds or fails.
 */
package com.zaltefen.springrain.ui.web.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.web.ImagePickerActivity;
import com.zaltefen.springrain.utils.LogUtils;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ScaleImageAdapter extends PagerAdapter {
    /**
     * Held by reference; getCount reads its size on each call, so callers that change it notify
     * the adapter afterwards, as PagerAdapter requires.
     */
    private ArrayList<String> list;
    private ImagePickerActivity imagePagerActivity;
    public ScaleImageAdapter(ArrayList<String> list, ImagePickerActivity imagePagerActivity) {
        this.list = list;
        this.imagePagerActivity = imagePagerActivity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imgSrc=list.get(position);
        LogUtils.e("test",imgSrc);
        // Inflated with the application context and no parent; the view is added to the container
        // at the end of this method.
        View view=View.inflate(App.application, R.layout.view_scaleiamge,null);
        PhotoView imageView= view.findViewById(R.id.scaleimage_iv);
        // Allows zooming up to ten times the fitted size.
        imageView.setMaximumScale(10f);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                imagePagerActivity.finish();
            }
        });

        final ProgressBar progressBar= view.findViewById(R.id.scaleiamge_pb);
        //gif
        if(imgSrc.endsWith(".gif")){
            Glide.with(App.application).load(imgSrc).error(R.drawable.thumbil_banner)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new GlideDrawableImageViewTarget(imageView){
                @Override
                public void onStart() {
                    super.onStart();
                    LogUtils.e("test","开始加载");
                }

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    LogUtils.e("test","加载完成");
                    // The bar is hidden on success here and on failure below, where the error
                    // drawable takes the image's place.
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }else{
            Glide.with(App.application).load(imgSrc).error(R.drawable.thumbil_banner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .into(new GlideDrawableImageViewTarget(imageView){
                        @Override
                        public void onStart() {
                            super.onStart();
                            LogUtils.e("test","开始加载");
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            LogUtils.e("test","加载完成");
                            progressBar.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
        }

        // The page is added to the container before it is returned as its key.
        container.addView(view);
        return view;
    }

}
