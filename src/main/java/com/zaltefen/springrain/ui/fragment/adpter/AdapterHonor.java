/*
 * Binds a team-honor row: a medal image chosen from the honor text, a title line, and the honor
 * text itself. The title is the trimmed season followed by "年" when honorType is "2", and the
 * competition name in every other case.
 */
package com.zaltefen.springrain.ui.fragment.adpter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.activity.match.bean.HonorlistBean;
import com.zaltefen.springrain.utils.LogUtils;

import java.util.List;

public class AdapterHonor extends BaseQuickAdapter<HonorlistBean, BaseViewHolder> {

    public AdapterHonor(int layoutResId, @Nullable List<HonorlistBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HonorlistBean item) {


        // Switching on a String throws NullPointerException when honor is null, so every item
        // needs an honor value. 冠军, 亚军 and 季军 (first, second and third place) get their own
        // images; any other text gets the generic image.
        switch (item.honor) {
            case "冠军":
                helper.setImageResource(R.id.iv_grade, R.drawable.honor__item_first);
                break;
            case "亚军":
                helper.setImageResource(R.id.iv_grade, R.drawable.honor__item_second);
                break;
            case "季军":
                helper.setImageResource(R.id.iv_grade, R.drawable.honor__item_third);
                break;
            default:
                helper.setImageResource(R.id.iv_grade, R.drawable.honor__item_qita);
                break;
        }
        LogUtils.d("荣誉适配器" + new Gson().toJson(item));


        // honorType "2" shows the season with surrounding spaces trimmed and "年" appended; empty
        // or other types show compName.
        if (!TextUtils.isEmpty(item.honorType)) {
            if (item.honorType.equals("2")) {
                helper.setText(R.id.tv_name, item.compSeason.trim() + "年");
            } else {
                helper.setText(R.id.tv_name, item.compName);
            }
        } else {
            helper.setText(R.id.tv_name, item.compName);
        }

        helper.setText(R.id.tv_grade, item.honor);

    }

}
