/*
 * Response wrapper whose obj is a flat list of live entries, unlike the grouped LiveList.
 */
package com.zaltefen.springrain.ui.activity.userset.live.bean;

import java.util.List;

public class MyLiveData {

    public String msg;
    public int code;
    public List<LiveDatasBean> obj;

}
