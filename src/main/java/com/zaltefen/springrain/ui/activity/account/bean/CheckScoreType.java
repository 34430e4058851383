/*
 * Plain data holder with a message, a code, score counters and an empty nested ObjBean.
 */
package com.zaltefen.springrain.ui.activity.account.bean;

public class CheckScoreType {

    public String msg;
    public int code;
    public ObjBean obj;
    public int scoreType;
    public int score;
    public int freeNum;

    public static class ObjBean {
    }


}
