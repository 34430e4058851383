/*
 * Holds matches, win, draw and lose as strings plus a stat list of name, num and avgnum entries,
 * with no code or msg field.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class StatisticsTeamData {

    public String matches;
    public String draw;
    public String lose;
    public String win;
    public List<StatBean> stat;

    public static class StatBean {

        public String name;
        public String num;
        public String avgnum;
    }
}
