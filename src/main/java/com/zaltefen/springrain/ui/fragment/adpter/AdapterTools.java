/*
 * Binds tool entries as a name and a round icon. Glide loads the icon as a bitmap, and a custom
 * target wraps it in a circular drawable before showing it. The user icon is used as placeholder
 * and on error.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.fragment.bean.ToolsBean;

import java.util.List;

public class AdapterTools extends BaseQuickAdapter<ToolsBean.ObjBean, BaseViewHolder> {
    public AdapterTools(int layoutResId, @Nullable List<ToolsBean.ObjBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToolsBean.ObjBean item) {
        helper.setText(R.id.tv_name, item.toolName);
        final ImageView iv_icon = (ImageView) helper.getView(R.id.iv_icon);
        // asBitmap makes the target receive a Bitmap it can wrap, and DiskCacheStrategy.ALL caches
        // both the source and the resized result on disk.
        Glide.with(mContext)
                .load(item.toolImg)
                .asBitmap()
                .placeholder(R.drawable.user_icon_thumil)
                .error(R.drawable.user_icon_thumil)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(iv_icon) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The bitmap is wrapped instead of set directly, and setCircular clips it
                        // to a circle before it reaches the view.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv_icon.setImageDrawable(circularBitmapDrawable);

                    }
                });
    }
}
