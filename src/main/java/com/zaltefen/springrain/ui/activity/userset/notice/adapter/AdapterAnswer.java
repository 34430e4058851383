/*
 * Binds each RefeedBean.ObjBean into one item_praise_me row for a BaseQuickAdapter list. convert
 * loads the avatar through Glide into a circular drawable and the first news image through XGlide.
 * It fills the name and times from epoch milliseconds and builds two colored spans from string
 * resources plus comment text. It also registers tv_answer and ll_news as child click targets for
 * the adapter's listener. Each view it touches is written on every bind, including the empty
 * branches, because row holders are recycled and would otherwise keep an earlier item's content.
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
import com.zaltefen.springrain.ui.activity.userset.notice.bean.RefeedBean;
import com.zaltefen.springrain.utils.DateGetUtils;
import com.drarevo.app.loader.XGlide;

import java.util.Date;
import java.util.List;

public class AdapterAnswer extends BaseQuickAdapter<RefeedBean.ObjBean, BaseViewHolder> {
    public AdapterAnswer(@Nullable List<RefeedBean.ObjBean> data) {
        // item_praise_me is the same layout AdapterNotice uses; this adapter fills
        // tv_comment_title and wires tv_answer, both of which AdapterNotice hides.
        super(R.layout.item_praise_me, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefeedBean.ObjBean item) {

        final ImageView icview = helper.getView(R.id.iv_icon);
        // Placeholder and error use the same drawable, so a null or failed userImg shows the
        // default icon; DiskCacheStrategy.ALL keeps both the source and the decoded result on
        // disk.
        Glide.with(mContext)
                .load(item.userImg)
                .asBitmap()
                .placeholder(R.drawable.user_icon_thumil)
                .error(R.drawable.user_icon_thumil)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(icview) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // setResource is overridden so the decoded bitmap is wrapped in a circular
                        // RoundedBitmapDrawable instead of being set as-is; icview is final so
                        // this inner class can use it.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        icview.setImageDrawable(circularBitmapDrawable);
                    }
                });


        ImageView iv_details = helper.getView(R.id.iv_details);
        // Only the first image is shown. A null or empty list clears iv_details.
        if (item.newsFlash.imageUrls != null && item.newsFlash.imageUrls.size() > 0) {
            XGlide.with(mContext).centerCrop()
                    .load(item.newsFlash.imageUrls.get(0).imageUrl)
                    .isNoLoad(App.picstate)
                    .placeholder(R.drawable.thumbil_item_details)
                    .error(R.drawable.thumbil_item_details)
                    .into(iv_details);
        } else {
            // Clearing cancels any pending load still bound to this recycled view, so an earlier
            // item's image cannot arrive after the drawable is reset.
            Glide.clear(iv_details);
            iv_details.setImageDrawable(null);
        }
        helper.setText(R.id.tv_name, item.userName);
        // createTime must be a numeric string of epoch milliseconds; Long.parseLong throws
        // NumberFormatException when it is null or not numeric.
        helper.setText(R.id.tv_time, DateGetUtils.dateToStringA(new Date(Long.parseLong(item.createTime))));

        String commentDetailf = mContext.getString(R.string.me_yellow_refeed) + item.commentDetail;
        SpannableStringBuilder stringBuilderf = new SpannableStringBuilder(commentDetailf);
        ForegroundColorSpan foregroundColorSpanf = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_yellow_ffde00));
        // The span covers characters 2 and 3 of the combined text, so it falls inside the
        // me_yellow_refeed prefix only if that prefix has at least four characters; setSpan throws
        // if the whole text is shorter than four.
        stringBuilderf.setSpan(foregroundColorSpanf, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_comment_title, stringBuilderf);

        // tv_title is filled only when commetnDetail is present, and cleared otherwise.
        if (item.commetnDetail != null) {
            String commentDetail = mContext.getString(R.string.me_yellow) + item.commetnDetail.commentDetail;
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(commentDetail);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_yellow_ffde00));
            // This span colors the first two characters, starting at index 0 of the me_yellow
            // prefix, unlike the 2-to-4 span above.
            stringBuilder.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_title, stringBuilder);
        } else {
            helper.setText(R.id.tv_title, "");
        }

        helper.setText(R.id.tv_comment_details, item.newsFlash.title);
        // publishTime is already a long in milliseconds, so it goes to Date without parsing.
        helper.setText(R.id.tv_comment_time, DateGetUtils.dateToStringA(new Date(item.newsFlash.publishTime)));
        // These ids reach the adapter's item child click listener; taps elsewhere in the row are
        // not registered here.
        helper.addOnClickListener(R.id.tv_answer);
        helper.addOnClickListener(R.id.ll_news);
    }
}
