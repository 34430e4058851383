/*
 * One point package; the goods adapter displays only goodnum, as points, and price, as a yuan
 * amount.
 */
package com.zaltefen.springrain.ui.activity.userset.Integral.bean;

public class IntegralGoodsRowsBean  {
    public int id;
    public String name;
    public String goodsdesc;
    public String imgurl;
    public int goodnum;
    public String price;
    public String attr;
    public int rewardintegral;
    public int rewardexp;
    public String createdtime;
}
