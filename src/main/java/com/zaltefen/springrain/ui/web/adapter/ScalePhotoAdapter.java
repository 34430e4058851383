/*
 * Pages through PicsData.ObjBean entries in a ViewPager, showing each entry's picUrl in a zoomable
 * PhotoView loaded by Glide. instantiateItem builds each page and adds it to the container,
 * destroyItem removes it, and the page view itself serves as the page key. Because getItemPosition
 * always returns POSITION_NONE, notifyDataSetChanged makes the pager rebuild all its current
 * pages. Single taps and long presses on an image go to one optional OnClickOnceListener set by
 * the owner.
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
import com.zaltefen.springrain.ui.web.bean.PicsData;
import com.zaltefen.springrain.utils.LogUtils;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ScalePhotoAdapter extends PagerAdapter {
    /**
     * Shared with the caller; changes appear after notifyDataSetChanged, and getCount reads the
     * current size on each call.
     */
    private List<PicsData.ObjBean> list;
    public ScalePhotoAdapter(List<PicsData.ObjBean> list) {
        this.list = list;
    }
    /**
     * Null until setOnClickOnceListener is called; both gestures check it and do nothing while it
     * is null.
     */
    private OnClickOnceListener mOnClickOnceListener;

    @Override
    public int getItemPosition(Object object) {
        // Reports every existing page as gone, so each notifyDataSetChanged destroys and
        // re-creates the visible pages, which picks up changed URLs but starts their image loads
        // again.
        return POSITION_NONE;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imgSrc=list.get(position).picUrl;
        LogUtils.e("test",imgSrc);
        final View view=View.inflate(App.application, R.layout.view_scaleiamge,null);
        final PhotoView imageView= view.findViewById(R.id.scaleimage_iv);
        imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if(mOnClickOnceListener!=null){
                    mOnClickOnceListener.onClickOnce();
                }
            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mOnClickOnceListener!=null){
                    mOnClickOnceListener.onClickLong();
                }
                // Returning true consumes the long press even when no listener is set, so no click
                // follows it.
                return true;
            }
        });

        final ProgressBar progressBar= view.findViewById(R.id.scaleiamge_pb);
        //gif
        if(imgSrc.endsWith(".gif")){
            Glide.with(App.application).load(imgSrc).error(R.drawable.thumbil_banner)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new GlideDrawableImageViewTarget(imageView){
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // The progress bar is hidden on failure as well as on success, leaving
                            // the error drawable visible.
                            progressBar.setVisibility(View.INVISIBLE);
                        }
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
                    });
        }else{
            Glide.with(App.application).load(imgSrc).error(R.drawable.thumbil_banner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .into(new GlideDrawableImageViewTarget(imageView){
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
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
                    });
        }
        imageView.setTag(position);
        container.addView(view);
        return view;
    }

    /**
     * Can be set at any time; existing pages read the field when a gesture fires, so a new
     * listener also applies to pages already built.
     */
    public void setOnClickOnceListener(OnClickOnceListener onClickOnceListener){
        mOnClickOnceListener=onClickOnceListener;
    }
    /**
     * onClickOnce receives single taps reported by PhotoView, and onClickLong receives long
     * presses on the image.
     */
    public interface OnClickOnceListener{
        void onClickOnce();
        void onClickLong();
    }

}
