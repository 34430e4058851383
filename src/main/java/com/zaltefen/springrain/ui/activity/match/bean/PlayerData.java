/*
 * Holds a player profile response: a code and msg, plus an obj payload with personal details, the
 * clubs the player belongs to, competitions with seasons, honours, and the competitions grouped
 * per club. The nested beans repeat the shapes used by TeamDetails, but they are separate classes,
 * so the same data from the two responses cannot be assigned across without copying.
 */
package com.zaltefen.springrain.ui.activity.match.bean;

import java.util.List;

public class PlayerData {


    public int code;
    public String msg;
    public ObjBean obj;

    public static class ObjBean {

        public String playId;
        public String playName;
        public String playlogo;
        public int hotNum;
        public String type;
        public String age;
        public String attType;
        public String birthday;
        public String birthplace;
        public String city;
        public int isAtten;
        /**
         * Flat list of clubs, given only as id and name.
         */
        public List<TeamlistBean> teamlist;
        /**
         * Competitions listed without a club, each with its seasons.
         */
        public List<ComplistBean> complist;
        public List<HonorlistBean> honorlist;
        /**
         * The same competitions grouped by club: each club carries its own competition list, and
         * each competition carries its own seasons.
         */
        public List<TeamComplistBean> teamComplist;

        public static class ComplistBean {

            public String compId;
            public String compName;
            public List<SeasonlistBean> seasonlist;

            public static class SeasonlistBean {

                public String compSeason;
            }
        }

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
                 * A separate type from ComplistBean.SeasonlistBean, even though both hold only
                 * compSeason.
                 */
                public static class SeasonlistBeanX {

                    public String compSeason;
                }
            }
        }
    }
}
