/*
 * Response envelope carrying one LiveDatasBean as its payload.
 */
package com.zaltefen.springrain.ui.activity.live.bean;

import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;

public class LiveDetails {

    public int code;
    public String msg;
    public LiveDatasBean obj;
}
