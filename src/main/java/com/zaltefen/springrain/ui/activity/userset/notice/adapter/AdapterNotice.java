/*
 * Binds each NoticeBean.ObjBean into the item_praise_me row shared with AdapterAnswer, reusing the
 * same avatar, image and timestamp handling. It tolerates a null newsFlash, and when there is no
 * picture it shows the details placeholder rather than an empty image. It always builds the
 * highlighted tv_title text from commetnDetail. It hides tv_answer and tv_comment_title, so
 * ll_news is the only child click target.
 */
package com.zaltefen.springrain.ui.activity.userset.notice.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.userset.notice.bean.NoticeBean;
import com.zaltefen.springrain.utils.DateGetUtils;
import com.drarevo.app.loader.XGlide;

import java.util.Date;
import java.util.List;

public class AdapterNotice extends BaseQuickAdapter<NoticeBean.ObjBean, BaseViewHolder> {
    public AdapterNotice(@Nullable List<NoticeBean.ObjBean> data) {
        super(R.layout.item_praise_me, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean.ObjBean item) {

        final ImageView icview = helper.getView(R.id.iv_icon);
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
        // The first image URL is used only when newsFlash and a non-empty imageUrls list are both
        // present.
        if (item.newsFlash != null && item.newsFlash.imageUrls != null && item.newsFlash.imageUrls.size() > 0) {
            XGlide.with(mContext).centerCrop().load(item.newsFlash.imageUrls.get(0).imageUrl)
                    .isNoLoad(App.picstate)
                    .placeholder(R.drawable.thumbil_item_details)
                    .error(R.drawable.thumbil_item_details)
                    .into(iv_details);
        } else {
            // Cancels a pending request bound to this recycled view before the placeholder is set,
            // so an earlier row's image cannot overwrite it.
            Glide.clear(iv_details);
            iv_details.setImageResource(R.drawable.thumbil_item_details);
        }

        helper.setText(R.id.tv_name, item.userName);
        // createTime must be a numeric string of epoch milliseconds; Long.parseLong throws on null
        // or non-digit input.
        helper.setText(R.id.tv_time, DateGetUtils.dateToStringA(new Date(Long.parseLong(item.createTime))));
        // commetnDetail is dereferenced unconditionally, so every notice item must carry one; a
        // null commentDetail inside it is appended as the text "null".
        String commentDetail = mContext.getString(R.string.me_yellow) + item.commetnDetail.commentDetail;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(commentDetail);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_yellow_ffde00));
        // Colors the first two characters of the combined text, which fall in the me_yellow prefix
        // when that prefix has at least two characters.
        stringBuilder.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_title, stringBuilder);
        // The title and publish time are filled only when newsFlash is present, and cleared otherwise.
        if (item.newsFlash != null) {
            helper.setText(R.id.tv_comment_details, item.newsFlash.title);
            helper.setText(R.id.tv_comment_time, DateGetUtils.dateToStringA(new Date(item.newsFlash.publishTime)));
        } else {
            helper.setText(R.id.tv_comment_details, "");
            helper.setText(R.id.tv_comment_time, "");
        }
        // setGone with false sets the view to GONE; both calls run on every bind, so the shared
        // layout's tv_answer and tv_comment_title stay hidden for notice rows.
        helper.setGone(R.id.tv_answer, false);
        helper.setGone(R.id.tv_comment_title, false);
        // ll_news is the only child click target this adapter registers.
        helper.addOnClickListener(R.id.ll_news);

    }

}
