/*
 * Holds an awards response: code and msg, rows as an untyped list, and obj carrying one ShootBean
 * plus lists of individual and team awards.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class MarkData {

    public ObjBean obj;
    public int code;
    public String msg;
    public String resultType;
    public List<?> rows;
    public String t;


    public static class ObjBean {

        /**
         * This is a single object rather than a list, so only one player fits here, and it stays
         * null when unset.
         */
        public ShootBean shoot;
        public List<IndividualAwardBean> individualAward;
        public List<TeamAwardsBean> teamAwards;

        public static class ShootBean {

            public String playName;
            public String teamName;
            public String playId;
            public String teamId;
            public String playLogo;
        }

        public static class IndividualAwardBean {

            public String playName;
            public String teamName;
            public String prize;
        }

        /**
         * Unlike ShootBean, a team award has only prize and prizeTeam strings and no team id.
         */
        public static class TeamAwardsBean {

            public String prize;
            public String prizeTeam;
        }
    }
}
