/*
 * Holds a standings response: code and msg, plus obj with a league table and a promotion legend.
 * rows is an untyped list and t is a plain string.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class IntergrationData {

    public int code;
    public String msg;
    public ObjBean obj;
    public String resultType;
    public List<?> rows;
    public String t;


    /**
     * groups and groupChinese are single strings here, while each table row also carries its own
     * group and groupChinese.
     */
    public static class ObjBean {

        public String groups;
        public String competitionType;
        public List<PromotionlistBean> promotionlist;
        public List<LeaguerankBean> leaguerank;
        public String groupChinese;

        /**
         * Each entry pairs a color with an id and name; LeaguerankBean has its own promotion and
         * promotioncolor strings alongside.
         */
        public static class PromotionlistBean {

            public String color;
            public String id;
            public String name;
        }

        /**
         * One table row in which every count (matchs, win, draw, lose, goal, concede, goaldiffer,
         * score) is a string, so sorting by them as text would put "10" before "9".
         */
        public static class LeaguerankBean {

            public String change;
            public String score;
            public String matchs;
            public String goaldiffer;
            public String rank;
            public String lose;
            public String concede;
            public String goal;
            public String group;
            public String promotion;
            public String teamId;
            public String teamName;
            public String draw;
            public String promotioncolor;
            public String teamLogo;
            public String win;
            public String groupChinese;
        }
    }
}
