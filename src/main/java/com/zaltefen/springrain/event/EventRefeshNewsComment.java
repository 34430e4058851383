/*
 * Carries a news id and two refresh flags, one for the comment list and one for comment praise,
 * plus the praised comment's id as a string. The accessors for newsId are named getNewsid and
 * setNewsid. The news id defaults to 0 and the comment id to null.
 */
package com.zaltefen.springrain.event;

public class EventRefeshNewsComment {

    private int newsId;

    private boolean isRefeshNewsComment;

    private boolean isRefeshNewsCommentPraise;

    private String praiseConmmentId;

    public String getPraiseConmmentId() {
        return praiseConmmentId;
    }

    public void setPraiseConmmentId(String praiseConmmentId) {
        this.praiseConmmentId = praiseConmmentId;
    }

    public int getNewsid() {
        return newsId;
    }

    public void setNewsid(int newsId) {
        this.newsId = newsId;
    }

    public boolean isRefeshNewsComment() {
        return isRefeshNewsComment;
    }

    public void setRefeshNewsComment(boolean isRefeshNewsComment) {
        this.isRefeshNewsComment = isRefeshNewsComment;
    }

    public boolean isRefeshNewsCommentPraise() {
        return isRefeshNewsCommentPraise;
    }

    public void setRefeshNewsCommentPraise(boolean isRefeshNewsCommentPraise) {
        this.isRefeshNewsCommentPraise = isRefeshNewsCommentPraise;
    }

}
