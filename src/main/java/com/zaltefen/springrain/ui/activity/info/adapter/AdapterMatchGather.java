/*
 * Binds news items into the item_news_normal row: title, read and comment counts, a relative
 * publish time, a thumbnail and an optional label. BaseQuickAdapter calls convert once for each
 * bound row. Rows are recycled, so every branch sets each view's state both ways and nothing from
 * a previous item carries over.
 */
package com.zaltefen.springrain.ui.activity.info.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.fragment.bean.NewsFlashBean;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.app.loader.XGlide;
import com.drarevo.utils.DateUtils;

import java.util.List;

public class AdapterMatchGather extends BaseQuickAdapter<NewsFlashBean, BaseViewHolder> {

    public AdapterMatchGather( @Nullable List<NewsFlashBean> data) {
        super(R.layout.item_news_normal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsFlashBean item) {

        helper.setText(R.id.tv_title, item.title);

        TextView tv_title = helper.getView(R.id.tv_title);
        // The selected flag is on for unread items and off once isRead is true.
        tv_title.setSelected(!item.isRead);

        TextView tv_hot = helper.getView(R.id.tv_hot);
        // readNum is a numeric string. Null leaves the flag off, and text that does not parse
        // throws NumberFormatException. For example, "1200" turns the flag on and "999" leaves it
        // off.
        if (item.readNum != null) {
            LogUtils.d("AdapterMatchGather", "条目限制999" + (Integer.parseInt(item.readNum) > 999));
            tv_hot.setSelected(Integer.parseInt(item.readNum) > 999);
        } else {
            tv_hot.setSelected(false);
        }

        TextView tv_comment = helper.getView(R.id.tv_comment);
        if (item.commentNum != null) {
            tv_comment.setSelected(Integer.parseInt(item.commentNum) > 0);
        } else {
            tv_comment.setSelected(false);
        }

        helper.setText(R.id.tv_hot, item.readNum);
        helper.setText(R.id.tv_comment, item.commentNum);
        if (item.commentNum != null) {
            // setGone shows the view for true and makes it GONE for false. The comment block
            // therefore appears only when commentNum is above zero: "3" shows it, while "0" or
            // null hides it.
            helper.setGone(R.id.ll_comment_text, Integer.parseInt(item.commentNum) > 0);
        } else {
            helper.setGone(R.id.ll_comment_text, false);
        }

        String time = com.example.b_common.utils.DateUtils.getInterval(DateUtils.formatDateLong(item.publishTime,
                "yyyy-MM-dd HH:mm"),"");
        helper.setText(R.id.tv_time, time);

        ImageView view = (ImageView) helper.getView(R.id.iv_image);
        LogUtils.d("AdapterNew", "图片条目的数量" + (item.imageUrls == null ? 0 : item.imageUrls.size()));
        // Only the first image is used. An empty list, a null first entry or a null URL falls back
        // to setting the placeholder drawable directly.
        if (item.imageUrls != null && item.imageUrls.size() > 0 && item.imageUrls.get(0) != null && item.imageUrls.get(0).imageUrl != null) {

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

        // A reportId of "5", after trimming spaces, marks a live item and takes precedence over
        // istop. Otherwise the type label shows only when istop is "1".
        if(item.reportId != null && "5".equals(item.reportId.trim())){

            helper.setGone(R.id.tv_type,true);
            helper.setText(R.id.tv_type,mContext.getResources().getString(R.string.home_live));
            helper.setTextColor(R.id.tv_type,mContext.getResources().getColor(R.color.color_yellow_ffde00));

            helper.setGone(R.id.iv_live_tag,true);
            helper.setGone(R.id.iv_live_but,true);

        }else {

            helper.setGone(R.id.iv_live_tag,false);
            helper.setGone(R.id.iv_live_but,false);

            if ("1".equals(item.istop)) {
                helper.setGone(R.id.tv_type, true);
                helper.setText(R.id.tv_type, mContext.getResources().getString(R.string.location_top));
                helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_red_top));
            } else {
                helper.setGone(R.id.tv_type, false);
            }
        }
    }
}
