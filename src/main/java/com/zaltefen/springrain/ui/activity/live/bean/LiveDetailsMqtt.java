/*
 * A numeric type with a string payload, Serializable so it can be put into a Bundle.
 */
package com.zaltefen.springrain.ui.activity.live.bean;

import java.io.Serializable;

public class LiveDetailsMqtt implements Serializable {
    public int type;
    public String data;
}
