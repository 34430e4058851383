/*
 * Binds a player's works into the fixed item_player_produce layout, one row per item with a
 * tag-name title and content text.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.fragment.bean.PlayerIntruduce;

import java.util.List;

/**
 * 作品tab
 */
public class AdapterProduce extends BaseQuickAdapter<PlayerIntruduce.ObjBean.WeibotiBean, BaseViewHolder> {
    public AdapterProduce(@Nullable List<PlayerIntruduce.ObjBean.WeibotiBean> data) {
        super(R.layout.item_player_produce, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayerIntruduce.ObjBean.WeibotiBean item) {
        helper.setText(R.id.tv_title, item.tag_name);
        helper.setText(R.id.tv_content, item.content);
        // The tag-name title is visible only when isShowTitle is true. Otherwise it is gone and
        // takes no space in the row.
        helper.setGone(R.id.tv_title, item.isShowTitle);
    }
}
