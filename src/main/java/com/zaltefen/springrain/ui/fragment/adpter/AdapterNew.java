/*
 * Binds news entries of four layouts in one list and picks each row's layout from the item's
 * getItemType. convert first sets the fields common to all layouts: title read state, read count,
 * comment count and the child-click targets. A switch then fills the views of the item's own
 * layout. Types 1 to 3 are article rows with author, relative time, thumbnails and a tag label.
 * Type 4 is a flash-news row with an icon, an optional image, share, praise and comment counts,
 * and a collapsed or expanded body. The switch has no branch for other values.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * 新闻快讯
 */
public class AdapterNew extends BaseMultiItemQuickAdapter<NewsFlashBean, BaseViewHolder> {
    public AdapterNew(List<NewsFlashBean> data) {
        super(data);

        // Maps item types to layouts: 1 normal, 2 team, 3 images, 4 text. getItemType must return
        // one of these for the switch in convert to fill the row.
        addItemType(1, R.layout.item_news_normal);
        addItemType(2, R.layout.item_news_team);
        addItemType(3, R.layout.item_news_images);
        addItemType(4, R.layout.item_news_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsFlashBean item) {
        helper.setText(R.id.tv_title, item.title);
        TextView tv_title = helper.getView(R.id.tv_title);
        // Unread titles are drawn in the selected state and read ones unselected.
        tv_title.setSelected(!item.isRead);
        TextView tv_hot = helper.getView(R.id.tv_hot);
        // When readNum is non-null it must be an integer string, since Integer.parseInt throws
        // NumberFormatException otherwise. A count above 999 selects tv_hot, so 1000 is
        // highlighted and 999 is not. When readNum is null, tv_hot is unselected and its text is
        // not updated.
        if (item.readNum != null) {
            LogUtils.d("AdapterNew", "条目限制999" + (Integer.parseInt(item.readNum) > 999));
            tv_hot.setSelected(Integer.parseInt(item.readNum) > 999);
            helper.setText(R.id.tv_hot, DateGetUtils.getNumberFormat(Integer.parseInt(item.readNum)));
        } else {
            tv_hot.setSelected(false);
        }

        TextView tv_comment = helper.getView(R.id.tv_comment);
        // A comment count above 0 selects tv_comment, and null or 0 leaves it unselected. The raw
        // commentNum string, null included, then becomes its text.
        if (item.commentNum != null) {
            tv_comment.setSelected(Integer.parseInt(item.commentNum) > 0);
        } else {
            tv_comment.setSelected(false);
        }
        helper.setText(R.id.tv_comment, item.commentNum);

        // ll_comment_text is visible only when commentNum is non-null and parses to a number
        // greater than 0.
        if (item.commentNum != null) {
            helper.setGone(R.id.ll_comment_text, Integer.parseInt(item.commentNum) > 0);
        } else {
            helper.setGone(R.id.ll_comment_text, false);
        }

        // These seven ids come from the different layouts, and a tap reaches the adapter's
        // child-click listener with the id of the view that was tapped.
        helper.addOnClickListener(R.id.ll_item);
        helper.addOnClickListener(R.id.iv_image_flash);
        helper.addOnClickListener(R.id.ll_share);
        helper.addOnClickListener(R.id.ll_prise);
        helper.addOnClickListener(R.id.ll_commet_flash);
        helper.addOnClickListener(R.id.tv_all_text);
        helper.addOnClickListener(R.id.tv_image);


        // Types 1 to 4 each format publishTime as yyyy-MM-dd HH:mm and pass that string, with an
        // empty second argument, to getInterval to get the displayed time.
        switch (item.getItemType()) {
            case 1:
                //默认列表
                helper.setText(R.id.tv_from, item.author);
                //时间
                String changeTime = DateUtils.formatDateLong(item.publishTime, "yyyy-MM-dd HH:mm");
                String timeSystem = com.example.b_common.utils.DateUtils.getInterval(changeTime, "");
                helper.setText(R.id.tv_time, timeSystem);
                //加载icon
                ImageView view = helper.getView(R.id.iv_image);
                LogUtils.d("AdapterNew", "图片条目的数量" + (item.imageUrls != null ? item.imageUrls.size() : 0));
                // The thumbnail loads only when the list, its first element and that element's
                // imageUrl are all non-null. Otherwise the placeholder drawable is set directly,
                // so a recycled row never shows the previous item's picture.
                if (item.imageUrls != null && item.imageUrls.size() > 0 && item.imageUrls.get(0) != null && item.imageUrls.get(0).imageUrl != null) {
                    //加载
                    XGlide.with(mContext)
                            .centerCrop()
                            .load(item.imageUrls.get(0).imageUrl)
                            .isNoLoad(App.picstate)
                            .placeholder(R.drawable.thumbil_item_details)
                            .error(R.drawable.thumbil_item_details)
                            .into(view);
                } else {
                    view.setImageResource(R.drawable.thumbil_item_details);
                }

                // A reportId equal to 5 after trimming marks a live entry. tv_type then shows the
                // home_live label in yellow and both live icons appear. Otherwise the live icons
                // are hidden, and tv_type shows one label in this order of priority: the running
                // label in yellow when isRun is 1, then the top label in red when istop is 1. If
                // neither applies, tv_type is hidden.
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
                    } else if ("1".equals(item.istop)) {
                        helper.setGone(R.id.tv_type, true);
                        helper.setText(R.id.tv_type, mContext.getResources().getString(R.string.location_top));
                        helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_red_top));
                    } else {
                        helper.setGone(R.id.tv_type, false);
                    }
                }


                // A non-empty expired string is checked after the label choice above and replaces
                // it. It shows expired in grey even on a live, running or top item.
                if (!TextUtils.isEmpty(item.expired)) {
                    helper.setGone(R.id.tv_type, true);
                    helper.setText(R.id.tv_type, item.expired);
                    helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_text_grey_999999));
                }

                // The duration label is shown only when videoTime is non-empty, and it is hidden
                // otherwise.
                if (!TextUtils.isEmpty(item.videoTime)) {
                    helper.setGone(R.id.tv_video_time, true);
                    helper.setText(R.id.tv_video_time, item.videoTime);
                } else {
                    helper.setGone(R.id.tv_video_time, false);
                }
                break;
            case 2:
                //默认有球队icon
                helper.setText(R.id.tv_from, item.author);
                //时间
                String changeTime_icon = DateUtils.formatDateLong(item.publishTime, "yyyy-MM-dd HH:mm");
                String timeSystem_icon = com.example.b_common.utils.DateUtils.getInterval(changeTime_icon, "");
                helper.setText(R.id.tv_time, timeSystem_icon);
                //加载icon
                ImageView viewOne = helper.getView(R.id.iv_image);
                // Type 2 uses the player background drawable as its placeholder, error and
                // fallback image, not the item-details drawable used by types 1 and 3.
                if (item.imageUrls != null && item.imageUrls.size() > 0 && item.imageUrls.get(0) != null && item.imageUrls.get(0).imageUrl != null) {
                    //加载
                    XGlide.with(mContext)
                            .centerCrop()
                            .load(item.imageUrls.get(0).imageUrl)
                            .isNoLoad(App.picstate)
                            .placeholder(R.drawable.thumbil_player_bg)
                            .error(R.drawable.thumbil_player_bg)
                            .into(viewOne);
                } else {
                    viewOne.setImageResource(R.drawable.thumbil_player_bg);
                }
                // Type 2 has no live or running label, so tv_type shows only the top label. A
                // non-empty expired string again replaces it just below.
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

                // A non-empty videoTime shows the duration and the centred video icon together,
                // and an empty one hides both.
                if (!TextUtils.isEmpty(item.videoTime)) {
                    helper.setGone(R.id.tv_video_time, true);
                    helper.setGone(R.id.iv_vedio_center, true);
                    helper.setText(R.id.tv_video_time, item.videoTime);
                } else {
                    helper.setGone(R.id.tv_video_time, false);
                    helper.setGone(R.id.iv_vedio_center, false);
                }

                // picNum is checked for emptiness before parsing and must then be an integer
                // string. For 4 the label reads 4 followed by the picture string, and 0 or a
                // negative count hides it.
                if (!TextUtils.isEmpty(item.picNum) && Integer.parseInt(item.picNum) > 0) {
                    helper.setGone(R.id.tv_pic_num, true);
                    helper.setText(R.id.tv_pic_num, item.picNum + mContext.getResources().getString(R.string.picture));
                } else {
                    helper.setGone(R.id.tv_pic_num, false);
                }
                break;
            case 3:
                //三张图title

                helper.setText(R.id.tv_from, item.author);
                //时间
                String changeTime_imagesThree = DateUtils.formatDateLong(item.publishTime, "yyyy-MM-dd HH:mm");
                String timeSystem_imagesThree = com.example.b_common.utils.DateUtils.getInterval(changeTime_imagesThree, "");
                helper.setText(R.id.tv_time, timeSystem_imagesThree);


                //加载icon
                ImageView iv_image_one = helper.getView(R.id.iv_image_one);
                ImageView iv_image_tow = helper.getView(R.id.iv_image_tow);
                ImageView iv_image_three = helper.getView(R.id.iv_image_three);

                // Each of the three thumbnails loads only if the list reaches that index and the
                // entry and its URL are non-null. With two URLs, the first two load and the third
                // gets the placeholder.
                if (item.imageUrls != null && item.imageUrls.size() > 0 && item.imageUrls.get(0) != null && item.imageUrls.get(0).imageUrl != null) {
                    //加载
                    XGlide.with(mContext)
                            .centerCrop()
                            .load(item.imageUrls.get(0).imageUrl)
                            .isNoLoad(App.picstate)
                            .placeholder(R.drawable.thumbil_item_details)
                            .error(R.drawable.thumbil_item_details)
                            .into(iv_image_one);
                } else {
                    iv_image_one.setImageResource(R.drawable.thumbil_item_details);
                }

                if (item.imageUrls != null && item.imageUrls.size() > 1 && item.imageUrls.get(1) != null && item.imageUrls.get(1).imageUrl != null) {
                    //加载
                    XGlide.with(mContext)
                            .centerCrop()
                            .load(item.imageUrls.get(1).imageUrl)
                            .isNoLoad(App.picstate)
                            .placeholder(R.drawable.thumbil_item_details)
                            .error(R.drawable.thumbil_item_details)
                            .into(iv_image_tow);
                } else {
                    iv_image_tow.setImageResource(R.drawable.thumbil_item_details);
                }

                if (item.imageUrls != null && item.imageUrls.size() > 2 && item.imageUrls.get(2) != null && item.imageUrls.get(2).imageUrl != null) {
                    //加载
                    XGlide.with(mContext)
                            .centerCrop()
                            .load(item.imageUrls.get(2).imageUrl)
                            .isNoLoad(App.picstate)
                            .placeholder(R.drawable.thumbil_item_details)
                            .error(R.drawable.thumbil_item_details)
                            .into(iv_image_three);
                } else {
                    iv_image_three.setImageResource(R.drawable.thumbil_item_details);
                }

                // Same top label as type 2, which the non-empty expired check below can replace.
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
                //快讯
                //时间
                String changeTime_flash = DateUtils.formatDateLong(item.publishTime, "yyyy-MM-dd HH:mm");
                String timeSystem_flash = com.example.b_common.utils.DateUtils.getInterval(changeTime_flash, "");
                helper.setText(R.id.tv_time, timeSystem_flash);
                //快讯内容开始
                helper.setText(R.id.tv_details, item.content);
                // The same content goes into both a short and a full text view, and isShowBigImage
                // below decides which one is visible.
                helper.setText(R.id.tv_details_all, item.content);
                //加载icon
                ImageView iv_icon = helper.getView(R.id.iv_icon);
                // The tag icon uses fitCenter and falls back to the app icon mipmap when tagInfo
                // or its imgUrl is null.
                if (item.tagInfo != null && item.tagInfo.imgUrl != null) {
                    //加载
                    XGlide.with(mContext)
                            .fitCenter()
                            .load(item.tagInfo.imgUrl)
                            .isNoLoad(App.picstate)
                            .placeholder(R.mipmap.ic_icon)
                            .error(R.mipmap.ic_icon)
                            .into(iv_icon);
                } else {
                    iv_icon.setImageResource(R.mipmap.ic_icon);
                }


                ImageView iv_image_flash = helper.getView(R.id.iv_image_flash);
                // Here the list is checked only for null and emptiness before element 0's URL is
                // loaded. The image view is shown when there is at least one entry and hidden when
                // there is none.
                if (item.imageUrls != null && item.imageUrls.size() > 0) {

                    //加载
                    XGlide.with(mContext)
                            .fitCenter()
                            .load(item.imageUrls.get(0).imageUrl)
                            .isNoLoad(App.picstate)
                            .placeholder(R.drawable.thum_item_details_big)
                            .error(R.drawable.thum_item_details_big)
                            .into(iv_image_flash);
                    helper.setGone(R.id.iv_image_flash, true);
                } else {
                    helper.setGone(R.id.iv_image_flash, false);
                }
                // The share, praise and comment counts are set as their raw strings, and tv_prise
                // is selected when isPraise is the string 1.
                helper.setText(R.id.tv_share, item.shareNum);
                helper.setText(R.id.tv_prise, item.praiseNum);
                TextView tv_prise = helper.getView(R.id.tv_prise);
                tv_prise.setSelected("1".equals(item.isPraise));
                helper.setText(R.id.tv_comment_flash, item.commentNum);

                //快讯展示切换
                if (item.isShowBigImage) {
                    // When isShowBigImage is true the row expands: the full text and
                    // ll_flash_bottom show, while the short text and ll_bootom_icon hide. When it
                    // is false, all four are reversed.
                    helper.setGone(R.id.ll_bootom_icon, false);
                    helper.setGone(R.id.ll_flash_bottom, true);
                    helper.setGone(R.id.tv_details, false);
                    helper.setGone(R.id.tv_details_all, true);
                } else {
                    helper.setGone(R.id.ll_bootom_icon, true);
                    helper.setGone(R.id.ll_flash_bottom, false);
                    helper.setGone(R.id.tv_details, true);
                    helper.setGone(R.id.tv_details_all, false);
                }

                // imageType 1 labels tv_image with the pic string and 2 with the gif_text string.
                // Any other value, null included, hides it.
                if ("1".equals(item.imageType)) {
                    //图片
                    helper.setGone(R.id.tv_image, true);
                    helper.setText(R.id.tv_image, mContext.getString(R.string.pic));
                } else if ("2".equals(item.imageType)) {
                    helper.setGone(R.id.tv_image, true);
                    helper.setText(R.id.tv_image, mContext.getString(R.string.gif_text));
                } else {
                    helper.setGone(R.id.tv_image, false);
                }

                // tv_all_text is shown only when nid is a non-null, non-empty string.
                if (item.nid != null && item.nid.length() > 0) {
                    helper.setGone(R.id.tv_all_text, true);
                } else {
                    helper.setGone(R.id.tv_all_text, false);
                }


                break;
        }
    }


}
