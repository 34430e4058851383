/*
 * Wraps a single state object holding appearance and minutes strings plus a stat list of name, num
 * and avgnum entries; there is no code or msg field.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class StatisticsPlayerData {

    public StateBean state;


    public static class StateBean {

        public String lineup;
        public String m_minute;
        public String start;
        public String avgminute;
        public List<StatBean> stat;

        public static class StatBean {

            public String num;
            public String avgnum;
            public String name;
        }
    }
}
