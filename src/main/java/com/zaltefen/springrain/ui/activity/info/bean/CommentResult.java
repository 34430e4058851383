/*
 * Response envelope with a status code and message; its obj payload declares no fields.
 */
package com.zaltefen.springrain.ui.activity.info.bean;

public class CommentResult {

    public ObjBean obj;
    public String msg;
    public int code;

    public static class ObjBean {

    }
}
