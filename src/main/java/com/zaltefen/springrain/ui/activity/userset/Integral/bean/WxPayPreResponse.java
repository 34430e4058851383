/*
 * Serializable prepay response with status and paging fields, plus RowsBean rows carrying signed
 * payment parameters.
 */
package com.zaltefen.springrain.ui.activity.userset.Integral.bean;

import java.io.Serializable;
import java.util.List;

public class WxPayPreResponse implements Serializable {

    public String obj;
    public String obj2;
    public String obj3;
    public String obj4;
    public int page;
    public int pageCount;
    public int pageSize;
    public boolean resultCode;
    public String resultType;
    public boolean retCode;
    public String retMsg;
    public String t;
    public int total;
    public List<RowsBean> rows;
    public List<?> rows2;
    public List<?> rows3;

    /**
     * Serializable as well, because serializing the outer object also writes each rows element.
     */
    public static class RowsBean implements Serializable{

        public String appid;
        public String noncestr;
        public String orderNo;
        /**
         * Named packageX because package is a reserved Java keyword.
         */
        public String packageX;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
    }
}
