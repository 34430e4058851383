/*
 * Wraps the list of point packages shown by AdapterIntegralGoods.
 */
package com.zaltefen.springrain.ui.activity.userset.Integral.bean;

import java.util.ArrayList;

public class IntegralGoodsBean {

    public ArrayList<IntegralGoodsRowsBean> rows;
}
