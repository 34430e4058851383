/*
 * Reply holder with boolean status flags, message strings and an obj typed only as Object.
 */
package com.zaltefen.springrain.ui.activity.login.bean;

public class VeriticodeSendResult {

    public boolean resultCode;
    public Object obj;
    public String retMsg;
    public String t;
    public String resultType;
    public boolean retCode;
}
