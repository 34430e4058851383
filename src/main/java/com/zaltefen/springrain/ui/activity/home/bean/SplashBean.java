/*
 * Response holder with code, msg and an obj of start-screen settings: image, type, navigation,
 * share fields, newsId and link text. Both the outer class and obj implement Serializable.
 */
package com.zaltefen.springrain.ui.activity.home.bean;

import java.io.Serializable;

/**
 *  开屏信息控制bean类
 */
public class SplashBean implements Serializable {

    public int code;
    public String msg;
    public ObjBean obj;

    /**
     * ObjBean must also be Serializable, because serializing the outer object writes obj too and
     * would otherwise throw NotSerializableException.
     */
    public static class ObjBean implements Serializable{

        public String startImg;
        public String startType;
        public String startNavigation;
        public String startShare;
        public String shareTitle;
        public String shareContent;
        public String shareLink;
        public String shareImg;
        public String newsId;
        public String linkTitle;
        public String linkContent;
    }
}
