/*
 * A mutable holder that carries comment context through plain getters and setters: a news id, a
 * type string, a feed id, a reply name and a root user id.
 */
package com.zaltefen.springrain.event;

public class EventComment {

    /**
     * The int ids default to 0 and the strings to null until set, so a receiver cannot tell an
     * unset id from an id of 0.
     */
    private int newsid;
    private String type;
    private int feedid;
    private String refeedname;
    private String rootUserId;

    public int getNewsid() {
        return newsid;
    }

    public void setNewsid(int newsid) {
        this.newsid = newsid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getFeedid() {
        return feedid;
    }

    public void setFeedid(int feedid) {
        this.feedid = feedid;
    }

    public String getRefeedname() {
        return refeedname;
    }

    public void setRefeedname(String refeedname) {
        this.refeedname = refeedname;
    }

    public String getRootUserId() {
        return rootUserId;
    }

    public void setRootUserId(String rootUserId) {
        this.rootUserId = rootUserId;
    }
}
