/*
 * Plain data holder with one int user id and five public String fields.
 */
package com.zaltefen.springrain.ui.web.bean;

public class JsCallBackBean {
    public  int userid;
    public  String type;
    public  String  brand;
    public  String model;
    public  String version;
    public  String  system;
}
