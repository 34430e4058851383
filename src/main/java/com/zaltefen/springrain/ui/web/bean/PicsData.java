/*
 * Plain data holder with a code, message, author and counter strings, plus a list of ObjBean
 * picture URL and detail pairs.
 */
package com.zaltefen.springrain.ui.web.bean;

import java.util.List;

public class PicsData {

    public int code;
    public String commentNum;
    public String isCollect;
    public String msg;
    public  String  author;
    public List<ObjBean> obj;
    public static class ObjBean {

        public String picUrl;
        public String picDetail;
    }
}
