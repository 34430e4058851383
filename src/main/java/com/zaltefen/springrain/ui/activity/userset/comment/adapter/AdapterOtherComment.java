/*
 * Binds comment rows from item_other_comment with the same fields as AdapterMyComment: a circular
 * avatar, the name, the comment text and time, and the commented news item's first image, title
 * and publish time. It differs in two ways. A news item without images shows the placeholder
 * thumbnail instead of an empty view. Only ll_news is registered for clicks, so these rows offer
 * no delete action.
 */
package com.zaltefen.springrain.ui.activity.userset.comment.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.userset.comment.bean.CommentBean;
import com.zaltefen.springrain.utils.DateGetUtils;
import com.drarevo.app.loader.XGlide;

import java.util.Date;
import java.util.List;

public class AdapterOtherComment extends BaseQuickAdapter<CommentBean.ObjBean, BaseViewHolder> {
    public AdapterOtherComment(@Nullable List<CommentBean.ObjBean> data) {
        super(R.layout.item_other_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean.ObjBean item) {
        final ImageView icview = helper.getView(R.id.iv_icon);
        // The avatar is loaded as a bitmap and shown through a circular RoundedBitmapDrawable.
        // user_icon_thumil covers both loading and failure.
        Glide.with(mContext)
                .load(item.userImg)
                .asBitmap()
                .placeholder(R.drawable.user_icon_thumil)
                .error(R.drawable.user_icon_thumil)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(icview) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        icview.setImageDrawable(circularBitmapDrawable);
                    }
                });
        ImageView iv_details = helper.getView(R.id.iv_details);

        // Only the first image of the news item is used. Without images, iv_details is reset to
        // the placeholder.
        if (item.newsFlash != null && item.newsFlash.imageUrls != null && item.newsFlash.imageUrls.size() > 0) {
            XGlide.with(mContext).centerCrop().load(item.newsFlash.imageUrls.get(0).imageUrl)
                    .isNoLoad(App.picstate)
                    .placeholder(R.drawable.thumbil_item_details)
                    .error(R.drawable.thumbil_item_details)
                    .into(iv_details);
        } else {
            Glide.clear(iv_details);
            iv_details.setImageResource(R.drawable.thumbil_item_details);
        }
        helper.setText(R.id.tv_name, item.userName);
        helper.setText(R.id.tv_comment_title, item.commentDetail);
        if (!TextUtils.isEmpty(item.createTime)) {
            // createTime must be a decimal string of epoch milliseconds. An empty or null value
            // skips tv_time in this bind, and a non-numeric value throws NumberFormatException.
            helper.setText(R.id.tv_time, DateGetUtils.dateToStringA(new Date(Long.parseLong(item.createTime))));
        }

        // Title and news time depend on a positive publishTime, so both are cleared together.
        if (item.newsFlash != null && item.newsFlash.publishTime > 0) {
            helper.setText(R.id.tv_comment_details, item.newsFlash.title);
            helper.setText(R.id.tv_comment_time, DateGetUtils.dateToStringA(new Date(item.newsFlash.publishTime)));
        } else {
            helper.setText(R.id.tv_comment_details, "");
            helper.setText(R.id.tv_comment_time, "");
        }

        // Passing false hides tv_count and tv_comment in every row.
        helper.setGone(R.id.tv_count, false);
        helper.setGone(R.id.tv_comment, false);
        // Only the news preview is registered, so the item-child click listener receives taps on
        // ll_news and nothing else from these rows.
        helper.addOnClickListener(R.id.ll_news);
    }
}
