/*
 * Binds each row of the user's own comment list from item_my_comment. A row shows a circular
 * avatar, the commenter's name, the comment text and its time, and a preview of the commented news
 * item with its first image, title and publish time. Clicks on ll_news and tv_delete are passed to
 * the item-child click listener that MyCommentActivity sets, which opens the news item or deletes
 * the comment.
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

public class AdapterMyComment extends BaseQuickAdapter<CommentBean.ObjBean, BaseViewHolder> {
    public AdapterMyComment(@Nullable List<CommentBean.ObjBean> data) {
        super(R.layout.item_my_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean.ObjBean item) {
        final ImageView icview = helper.getView(R.id.iv_icon);
        // The avatar is decoded as a bitmap, and the custom target wraps it in a circular
        // RoundedBitmapDrawable before showing it. The same drawable serves as placeholder and
        // error image.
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

        // Only the first image of the news item is shown. With no images, iv_details is cleared
        // here.
        if (item.newsFlash != null && item.newsFlash.imageUrls != null && item.newsFlash.imageUrls.size() > 0) {
            XGlide.with(mContext).centerCrop().load(item.newsFlash.imageUrls.get(0).imageUrl)
                    .isNoLoad(App.picstate)
                    .placeholder(R.drawable.thumbil_item_details)
                    .error(R.drawable.thumbil_item_details)
                    .into(iv_details);
        } else {
            Glide.clear(iv_details);
            iv_details.setImageDrawable(null);
        }
        helper.setText(R.id.tv_name, item.userName);
        helper.setText(R.id.tv_comment_title, item.commentDetail);
        if (!TextUtils.isEmpty(item.createTime)) {
            // createTime is a decimal string of milliseconds since the epoch, turned into a Date
            // and formatted by DateGetUtils. A null or empty value leaves tv_time unset in this
            // bind. A non-numeric value throws NumberFormatException.
            helper.setText(R.id.tv_time, DateGetUtils.dateToStringA(new Date(Long.parseLong(item.createTime))));
        }

        // The news title and publish time are shown only when publishTime is positive. Zero, a
        // negative value or a missing newsFlash blanks both, so a reused row does not keep another
        // item's text.
        if (item.newsFlash != null && item.newsFlash.publishTime > 0) {
            helper.setText(R.id.tv_comment_details, item.newsFlash.title);
            helper.setText(R.id.tv_comment_time, DateGetUtils.dateToStringA(new Date(item.newsFlash.publishTime)));
        } else {
            helper.setText(R.id.tv_comment_details, "");
            helper.setText(R.id.tv_comment_time, "");
        }

        // setGone with false hides tv_count and tv_comment in every row.
        helper.setGone(R.id.tv_count, false);
        helper.setGone(R.id.tv_comment, false);
        // Registering ll_news and tv_delete sends their taps, with the row position, to the
        // adapter's item-child click listener.
        helper.addOnClickListener(R.id.ll_news);
        helper.addOnClickListener(R.id.tv_delete);
    }
}
