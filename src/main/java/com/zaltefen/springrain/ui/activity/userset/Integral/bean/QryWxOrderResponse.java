/*
 * Plain public fields for an order-query response, with no logic of its own.
 */
package com.zaltefen.springrain.ui.activity.userset.Integral.bean;

public class QryWxOrderResponse  {

    public String obj;
    public String obj2;
    public String rerMsg;
    public boolean redCode;
    public boolean resultCode;
    public String userGolacoins;
}
