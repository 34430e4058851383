/*
 * Holds a fixtures response whose obj carries the fixture list and the round list, with
 * currentRound and totalRound as strings.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class ScheduleData {

    public ObjBean obj;
    public int code;
    public String msg;
    public String resultType;
    public List<?> rows;
    public String t;


    public static class ObjBean {
        public List<ScheduleBean> fixturelist;

        public String currentRound;
        public List<RoundlistBean> roundlist;

        public String totalRound;

        /**
         * index is a string, like currentRound, so comparing the two numerically needs parsing.
         */
        public static class RoundlistBean {

            public String name;
            public String index;


        }
    }
}
