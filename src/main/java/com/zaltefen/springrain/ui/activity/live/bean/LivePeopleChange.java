/*
 * Response envelope whose payload is a list of strings.
 */
package com.zaltefen.springrain.ui.activity.live.bean;

import java.util.List;

public class LivePeopleChange {

    public int code;
    public String msg;
    public List<String> obj;
}
