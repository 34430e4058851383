/*
 * Holds a match state response, whose obj payload reuses the live data bean and whose rows list
 * has no fixed element type.
 */
package com.zaltefen.springrain.ui.activity.match.bean;

import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;

import java.util.List;

public class MatchStateData {

    public String msg;
    public int code;
    public String t;
    public String resultType;
    public LiveDatasBean obj;
    public List<?> rows;

}
