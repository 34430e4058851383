package com.zaltefen.springrain.event;

/**
 * What happened in the picture gallery (collected, commented) for the list item at position of
 * the screen named jumpClassName. imageSend marks events the gallery sends to itself.
 */
public class EventPicControl {

    private boolean collect;
    private boolean comment;
    private String commentNum;
    private int position;
    private String jumpClassName;
    private boolean imageSend;

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getJumpClassName() {
        return jumpClassName;
    }

    public void setJumpClassName(String jumpClassName) {
        this.jumpClassName = jumpClassName;
    }

    public boolean isImageSend() {
        return imageSend;
    }

    public void setImageSend(boolean imageSend) {
        this.imageSend = imageSend;
    }
}
