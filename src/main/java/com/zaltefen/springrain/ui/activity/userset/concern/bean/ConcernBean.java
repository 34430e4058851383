/*
 * Models one followed entry of any kind as a single flat record that a multi-type list adapter
 * reads through getItemType. attType picks the kind: itemCoach, itemDfb, itemPlayer or itemMatch.
 * Fields for every kind sit side by side, so which ones matter depends on attType. The nested
 * types hold a coach's qualification, a club's team, competition and season tree, honours, team
 * lists and competition lists.
 */
package com.zaltefen.springrain.ui.activity.userset.concern.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltefen.springrain.ui.activity.match.bean.TeamDetails;

import java.util.List;

public class ConcernBean implements MultiItemEntity {

    public String age;
    /**
     * getItemType returns this unchanged, so it should hold one of the item constants below for
     * the adapter to find a matching layout.
     */
    public int attType;
    public String coachId;
    public String coachName;
    public String coachlogo;
    public QualificationBean qualification;
    public String clubId;
    public String ageGroup;
    public String format;
    public String type;
    public String complogo;
    public String compId;
    public String compName;
    public String compSeason;
    public List<TeamComplistBean> teamComplist;
    public List<HonorlistBean> honorlist;
    public int isAtten;

    /**
     * Named values for attType, which the adapter receives as view types through getItemType.
     */
    public static final int itemCoach = 1;
    public static final int itemDfb = 2;
    public static final int itemPlayer = 3;
    public static final int itemMatch = 4;


    public String startTime;
    public String stadName;
    public String compDetailImg;
    public String compListImg;
    public String state;
    public int isHot;
    public int hotNum;

    /**
     * No mapping or check happens here, so an attType outside 1 to 4 reaches the adapter as it is.
     */
    @Override
    public int getItemType() {
        return attType;
    }

    public static class QualificationBean {

        public String qualId;
        public String pname;
        public String age;
        public String pbirthday;
        public String qual;
        public String registered;
        public String renzheng;
        public String teaching;
    }

    /**
     * Three levels deep: a club, its competitions, and each competition's seasons.
     */
    public static class TeamComplistBean {

        public String clubId;
        public String clubName;
        public List<CompetitionlistBean> competitionlist;

        public static class CompetitionlistBean {

            public String compId;
            public String compName;
            public List<SeasonlistBean> seasonlist;

            public static class SeasonlistBean {

                public String compSeason;
            }
        }
    }

    public static class HonorlistBean {

        public String honorId;
        public String honorType;
        public String compId;
        public String compName;
        public String compSeason;
        public String honor;
    }

    public static class TeamlistBean {

        public String clubId;
        public String clubName;
    }

    public String clubLogo;

    public String clubName;
    public List<TeamlistBean> teamlist;

    public String playId;
    public String playlogo;
    public String playName;
    public String city;
    public String birthday;
    public String birthplace;
    public String competitionTeam;
    public String competitionPerson;

    public List<ComplistBean> complist;

    public static class ComplistBean {

        public String compId;
        public String compName;
        /**
         * Typed with the season class from TeamDetails, not the SeasonlistBean nested just below,
         * so that nested class is not used by this field.
         */
        public List<TeamDetails.ObjBean.ComplistBean.SeasonlistBean> seasonlist;

        public static class SeasonlistBean {

            public String compSeason;
        }
    }

}
