/*
 * Holds code and msg plus rows of name and nameEng pairs, each with an isSelect flag that starts
 * false.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class ListTitleData {

    public int code;
    public String msg;
    public String resultType;
    public String t;
    public String obj;
    public List<RowsBean> rows;

    public static class RowsBean {

        public String name;
        public String nameEng;

        public boolean isSelect;
    }
}
