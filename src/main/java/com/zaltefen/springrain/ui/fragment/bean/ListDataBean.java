/*
 * Wraps a state list of GoalBean rows and has no code or msg field.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class ListDataBean {

    public List<GoalBean> state;

    /**
     * playId, clubId, rank and penalty are ints that default to 0 when unset, while total and time
     * stay strings.
     */
    public static class GoalBean {

        public int playId;
        public String playName;
        public String nameEng;
        public int clubId;
        public String total;
        public int rank;
        public String teamLogo;
        public String clubName;
        public int penalty;

        public String time;
    }
}
