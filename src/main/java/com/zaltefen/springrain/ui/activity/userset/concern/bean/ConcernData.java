/*
 * Response wrapper holding a status code, a message and the followed entries.
 */
package com.zaltefen.springrain.ui.activity.userset.concern.bean;

import java.util.List;

public class ConcernData {

    public int code;
    public String msg;
    public List<ConcernBean> obj;

}
