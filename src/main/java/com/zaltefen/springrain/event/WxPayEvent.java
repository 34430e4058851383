/*
 * Holds a payment result's error code, transaction and open id in public fields. toString prints
 * all three and wraps the two strings in single quotes.
 */
package com.zaltefen.springrain.event;

public class WxPayEvent {

    public int errCode;
    public String transaction;
    public String openId;

    @Override
    public String toString() {
        return "WxPayEvent{" +
                "errCode=" + errCode +
                ", transaction='" + transaction + '\'' +
                ", openId='" + openId + '\'' +
                '}';
    }
}
