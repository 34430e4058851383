/*
 * Binds NewsFlashBean rows of the collection list into four layouts, picked by getItemType values
 * 1 to 4, each a variant with a delete control. convert first fills what all layouts share: the
 * title, the read and comment counts and the child click ids. A switch on the item type then fills
 * that layout's own views. Images load through XGlide with App.picstate passed to isNoLoad, and
 * each slot falls back to a fixed drawable when no URL is present. Clicks are only registered
 * here; the adapter's owner receives them as child clicks keyed by view id.
 */
package com.zaltefen.springrain.ui.activity.userset.collect.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.fragment.bean.NewsFlashBean;
import com.zaltefen.springrain.utils.DateGetUtils;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.app.loader.XGlide;
import com.drarevo.utils.DateUtils;

import java.util.List;

public class AdapterNewCollect extends BaseMultiItemQuickAdapter<NewsFlashBean, BaseViewHolder> {
    /**
     * The numbers 1 to 4 here must match the values the beans return from getItemType, since
     * convert switches on the same numbers to choose which views to fill.
     */
    public AdapterNewCollect(List<NewsFlashBean> data) {
        super(data);
        addItemType(1, R.layout.item_news_normal_delete);
        addItemType(2, R.layout.item_news_team_delete);
        addItemType(3, R.layout.item_news_images_delete);
        addItemType(4, R.layout.item_news_text_delete);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsFlashBean item) {

        helper.setText(R.id.tv_title, item.title);
        TextView tv_title = (TextView) helper.getView(R.id.tv_title);
        // Unread titles are selected and read ones are not, so the layout's state-based styling
        // can mark unread items.
        tv_title.setSelected(!item.isRead);
        TextView tv_hot = (TextView) helper.getView(R.id.tv_hot);
        // readNum must be a decimal integer string, since Integer.parseInt runs on it each time it
        // is used. Above 999 the hot label is selected, so "1500" selects it and "999" does not,
        // and the text comes from DateGetUtils.getNumberFormat. When readNum is null, only the
        // selected state is cleared.
        if (item.readNum != null) {
            LogUtils.d("AdapterNew", "条目限制999" + (Integer.parseInt(item.readNum) > 999));
            tv_hot.setSelected(Integer.parseInt(item.readNum) > 999);
            helper.setText(R.id.tv_hot, DateGetUtils.getNumberFormat(Integer.parseInt(item.readNum)));
        } else {
            tv_hot.setSelected(false);
        }

        // The comment count drives three things: tv_comment is selected and ll_comment_text is
        // shown only when the count is above zero, while the raw string is always set as text. For
        // "0" the block is hidden and unselected, for "3" it is shown and selected, and null hides
        // and unselects it.
        TextView tv_comment = (TextView) helper.getView(R.id.tv_comment);
        if (item.commentNum != null) {
            tv_comment.setSelected(Integer.parseInt(item.commentNum) > 0);
        } else {
            tv_comment.setSelected(false);
        }
        helper.setText(R.id.tv_comment, item.commentNum);
        if (item.commentNum != null) {
            helper.setGone(R.id.ll_comment_text, Integer.parseInt(item.commentNum) > 0);
        } else {
            helper.setGone(R.id.ll_comment_text, false);
        }
        // Child click ids are added on every bind for every type, tv_delete among them, so the
        // receiving listener must tell the actions apart by view id.
        helper.addOnClickListener(R.id.ll_item);
        helper.addOnClickListener(R.id.iv_image_flash);
        helper.addOnClickListener(R.id.tv_share);
        helper.addOnClickListener(R.id.tv_prise);
        helper.addOnClickListener(R.id.tv_comment_flash);
        helper.addOnClickListener(R.id.tv_all_text);
        helper.addOnClickListener(R.id.tv_delete);
        switch (item.getItemType()) {
            case 1:
                helper.setText(R.id.tv_from, item.author);
                // publishTime goes through DateUtils.formatDateLong with the pattern "yyyy-MM-dd
                // HH:mm", and getInterval turns that result into the text shown in tv_time. Types
                // 2 to 4 repeat this step.
                String interval = com.example.b_common.utils.DateUtils.getInterval(DateUtils.formatDateLong(item.publishTime, "yyyy-MM-dd HH:mm"), "");
                helper.setText(R.id.tv_time, interval);
                ImageView view = helper.getView(R.id.iv_image);
                LogUtils.d("AdapterNew", "图片条目的数量" + (item.imageUrls == null ? 0 : item.imageUrls.size()));
                // The guard checks the list, its first element and that element's URL before
                // loading. Otherwise the placeholder is set directly, which also replaces any
                // image left from an earlier bind of this recycled row.
                if (item.imageUrls != null && item.imageUrls.size() > 0 && item.imageUrls.get(0) != null && item.imageUrls.get(0).imageUrl != null) {
                    XGlide.with(mContext).centerCrop().load(item.imageUrls.get(0).imageUrl).isNoLoad(App.picstate)
                            .placeholder(R.drawable.thumbil_item_details).error(R.drawable.thumbil_item_details).into(view);
                } else {
                    view.setImageResource(R.drawable.thumbil_item_details);
                }

                // The tv_type badge follows a priority. A reportId equal to "5" after trimming
                // shows home_live in yellow with the live tag and button; otherwise isRun "1"
                // shows match_living_tag; otherwise istop "1" shows location_top in red; otherwise
                // the badge is hidden. A reportId of " 5 " still matches because of the trim.
                if (item.reportId != null && "5".equals(item.reportId.trim())) {

                    helper.setGone(R.id.tv_type, true);
                    helper.setText(R.id.tv_type, mContext.getResources().getString(R.string.home_live));
                    helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_yellow_ffde00));
                    helper.setGone(R.id.iv_live_tag, true);
                    helper.setGone(R.id.iv_live_but, true);
                } else {
                    helper.setGone(R.id.iv_live_tag, false);
                    helper.setGone(R.id.iv_live_but, false);
                    if (TextUtils.equals("1", item.isRun)) {
                        helper.setGone(R.id.tv_type, true);
                        helper.setText(R.id.tv_type, mContext.getResources().getString(R.string.match_living_tag));
                        helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_yellow_ffde00));
                    } else {
                        if ("1".equals(item.istop)) {
                            helper.setGone(R.id.tv_type, true);
                            helper.setText(R.id.tv_type, mContext.getResources().getString(R.string.location_top));
                            helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_red_top));
                        } else {
                            helper.setGone(R.id.tv_type, false);
                        }
                    }
                }
                // A non-empty expired string overrides any badge chosen above with its own text in
                // grey, but leaves iv_live_tag and iv_live_but as they were set.
                if (!TextUtils.isEmpty(item.expired)) {
                    helper.setGone(R.id.tv_type, true);
                    helper.setText(R.id.tv_type, item.expired);
                    helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_text_grey_999999));
                }


                if (!TextUtils.isEmpty(item.videoTime)) {
                    helper.setGone(R.id.tv_video_time, true);
                    helper.setText(R.id.tv_video_time, item.videoTime);
                } else {
                    helper.setGone(R.id.tv_video_time, false);
                }

                break;
            // Uses the same author, time and badge handling as type 1, but with the player
            // placeholder and no live or running badge. A center video icon is shown together with
            // tv_video_time.
            case 2:
                helper.setText(R.id.tv_from, item.author);
                String interval1 = com.example.b_common.utils.DateUtils.getInterval(DateUtils.formatDateLong(item.publishTime, "yyyy-MM-dd HH:mm"), "");
                helper.setText(R.id.tv_time, interval1);
                ImageView viewOne = helper.getView(R.id.iv_image);
                if (item.imageUrls != null && item.imageUrls.size() > 0 && item.imageUrls.get(0) != null && item.imageUrls.get(0).imageUrl != null) {
                    XGlide.with(mContext).centerCrop().load(item.imageUrls.get(0).imageUrl).isNoLoad(App.picstate)
                            .placeholder(R.drawable.thumbil_player_bg).error(R.drawable.thumbil_player_bg).into(viewOne);
                } else {
                    viewOne.setImageResource(R.drawable.thumbil_player_bg);
                }
                if ("1".equals(item.istop)) {
                    helper.setGone(R.id.tv_type, true);
                    helper.setText(R.id.tv_type, mContext.getResources().getString(R.string.location_top));
                    helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_red_top));
                } else {
                    helper.setGone(R.id.tv_type, false);
                }
                if (!TextUtils.isEmpty(item.expired)) {
                    helper.setGone(R.id.tv_type, true);
                    helper.setText(R.id.tv_type, item.expired);
                    helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_text_grey_999999));
                }

                if (!TextUtils.isEmpty(item.videoTime)) {
                    helper.setGone(R.id.tv_video_time, true);
                    helper.setGone(R.id.iv_vedio_center, true);
                    helper.setText(R.id.tv_video_time, item.videoTime);
                } else {
                    helper.setGone(R.id.tv_video_time, false);
                    helper.setGone(R.id.iv_vedio_center, false);
                }
                // isEmpty runs first, so an empty or null picNum skips parseInt, and a non-empty
                // value must be an integer string. "0" hides the count, while "4" shows "4"
                // followed by the picture string.
                if (!TextUtils.isEmpty(item.picNum) && Integer.parseInt(item.picNum) > 0) {
                    helper.setGone(R.id.tv_pic_num, true);
                    helper.setText(R.id.tv_pic_num, item.picNum + mContext.getResources().getString(R.string.picture));
                } else {
                    helper.setGone(R.id.tv_pic_num, false);
                }

                break;
            case 3:
                helper.setText(R.id.tv_from, item.author);
                String interval2 = com.example.b_common.utils.DateUtils.getInterval(DateUtils.formatDateLong(item.publishTime, "yyyy-MM-dd HH:mm"), "");
                helper.setText(R.id.tv_time, interval2);
                ImageView iv_image_one = helper.getView(R.id.iv_image_one);
                ImageView iv_image_tow = helper.getView(R.id.iv_image_tow);
                ImageView iv_image_three = helper.getView(R.id.iv_image_three);
                // Each of the three slots loads the image at its own index only when the list is
                // long enough and that entry and its URL are non-null. With two URLs, iv_image_one
                // and iv_image_tow load them and iv_image_three gets the placeholder.
                if (item.imageUrls != null && item.imageUrls.size() > 0 && item.imageUrls.get(0) != null && item.imageUrls.get(0).imageUrl != null) {
                    XGlide.with(mContext).centerCrop().load(item.imageUrls.get(0).imageUrl).isNoLoad(App.picstate)
                            .placeholder(R.drawable.thumbil_item_details).error(R.drawable.thumbil_item_details).into(iv_image_one);
                } else {
                    iv_image_one.setImageResource(R.drawable.thumbil_item_details);
                }
                if (item.imageUrls != null && item.imageUrls.size() > 1 && item.imageUrls.get(1) != null && item.imageUrls.get(1).imageUrl != null) {
                    XGlide.with(mContext).centerCrop().load(item.imageUrls.get(1).imageUrl).isNoLoad(App.picstate)
                            .placeholder(R.drawable.thumbil_item_details).error(R.drawable.thumbil_item_details).into(iv_image_tow);
                } else {
                    iv_image_tow.setImageResource(R.drawable.thumbil_item_details);
                }
                if (item.imageUrls != null && item.imageUrls.size() > 2 && item.imageUrls.get(2) != null && item.imageUrls.get(2).imageUrl != null) {
                    XGlide.with(mContext).centerCrop().load(item.imageUrls.get(2).imageUrl).isNoLoad(App.picstate)
                            .placeholder(R.drawable.thumbil_item_details).error(R.drawable.thumbil_item_details).into(iv_image_three);
                } else {
                    iv_image_three.setImageResource(R.drawable.thumbil_item_details);
                }
                if ("1".equals(item.istop)) {
                    helper.setGone(R.id.tv_type, true);
                    helper.setText(R.id.tv_type, mContext.getResources().getString(R.string.location_top));
                    helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_red_top));
                } else {
                    helper.setGone(R.id.tv_type, false);
                }
                if (!TextUtils.isEmpty(item.expired)) {
                    helper.setGone(R.id.tv_type, true);
                    helper.setText(R.id.tv_type, item.expired);
                    helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_text_grey_999999));
                }
                if (!TextUtils.isEmpty(item.picNum) && Integer.parseInt(item.picNum) > 0) {
                    helper.setGone(R.id.tv_pic_num, true);
                    helper.setText(R.id.tv_pic_num, item.picNum + mContext.getResources().getString(R.string.picture));
                } else {
                    helper.setGone(R.id.tv_pic_num, false);
                }

                break;
            case 4:
                // The text layout has no tv_from. It shows content in tv_details and the tag icon,
                // which uses fitCenter and falls back to ic_icon when tagInfo or its imgUrl is
                // null.
                String interval3 = com.example.b_common.utils.DateUtils.getInterval(DateUtils.formatDateLong(item.publishTime, "yyyy-MM-dd HH:mm"), "");
                helper.setText(R.id.tv_time, interval3);
                helper.setText(R.id.tv_details, item.content);
                ImageView iv_icon = helper.getView(R.id.iv_icon);
                if (item.tagInfo != null && item.tagInfo.imgUrl != null) {
                    XGlide.with(mContext).fitCenter().load(item.tagInfo.imgUrl).isNoLoad(App.picstate)
                            .placeholder(R.mipmap.ic_icon).error(R.mipmap.ic_icon).into(iv_icon);
                } else {
                    iv_icon.setImageResource(R.mipmap.ic_icon);
                }
                ImageView iv_image_flash = helper.getView(R.id.iv_image_flash);
                // With no images, Glide.clear drops any load still bound to this recycled view and
                // the drawable is nulled, so the slot shows nothing rather than an earlier row's
                // image.
                if (item.imageUrls == null || item.imageUrls.size() <= 0) {
                    Glide.clear(iv_image_flash);
                    iv_image_flash.setImageDrawable(null);
                } else {
                    XGlide.with(mContext).centerCrop().load(item.imageUrls.get(0).imageUrl).isNoLoad(App.picstate)
                            .placeholder(R.drawable.thumbil_player_bg).error(R.drawable.thumbil_player_bg).into(iv_image_flash);

                }
                // The share, praise and comment counts are shown as the raw strings from the bean,
                // unlike readNum, which is reformatted.
                helper.setText(R.id.tv_share, item.shareNum);
                helper.setText(R.id.tv_prise, item.praiseNum);
                helper.setText(R.id.tv_comment_flash, item.commentNum);
                // isShowBigImage switches between the two footers, so exactly one of
                // ll_bootom_icon and ll_flash_bottom is visible.
                if (item.isShowBigImage) {
                    helper.setGone(R.id.ll_bootom_icon, false);
                    helper.setGone(R.id.ll_flash_bottom, true);
                } else {
                    helper.setGone(R.id.ll_bootom_icon, true);
                    helper.setGone(R.id.ll_flash_bottom, false);
                }
                // imageType "1" labels the image with the pic string and "2" with gif_text. Any
                // other value, null included, hides tv_image.
                if ("1".equals(item.imageType)) {
                    helper.setGone(R.id.tv_image, true);
                    helper.setText(R.id.tv_image, mContext.getString(R.string.pic));
                } else if ("2".equals(item.imageType)) {
                    helper.setGone(R.id.tv_image, true);
                    helper.setText(R.id.tv_image, mContext.getString(R.string.gif_text));
                } else {
                    helper.setGone(R.id.tv_image, false);
                }
                // tv_all_text, whose click is registered above, is shown only when nid is
                // non-empty. Null and "" both hide it.
                if (item.nid == null || item.nid.length() <= 0) {
                    helper.setGone(R.id.tv_all_text, false);
                } else {
                    helper.setGone(R.id.tv_all_text, true);
                }

                break;
            default:
                break;
        }


    }


}
