/*
 * Holds code and msg plus rows of per-season club records, where ranking, games, goal and
 * shirtNumber are strings that need parsing before any arithmetic.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class PlayerJobIntruduce {

    public int code;
    public String msg;
    public String resultType;
    public String t;
    public String obj;
    public List<RowsBean> rows;

    public static class RowsBean {

        public String ranking;
        public String games;
        public String clubId;
        public String clubName;
        public String goal;
        public String shirtNumber;
        public String season;
    }
}
