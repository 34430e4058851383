/*
 * Holds the WeChat app id, partner id and secret as static string constants.
 */
package com.zaltefen.springrain.wxapi;

public class UserConfig {
    //************************  微信  ***********************************//
    public static final String WXAPPID = "YOUR_WX_APP_ID";
    public static final String WXPARTNERID = "YOUR_WX_PARTNER_ID";
    public static final String WXSECRET = "YOUR_WX_SECRET";

}
