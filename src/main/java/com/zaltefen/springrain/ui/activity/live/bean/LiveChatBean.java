/*
 * One chat message, holding sender, live id, content, avatar, creation time and status as plain
 * public fields.
 */
package com.zaltefen.springrain.ui.activity.live.bean;

public class LiveChatBean {

    public int id;
    public String userId;
    public String liveId;
    public String content;
    public String userHeadPortrait;
    public long createTime;
    public String userName;
    public int status;
}
