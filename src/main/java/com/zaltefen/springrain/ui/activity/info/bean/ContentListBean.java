/*
 * Describes one block of an article body, either an image (src, width, height) or a text paragraph
 * with an inline CSS style. It maps that block to one of four item types, which a multi-type list
 * adapter uses to choose a layout.
 */
package com.zaltefen.springrain.ui.activity.info.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ContentListBean implements Serializable, MultiItemEntity {
    public static final int TYPTPICNEW = 1;//图片
    public static final int TYPTTEXTLEFT = 2;//文本
    public static final int TYPTTEXTCENTER = 3;//文本
    public static final int TYPTTEXTINDENT = 4;//文本
    public String style;
    public String src;
    public String width;
    public String height;
    public String content;
    public String name;

    @Override
    public int getItemType() {
        // An image takes priority: any non-empty src gives 1. Text that has both content and style
        // is matched by substring, and center is checked before indent. So "text-align: center;
        // text-indent: 2em" gives 3, while "text-align:center" without the space does not match
        // center. Missing content or missing style gives 2.
        int p;
        if (!TextUtils.isEmpty(src)) {
            //图片
            p = TYPTPICNEW;
        } else {
            //文本
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(style)) {

                if (style.contains("text-align: center")) {
                    //居中
                    p = TYPTTEXTCENTER;
                } else if (style.contains("text-indent")) {
                    //首行缩进
                    p = TYPTTEXTINDENT;
                } else {
                    //居左
                    p = TYPTTEXTLEFT;
                }

            } else {

                p = TYPTTEXTLEFT;

            }
        }

        return p;
    }


}
