/*
 * Binds a squad-list row: player photo, optional name, a number or position line, and an identity
 * tag. Names that are empty or equal "未知" (unknown) are hidden. Rows with a type show the position
 * in place of the shirt number.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.fragment.bean.LineData;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.app.loader.XGlide;

import java.util.List;

public class AdapterLine extends BaseQuickAdapter<LineData.RowsBean, BaseViewHolder> {

    public AdapterLine(int layoutResId, @Nullable List<LineData.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LineData.RowsBean item) {
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        LogUtils.d("球队头像" + new Gson().toJson(item));
        XGlide.with(mContext)
                .fitCenter()
                .load(item.photoUrl)
                .isNoLoad(App.picstate)
                .placeholder(R.drawable.user_icon_thumil)
                .error(R.drawable.user_icon_thumil)
                .into(iv_icon);

        // setGone false removes the name view entirely, so the row collapses instead of leaving a
        // blank gap.
        if (!TextUtils.isEmpty(item.playName) && !TextUtils.equals("未知", item.playName)) {
            helper.setText(R.id.tv_name, item.playName);
            helper.setGone(R.id.tv_name, true);
        } else {
            helper.setGone(R.id.tv_name, false);
        }

        // A non-empty type shows positionName in the number slot; otherwise the slot shows
        // shirtNumber followed by the player_num string.
        if (!TextUtils.isEmpty(item.type)) {
            helper.setText(R.id.tv_num, item.positionName);
        } else {
            helper.setText(R.id.tv_num, item.shirtNumber + mContext.getString(R.string.player_num));

        }
        // The tag is shown only for positions other than 球员 (player) and 教练 (coach). setVisible
        // false makes it INVISIBLE, so its space is kept.
        if (!TextUtils.isEmpty(item.positionName) && !item.positionName.equals("球员") && !item.positionName.equals("教练")) {
            helper.setVisible(R.id.tv_identity, true);
            helper.setText(R.id.tv_identity, item.positionName);

        } else {
            helper.setVisible(R.id.tv_identity, false);
        }

    }

}
