/*
 * Holds a page request and its share data; the fields have only getters, with no setters or
 * constructor, so values arrive only by code that sets fields directly.
 */
package com.example.b_common.domain.web;

/**
 * Page the web content asks to open (JS openNewHtml), with optional share data (isShare "1").
 */
public class HtmlBean {

    private String name;
    private String url;
    /**
     * Kept as text rather than a boolean, holding the flag as sent.
     */
    private String isShare;
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareImage;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIsShare() {
        return isShare;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImage() {
        return shareImage;
    }
}
