/*
 * Binds each system message to a row, showing a fixed icon, the sender name, the formatted time
 * and the message text.
 */
package com.zaltefen.springrain.ui.activity.userset.message.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.activity.userset.message.bean.MessageBean;
import com.zaltefen.springrain.utils.DateGetUtils;

import java.util.Date;
import java.util.List;

public class AdapterMessage extends BaseQuickAdapter<MessageBean.ObjBean,BaseViewHolder> {
    public AdapterMessage(int layoutResId, @Nullable List<MessageBean.ObjBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.ObjBean item) {
        //头像
        ImageView mIvIcon = helper.getView(R.id.iv_icon);
        // The icon is always the same bundled image, whatever the item holds.
        mIvIcon.setImageResource(R.mipmap.ic_icon);
        helper.setText(R.id.tv_name,item.rootName);
        // messageTime must be a decimal string of epoch milliseconds; Long.parseLong throws
        // NumberFormatException for null or non-numeric text, which fails the bind.
        helper.setText(R.id.tv_time, DateGetUtils.dateToStringA(new Date(Long.parseLong(item.messageTime))));
        helper.setText(R.id.tv_comment_title,item.messageDetail);
    }
}
