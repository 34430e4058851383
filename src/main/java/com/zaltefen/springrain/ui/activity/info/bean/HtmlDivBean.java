/*
 * Carries one segment's type and content. getItemType returns the type, so a multi-type adapter
 * can choose the text or picture layout for it.
 */
package com.zaltefen.springrain.ui.activity.info.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 资讯正文拆分后的一段：文字(1) 或 图片(2)
 */
public class HtmlDivBean implements MultiItemEntity {
    public static final int TYPTTEXT = 1;//文本
    public static final int TYPTPIC = 2;//图片
    /**
     * Stays 0, which matches neither constant, until setType is called.
     */
    private int type;
    private String content;

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
