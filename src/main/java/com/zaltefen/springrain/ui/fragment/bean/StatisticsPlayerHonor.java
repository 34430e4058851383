/*
 * Holds code and msg plus rows of honors, each with a name, a seasons string and an int count that
 * defaults to 0.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class StatisticsPlayerHonor {

    public int code;
    public String msg;
    public String resultType;
    public String t;
    public String obj;
    public List<RowsBean> rows;

    public static class RowsBean {

        public String name;
        public String seasons;
        public int count;
    }
}
