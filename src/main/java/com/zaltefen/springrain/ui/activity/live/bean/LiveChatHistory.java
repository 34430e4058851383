/*
 * Response envelope whose payload is a list of chat messages.
 */
package com.zaltefen.springrain.ui.activity.live.bean;

import java.util.List;

public class LiveChatHistory {

    public int code;
    public String msg;
    public List<LiveChatBean> obj;
}
