/*
 * Response envelope whose payload is a single int.
 */
package com.zaltefen.springrain.ui.activity.live.bean;

public class LivePeopleOnline {

    public int code;
    public String msg;
    public int obj;
}
