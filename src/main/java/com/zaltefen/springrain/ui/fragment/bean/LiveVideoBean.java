/*
 * Plain record for one video entry: ids and URLs as strings, counters and status as ints,
 * createTime as a long, and two booleans that default to false.
 */
package com.zaltefen.springrain.ui.fragment.bean;

public class LiveVideoBean {
    public int heat;
    public long createTime;
    public String liveId;
    public String id;

    public String imgUrl;
    public String videoLength;
    public int status;
    public int viewed;

    public String playUrl;
    public String title;
    public int videoNewsStatus;

    public int type;
    public boolean isShowTitle;
    public boolean isPlay;
}
