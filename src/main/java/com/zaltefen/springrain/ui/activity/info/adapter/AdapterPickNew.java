/*
 * Lays out an article body from a list of content blocks. Type 1 is an image row; types 2 and 4
 * use the plain text layout, with two copies of the balank string in front for type 4; type 3 uses
 * a centred text layout. Image rows are sized from the constructor's screen width and each block's
 * own width and height.
 */
package com.zaltefen.springrain.ui.activity.info.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.bean.ContentListBean;
import com.drarevo.app.loader.XGlide;

import java.util.List;

public class AdapterPickNew extends BaseMultiItemQuickAdapter<ContentListBean, BaseViewHolder> {

    private int screenWidth;

    public AdapterPickNew(List<ContentListBean> data, int screentWidth) {
        super(data);
        // Width in pixels, used both to scale image heights and as the row width.
        screenWidth = screentWidth;
        addItemType(1, R.layout.item_news_details_text_pic);
        addItemType(2, R.layout.item_news_details_text);
        addItemType(3, R.layout.item_news_details_text_center);
        addItemType(4, R.layout.item_news_details_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentListBean item) {
        switch (item.getItemType()) {
            case 1:

                // Width and height arrive as strings. The width > 0 check below also keeps the
                // division away from zero.
                Log.d("AdapterPickNew", "地址" + item.src + "----" + item.width + "---" + item.height);

                // Both sizes must be whole numbers, else the layout's own size stays. The product
                // with screenWidth must fit in an int.
                if (!TextUtils.isEmpty(item.width) && TextUtils.isDigitsOnly(item.width) && !TextUtils.isEmpty(item.height)
                        && TextUtils.isDigitsOnly(item.height) && Integer.parseInt(item.width) > 0) {
                    //根据屏幕宽度计算出图片的高度
                    int llHeight = screenWidth * Integer.parseInt(item.height) / Integer.parseInt(item.width);
                    // The height keeps the image's aspect ratio. For example, screenWidth 1080
                    // with width "600" and height "400" gives 1080 * 400 / 600 = 720, and integer
                    // division rounds down.
                    Log.d("AdapterPickNew", "计算高度" + llHeight);
                    LinearLayout ll_pic = helper.getView(R.id.ll_pic);
                    // The layout file's params are stored in the view tag only the first time, so
                    // later rebinds of a recycled row can restore them.
                    if (ll_pic.getTag(R.id.ll_pic) == null) {
                        ll_pic.setTag(R.id.ll_pic, ll_pic.getLayoutParams());
                    }
                    // New params replace the old ones outright, so any margins or weight from the
                    // layout file are gone until they are restored.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, llHeight);
                    ll_pic.setLayoutParams(lp);
                } else {
                    LinearLayout ll_pic = helper.getView(R.id.ll_pic);
                    // Rows without usable sizes restore the stored params, so a recycled row does
                    // not keep the height of a previous image.
                    Object original = ll_pic.getTag(R.id.ll_pic);
                    if (original != null) {
                        ll_pic.setLayoutParams((ViewGroup.LayoutParams) original);
                    }
                }

                ImageView view = (ImageView) helper.getView(R.id.iv_html);
                XGlide.with(mContext)
                        .load(item.src)
                        .isNoLoad(App.picstate)
                        .error(R.drawable.thum_item_details_null)
                        .placeholder(R.drawable.thum_item_details_null)
                        .into(view);
                break;
            case 2:
                helper.setText(R.id.tv_details_item, item.content);
                break;
            case 3:
                helper.setText(R.id.tv_details_item, item.content);
                break;
            case 4:
                helper.setText(R.id.tv_details_item, mContext.getResources().getString(R.string.balank) + mContext.getResources().getString(R.string.balank) + item.content);
                break;
            default:
                break;
        }
    }
}
