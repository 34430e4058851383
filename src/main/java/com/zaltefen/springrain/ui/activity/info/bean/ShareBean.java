package com.zaltefen.springrain.ui.activity.info.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 某一分享平台要分享的内容
 */
public class ShareBean {
    private SHARE_MEDIA type;
    private String title;
    private String message;
    private UMImage image;
    private String url;

    public ShareBean(SHARE_MEDIA type, String title, String message, UMImage image, String url) {
        this.type = type;
        this.title = title;
        this.message = message;
        this.image = image;
        this.url = url;
    }

    public SHARE_MEDIA getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public UMImage getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
