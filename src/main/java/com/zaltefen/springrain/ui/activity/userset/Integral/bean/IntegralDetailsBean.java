/*
 * Response holding a code, a message and the list of points-history entries that
 * AdapterInTegralDetails renders, one row each.
 */
package com.zaltefen.springrain.ui.activity.userset.Integral.bean;

import java.util.List;

public class IntegralDetailsBean {

    public int code;
    public String msg;
    public List<ObjBean> obj;

    public static class ObjBean {

        public int id;
        public String userId;
        /**
         * "1" is shown as a gain and any other value as a loss.
         */
        public String status;
        public String score;
        public String title;
        public String createTime;
    }
}
