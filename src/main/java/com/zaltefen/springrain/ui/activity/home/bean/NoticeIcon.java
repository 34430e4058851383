/*
 * Response holder whose obj carries three int counts: praiseNum, commentNum and sysNum.
 */
package com.zaltefen.springrain.ui.activity.home.bean;

public class NoticeIcon {

    public int code;
    public String msg;
    public ObjBean obj;

    public static class ObjBean {

        public int praiseNum;
        public int commentNum;
        public int sysNum;
    }
}
