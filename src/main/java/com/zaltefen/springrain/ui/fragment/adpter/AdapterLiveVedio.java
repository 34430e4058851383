/*
 * Binds live-video items into list rows whose layout id the caller supplies. The library calls
 * convert for each bound row. It sets the section heading, the video title, the heat count, the
 * relative time, the video length, the cover image and the playing marker, all from the item's
 * fields.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.fragment.bean.LiveVideoBean;
import com.zaltefen.springrain.utils.DateGetUtils;
import com.drarevo.app.loader.XGlide;
import com.drarevo.utils.DateUtils;

import java.util.List;

public class AdapterLiveVedio extends BaseQuickAdapter<LiveVideoBean, BaseViewHolder> {
    public AdapterLiveVedio(int layoutResId, @Nullable List<LiveVideoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveVideoBean item) {

        TextView tv_hot = helper.getView(R.id.tv_hot);
        // Heat above 999 puts tv_hot into its selected state, so 1000 is selected and 999 is not.
        tv_hot.setSelected(item.heat > 999);
        helper.setGone(R.id.tv_item_title, item.isShowTitle);
        // setGone shows the view when given true and hides it (GONE) when given false. So the
        // divider view_line appears only for the item whose title is exactly the literal 全场回放.
        helper.setGone(R.id.view_line, "全场回放".equals(item.title));

        // Type 1 gets the all_play_record heading, and every other type value, 0 included, gets
        // high_video_set.
        if (item.type == 1) {
            //回放
            helper.setText(R.id.tv_item_title, mContext.getString(R.string.all_play_record));
        } else {
            //高光
            helper.setText(R.id.tv_item_title, mContext.getString(R.string.high_video_set));
        }

        helper.setText(R.id.tv_title, item.title);
        helper.getView(R.id.tv_title).setSelected(true);
        //热度
        helper.setText(R.id.tv_hot, DateGetUtils.getNumberFormat(item.heat));
        //时间
        String timeSystem = com.example.b_common.utils.DateUtils.getInterval(DateUtils.formatDateLong(item.createTime, "yyyy-MM-dd HH:mm"), "");
        helper.setText(R.id.tv_time, timeSystem);
        helper.setText(R.id.tv_video_time, item.videoLength);
        //加载icon
        ImageView iv_team = helper.getView(R.id.iv_image);
        XGlide.with(mContext)
                .centerCrop()
                .load(item.imgUrl)
                .isNoLoad(App.picstate)
                .placeholder(R.drawable.thumbil_item_details)
                .error(R.drawable.thumbil_item_details)
                .into(iv_team);

        // Both branches set iv_playing, so a recycled row never keeps the playing marker of the
        // item it showed before.
        if (item.isPlay) {
            helper.setGone(R.id.iv_playing, true);
        } else {
            helper.setGone(R.id.iv_playing, false);
        }
    }
}
