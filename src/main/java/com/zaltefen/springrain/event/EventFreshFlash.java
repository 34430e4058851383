package com.zaltefen.springrain.event;

/**
 * Counts of a flash news item as its detail screen left them, for the list that opened it.
 */
public class EventFreshFlash {

    /**
     * Id of the flash the counts belong to.
     */
    private int newsId;

    private String ShareNum;
    private String PraiseNum;
    private String CommentNum;
    /**
     * "1" praised, "0" not.
     */
    private String IsPraise;

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public String getShareNum() {
        return ShareNum;
    }

    public void setShareNum(String shareNum) {
        ShareNum = shareNum;
    }

    public String getPraiseNum() {
        return PraiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        PraiseNum = praiseNum;
    }

    public String getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(String commentNum) {
        CommentNum = commentNum;
    }

    public String getIsPraise() {
        return IsPraise;
    }

    public void setIsPraise(String isPraise) {
        IsPraise = isPraise;
    }
}
