/*
 * Renders parsed HTML blocks as rows, with one layout for text and one for images, chosen by each
 * item's type. Text is shown with its markup stripped, and images load from the cleaned content
 * string.
 */
package com.zaltefen.springrain.ui.activity.info.adapter;

import android.text.Html;
import android.util.Log;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.bean.HtmlDivBean;
import com.drarevo.app.loader.XGlide;

import java.util.List;

public class AdapterPick extends BaseMultiItemQuickAdapter<HtmlDivBean, BaseViewHolder> {
    public AdapterPick(List<HtmlDivBean> data) {
        super(data);
        addItemType(HtmlDivBean.TYPTTEXT, R.layout.item_news_details_text);
        addItemType(HtmlDivBean.TYPTPIC, R.layout.item_news_details_text_pic);
    }

    @Override
    protected void convert(BaseViewHolder helper, HtmlDivBean item) {
        // Cases 1 and 2 have to match the values registered with addItemType. Any other type binds
        // nothing.
        switch (item.getItemType()) {
            case 1:
                // toString drops the styling spans that fromHtml builds, leaving plain text with
                // entities decoded.
                helper.setText(R.id.tv_details_item, Html.fromHtml(item.getContent()).toString());
                break;
            case 2:
                //去掉反斜线和引号
                Log.d("Adapter", "地址" + item.getContent().replace("\\", "").replace("\"", ""));
                ImageView view = (ImageView) helper.getView(R.id.iv_html);
                XGlide.with(mContext)
                        .load(item.getContent().replace("\\", "").replace("\"", ""))
                        .isNoLoad(App.picstate)
                        .error(R.drawable.thum_item_details_null)
                        .placeholder(R.drawable.thum_item_details_null)
                        .into(view);
                break;
            default:
                break;
        }
    }
    //去掉末尾的换行符
    private CharSequence control(CharSequence t) {
        if (t == null) return null;
        while (t.length() > 0 && t.charAt(t.length() - 1) == '\n') {
            t = t.subSequence(0, t.length() - 1);
        }
        return t;
    }
}
