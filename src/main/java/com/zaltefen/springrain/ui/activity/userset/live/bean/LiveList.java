/*
 * Response wrapper with a message, a code and an obj that holds the day-grouped live lists.
 */
package com.zaltefen.springrain.ui.activity.userset.live.bean;

import java.io.Serializable;

public class LiveList implements Serializable {

    public String msg;
    public int code;
    public LiveListObj obj;

}
