/*
 * Holds a coach profile response: a code and msg, plus an obj payload with the coach's personal
 * details, a qualification block, the competitions with their seasons, and honours. No code reads
 * it here.
 */
package com.zaltefen.springrain.ui.activity.match.bean;

import java.util.List;

public class CoachData {

    public int code;
    public String msg;
    public ObjBean obj;

    /**
     * Payload of the response. Counts such as hotNum and isAtten are ints, while age and birthday
     * are kept as strings as received.
     */
    public static class ObjBean {

        public String coachId;
        public String coachName;
        public String coachlogo;
        public int hotNum;
        public String type;
        public String age;
        public String attType;
        public String birthday;
        public String birthplace;
        public String city;
        public String clubName;
        public int isAtten;
        public QualificationBean qualification;
        /**
         * Each competition entry carries its own list of seasons, so one competition can appear
         * with several seasons.
         */
        public List<ComplistBean> complist;
        /**
         * Honours use the top-level HonorlistBean, which the player and team records share.
         */
        public List<HonorlistBean> honorlist;

        public static class QualificationBean {

            public String Qual;
            public String age;
            public String city;
            public String pbirthday;
            public String pname;
            public String qual;
            public String qualId;
            public String registered;
            public String renzheng;
            public String teaching;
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
