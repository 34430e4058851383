/*
 * Holds one platform's share content; all values are set once in the constructor and read through
 * getters, with no setters.
 */
package com.example.b_common.domain;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * What to share on one platform.
 */
public class ShareBean {

    private SHARE_MEDIA type;
    private String title;
    private String message;
    private UMImage image;
    private String url;

    /**
     * Stores the arguments as given, without null or format checks.
     */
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
