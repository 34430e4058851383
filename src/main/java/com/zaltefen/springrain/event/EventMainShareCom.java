/*
 * Bundles the data for a share action: a share flag, news id, title, report id, content text,
 * image string and the getBitmap flag. Every field is private and reached only through its paired
 * getter and setter. Strings stay null and flags stay false until set, so receivers must check
 * them before use.
 */
package com.zaltefen.springrain.event;

/**
 * 点击分享的event
 */

@SuppressWarnings("all")
public class EventMainShareCom {
    private boolean isShare;
    private String shareNewsId;
    private String shareTitle;
    private String reportId;
    /**
     * getBitmap is a boolean field despite its name, and its getter is isGetBitmap.
     */
    private boolean getBitmap;
    private String shareContent;
    private String shareImage;

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public String getShareNewsId() {
        return shareNewsId;
    }

    public void setShareNewsId(String shareNewsId) {
        this.shareNewsId = shareNewsId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public boolean isGetBitmap() {
        return getBitmap;
    }

    public void setGetBitmap(boolean getBitmap) {
        this.getBitmap = getBitmap;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }
}
