/*
 * One fixture record shared by ScheduleData, ScheduleDataMiddle and SchduleRoundData. Every field
 * is a string, including scores, ids and times, so an unset field is null. A score such as "2"
 * must be parsed before it is compared or added.
 */
package com.zaltefen.springrain.ui.fragment.bean;

public class ScheduleBean {

    /**
     * Besides the main score, there are half-time, extra, penalty, First and Total pairs for home
     * and away. Each is a separate string, and no link between them is enforced.
     */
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
    public String roundName;
    public String matchId;
    public String matchTime;
    public String compSeason;
    public String awayId;
    public String period;
    public String homeId;
    public String awayPenalty;
    public String compId;
    public String homePenalty;
    public String stage;
    public String round;
    public String week;//周
    public String homeLogo;
    public String awayLogo;
    public String time;
    public String stadName;
    public String awayScoreFirst;
    public String awayScoreTotal;
    public String homeScoreFirst;
    public String homeScoreTotal;
    public String timeStemp;
    public String periodId;
    public String offcaiPlayer;
    public String totalTime;
    public String group;
    public String matchStage;


    public String stageId;
    public String extraStage;
    public String extraTime;
    public String isZhiye;
    public String videoUrl;

    public String awayIdFirst;
    public String homeIdFirst;
    public String format;
    public String matchIdFirst;

    public String matchdate;
}
