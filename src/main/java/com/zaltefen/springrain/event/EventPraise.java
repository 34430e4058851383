/*
 * Carries a praise state plus flags that choose what the receiver does next: jump to detail, list
 * or flash views, or go to login from the list or detail. Two positions identify the row in the
 * detail and list views. source is an untyped reference for the receiver to compare against.
 */
package com.zaltefen.springrain.event;

public class EventPraise {
    private boolean isPraised;// 是否已点赞
    private boolean isInfoJump;// 是否跳详情
    private boolean isListJump;// 列表是否跳转
    private boolean isFlashJump;// 是否跳转快讯
    private boolean isListLogin;// 列表跳登录
    private boolean isInfoLogin;// 详情跳登录
    /**
     * Both positions default to 0, so an unset position cannot be told apart from one explicitly
     * set to 0.
     */
    private int positionInfo;
    private int positionList;
    /**
     * The comment adapter the praised row belongs to.
     */
    private Object source;

    /**
     * Returned as Object, so a receiver must cast it or compare it by identity to match it to its
     * own adapter.
     */
    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public boolean isInfoLogin() {
        return isInfoLogin;
    }

    public void setInfoLogin(boolean infoLogin) {
        isInfoLogin = infoLogin;
    }

    public boolean isListLogin() {
        return isListLogin;
    }

    public void setListLogin(boolean listLogin) {
        isListLogin = listLogin;
    }

    public int getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(int positionInfo) {
        this.positionInfo = positionInfo;
    }

    public int getPositionList() {
        return positionList;
    }

    public void setPositionList(int positionList) {
        this.positionList = positionList;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    public boolean isInfoJump() {
        return isInfoJump;
    }

    public void setInfoJump(boolean infoJump) {
        isInfoJump = infoJump;
    }

    public boolean isListJump() {
        return isListJump;
    }

    public void setListJump(boolean listJump) {
        isListJump = listJump;
    }

    public boolean isFlashJump() {
        return isFlashJump;
    }

    public void setFlashJump(boolean flashJump) {
        isFlashJump = flashJump;
    }
}
