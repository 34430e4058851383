/*
 * Holds a response shape with an int status code, a message string and a list of ObjBean entries,
 * each carrying four public string fields.
 */
package com.zaltefen.springrain.utils.bean;

import java.util.List;

/**
 * Description:分享时显示的小程序对象
 */

public class ShareSmallAppBean {

    public int code;
    public String msg;
    public List<ObjBean> obj;

    public static class ObjBean {
        public String minId;
        public String type;
        public String smallAppPath;
        public String shareUrl;
    }
}
