/*
 * Binds a chat message to one of two mirrored layouts. Messages whose userId matches App.id use
 * the right side with the signed-in user's own avatar. Other users and system messages, which have
 * a null userId, use the left side. Each bind sets the visibility of all eight side views and
 * tv_left's selected state, so recycled rows never mix the two layouts.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.live.bean.LiveChatBean;
import com.zaltefen.springrain.utils.DateGetUtils;
import com.drarevo.app.loader.CircleTransform;

import java.util.Date;
import java.util.List;

public class AdapterLiveChat extends BaseQuickAdapter<LiveChatBean, BaseViewHolder> {


    public AdapterLiveChat(int layoutResId, @Nullable List<LiveChatBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveChatBean item) {
        // The null check comes first, so parseInt never sees a null userId. A non-numeric userId
        // still throws NumberFormatException.
        if (item.userId != null && App.id == Integer.parseInt(item.userId)) {//我
            helper.setGone(R.id.iv_header_left, false);
            helper.setGone(R.id.tv_name_left, false);
            helper.setGone(R.id.tv_time_left, false);
            helper.setGone(R.id.tv_left, false);
            helper.setGone(R.id.iv_header_right, true);
            helper.setGone(R.id.tv_name_right, true);
            helper.setGone(R.id.tv_time_right, true);
            helper.setGone(R.id.tv_right, true);
            ImageView iv_header = helper.getView(R.id.iv_header_right);
            // The right-side avatar comes from App.getUserHead(), not from the message, and is
            // cropped round by CircleTransform.
            Glide.with(mContext)
                    .load(App.getUserHead())
                    .transform(new CircleTransform(mContext))
                    .placeholder(R.drawable.user_icon_thumil)
                    .error(R.drawable.user_icon_thumil)
                    .into(iv_header);

            helper.setText(R.id.tv_name_right, item.userName);
            // Time text comes from DateGetUtils.dateToStringM applied to a Date built from
            // createTime.
            helper.setText(R.id.tv_time_right, DateGetUtils.dateToStringM(new Date(item.createTime)));
            helper.setText(R.id.tv_right, item.content);

        } else {
            helper.setGone(R.id.iv_header_left, true);
            helper.setGone(R.id.tv_name_left, true);
            helper.setGone(R.id.tv_time_left, true);
            helper.setGone(R.id.tv_left, true);
            helper.setGone(R.id.iv_header_right, false);
            helper.setGone(R.id.tv_name_right, false);
            helper.setGone(R.id.tv_time_right, false);
            helper.setGone(R.id.tv_right, false);
            TextView tv_left = helper.getView(R.id.tv_left);
            ImageView iv_header = helper.getView(R.id.iv_header_left);
            // A null userId marks a system message: it shows the app icon and selects tv_left.
            // Other users' messages clear the selection, so a recycled row cannot keep the system
            // style.
            if (item.userId == null) {       //系统消息样式
                Glide.with(mContext)
                        .load(R.mipmap.ic_icon)
                        .transform(new CircleTransform(mContext))
                        .into(iv_header);
                tv_left.setSelected(true);
            } else {
                Glide.with(mContext)
                        .load(item.userHeadPortrait)
                        .transform(new CircleTransform(mContext))
                        .placeholder(R.drawable.user_icon_thumil)
                        .error(R.drawable.user_icon_thumil)
                        .into(iv_header);
                tv_left.setSelected(false);
            }

            helper.setText(R.id.tv_name_left, item.userName);
            helper.setText(R.id.tv_time_left, DateGetUtils.dateToStringM(new Date(item.createTime)));
            helper.setText(R.id.tv_left, item.content);


        }
        // Both avatars are registered on every bind; the hidden one is GONE, so only the visible
        // avatar can be tapped.
        helper.addOnClickListener(R.id.iv_header_left);
        helper.addOnClickListener(R.id.iv_header_right);

    }
}
