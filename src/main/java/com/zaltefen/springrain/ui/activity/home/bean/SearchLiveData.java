/*
 * Response holder with code and msg whose obj is a list of LiveDatasBean entries.
 */
package com.zaltefen.springrain.ui.activity.home.bean;

import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;

import java.util.List;

public class SearchLiveData {
    public int code;
    public String msg;
    public List<LiveDatasBean> obj;
}
