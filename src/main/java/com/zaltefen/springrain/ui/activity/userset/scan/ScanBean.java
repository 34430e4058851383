/*
 * Holds a msg string and an int code as public fields.
 */
package com.zaltefen.springrain.ui.activity.userset.scan;

public class ScanBean {

    public String msg;
    public int code;
}
