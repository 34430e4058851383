/*
 * Holds code and msg plus rows of team name, logo, id and rank, where rank is a string that must
 * be parsed to order rows numerically.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class TeanRankingData {

    public int code;
    public String msg;
    public String resultType;
    public String t;
    public String obj;
    public List<RowsBean> rows;

    public static class RowsBean {

        public String teamName;
        public String teamLogo;
        public String rank;
        public String teamId;
    }
}
