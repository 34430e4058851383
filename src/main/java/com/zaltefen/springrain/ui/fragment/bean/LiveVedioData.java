/*
 * Wraps code and msg around a list of LiveVideoBean entries in obj.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class LiveVedioData {

    public int code;

    public String msg;
    public List<LiveVideoBean> obj;

}
