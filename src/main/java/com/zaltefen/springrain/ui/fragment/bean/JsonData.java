/*
 * Holds a home feed response: code, msg, a refreshTime long, and obj with header image entries and
 * a NewsFlashBean list. It and both nested types implement Serializable, which Java serialization
 * needs of every object reachable through non-transient fields, so NewsFlashBean must stay
 * Serializable too.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.io.Serializable;
import java.util.List;

public class JsonData implements Serializable {

    public ObjBean obj;
    public int code;
    public String msg;
    public long refreshTime;


    public static class ObjBean implements Serializable {
        public List<AppHeadImgBean> appHeadImg;

        public List<NewsFlashBean> newsFlash;

        public static class AppHeadImgBean implements Serializable {

            public String newsId;
            public String viewType;
            public String viewTitle;
            public String viewShart;
            public String viewNavigation;
            public String createTime;
            public String viewImg;
        }
    }
}
