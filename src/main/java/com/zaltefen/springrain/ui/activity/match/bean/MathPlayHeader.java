/*
 * Holds a simple response whose payload obj is a plain string, not a nested object.
 */
package com.zaltefen.springrain.ui.activity.match.bean;

public class MathPlayHeader {

    public int code;
    public String msg;
    public String obj;
}
