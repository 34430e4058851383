/*
 * Holds the team details response that TeamDetailsPresenterIml requests and passes to the view.
 * Besides code and msg it carries resultType, t and an untyped rows list. The obj payload holds
 * the club's identity, follow state and heat, competitions with seasons, teams, competitions
 * grouped by club, and honours. The nested lists nest three levels deep: club, then competition,
 * then season.
 */
package com.zaltefen.springrain.ui.activity.match.bean;

import java.util.List;

public class TeamDetails {
    public int code;
    public String msg;
    public ObjBean obj;
    public String resultType;
    /**
     * Declared with a wildcard, so no element type is given for rows.
     */
    public List<?> rows;
    public String t;

    public static class ObjBean {

        public String clubId;
        public String clubName;
        public String clubLogo;
        public String city;
        public String attType;
        public int hotNum;
        public String type;
        public int isAtten;
        public List<ComplistBean> complist;
        public List<TeamlistBean> teamlist;
        /**
         * Per-club grouping. Each club entry has its competitions, and each competition has its
         * seasons.
         */
        public List<TeamComplistBean> teamComplist;
        /**
         * Shares the top-level HonorlistBean with the coach and player records.
         */
        public List<HonorlistBean> honorlist;


        public static class TeamlistBean {

            public String clubId;
            public String clubName;
        }

        public static class TeamComplistBean {

            public String clubId;
            public String clubName;
            public List<CompetitionlistBean> competitionlist;

            public static class CompetitionlistBean {

                public String compId;
                public String compName;
                public List<SeasonlistBeanX> seasonlist;

                /**
                 * A separate class from ComplistBean.SeasonlistBean, so the two cannot be assigned
                 * to each other.
                 */
                public static class SeasonlistBeanX {

                    public String compSeason;
                }
            }

        }

        public static class ComplistBean {

            public String compId;
            public String compName;
            public List<SeasonlistBean> seasonlist;

            public static class SeasonlistBean {

                public String compSeason;
            }
        }


    }


}
