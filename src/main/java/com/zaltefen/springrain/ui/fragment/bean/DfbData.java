/*
 * Holds a response envelope with an int code, a msg string, and a rows list of match records. obj
 * and t are kept as plain strings. Every field is public and is set directly, with no constructors
 * or methods, so an unset field stays null, or 0 for code. RowsBean keeps scores, ids and times as
 * strings, so any arithmetic or ordering needs a null check and parsing first.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class DfbData {

    public int code;
    public String msg;
    public String resultType;
    public String t;
    public String obj;
    public List<RowsBean> rows;

    /**
     * Every field of RowsBean also appears in ScheduleBean, but the two are unrelated types, so a
     * list of one cannot be passed where the other is expected.
     */
    public static class RowsBean {

        public String awayExtra;
        public String homeExtra;
        public String awayHalfScore;
        public String homeHalfScore;
        public String awayScore;
        public String homeScore;
        public String awayName;
        public String homeName;
        public String compName;
        public String date;
        public String stage;
        public String matchId;
        public String matchTime;
        public String compSeason;
        public String awayId;
        public String period;
        public String homeId;
        public String awayPenalty;
        public String compId;
        public String homePenalty;
        public String week;
        public String roundName;
        public String homeLogo;
        public String awayLogo;
        public String stadName;
        public String round;
        public String awayIdFirst;
        public String homeIdFirst;
        public String awayScoreFirst;
        public String awayScoreTotal;
        public String homeScoreFirst;
        public String homeScoreTotal;
        public String matchIdFirst;
        public String matchdate;
        public String timeStemp;
        public String periodId;
        public String time;
        public String offcaiPlayer;

    }
}
