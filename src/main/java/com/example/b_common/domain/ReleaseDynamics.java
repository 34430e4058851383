/*
 * Serializable holder with a getter and setter per field and no logic, so the whole object can be
 * put in a Bundle or Intent extra.
 */
package com.example.b_common.domain;

import java.io.Serializable;

/**
 * What a "release dynamic" screen needs to know about the author and the post.
 */
public class ReleaseDynamics implements Serializable {

    /**
     * An int, unlike the other fields, so it reads 0 rather than null when never set.
     */
    private int userId;
    private String userName;
    private String userHead;
    /**
     * imageType, stype and tag are free text; nothing here limits their values.
     */
    private String imageType;
    private String stype;
    private String tag;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
