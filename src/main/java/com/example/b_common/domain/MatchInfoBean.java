/*
 * Serializable holder for one match record: 44 String fields, each with a plain getter and setter
 * and no other logic. Field names mix camelCase, snake_case and capitalized forms such as
 * HomeScore. If the record is parsed by Gson with default naming, each field name is the exact
 * JSON key, so renaming a field changes which key it reads.
 */
package com.example.b_common.domain;

import java.io.Serializable;

public class MatchInfoBean implements Serializable {

    /**
     * period and periodId are separate fields, as are round and round1 and date and date1; no
     * accessor derives one from the other.
     */
    private String period;
    private String a_color;
    private String second_time;
    private String time;
    private String matchdate;
    /**
     * Capitalized fields such as AwayId and HomeId are still ordinary instance fields. The capital
     * letter only changes the key expected under default Gson naming.
     */
    private String AwayId;
    private String totaltime;
    private String forth_time;
    private String date1;
    private String round;
    private String AwayExtra;
    /**
     * first_time through forth_time are spelled as they stand, and their accessors (for example
     * getForth_time/setForth_time) copy that spelling, so a rename must change both.
     */
    private String first_time;
    private String system_time;
    private String third_time;
    private String HomeId;
    /**
     * extraMatchStage and extra_matchstage, declared below, are two distinct fields with their own
     * accessors; under default Gson naming they read different keys.
     */
    private String extraMatchStage;
    private String week;
    private String extra_singletime;
    private String HomeExtra;
    private String h_color;
    private String AwayHalfScore;
    private String describe;
    private String date;
    private String stadName;
    private String compSeason;

    /**
     * live_video is held as text without any check, whatever form its value takes.
     */
    private String live_video;
    private String singletime;

    /**
     * Scores are Strings, so callers that add or compare them must parse them first, and a score
     * never set stays null.
     */
    private String AwayScore;
    private String HomeHalfScore;
    private String AwayName;


    private String HomeName;
    private String HomeScore;
    private String matchId;
    private String compStage;
    /**
     * timeStemp and system_time are text; nothing here converts them to a number or a date.
     */
    private String timeStemp;
    private String round1;
    private String compId;
    private String extra_matchstage;
    private String extra_totaltime;
    /**
     * The penalty and extra-time values (HomePenalty, AwayPenalty, HomeExtra, AwayExtra) are
     * separate from HomeScore and AwayScore; no setter updates one from another.
     */
    private String HomePenalty;
    private String AwayPenalty;
    /**
     * matchstage, with a lowercase s, is distinct from extraMatchStage, extra_matchstage and
     * compStage; four stage-like strings exist side by side.
     */
    private String matchstage;
    private String periodId;

    public String getExtraMatchStage() {
        return extraMatchStage;
    }

    public void setExtraMatchStage(String extraMatchStage) {
        this.extraMatchStage = extraMatchStage;
    }

    public String getExtra_matchstage() {
        return extra_matchstage;
    }

    public void setExtra_matchstage(String extra_matchstage) {
        this.extra_matchstage = extra_matchstage;
    }

    public String getExtra_singletime() {
        return extra_singletime;
    }

    public void setExtra_singletime(String extra_singletime) {
        this.extra_singletime = extra_singletime;
    }

    public String getExtra_totaltime() {
        return extra_totaltime;
    }

    public void setExtra_totaltime(String extra_totaltime) {
        this.extra_totaltime = extra_totaltime;
    }

    public String getHomeExtra() {
        return HomeExtra;
    }

    /**
     * The parameter homeExtra differs from the field HomeExtra only in case, so the bare
     * assignment reaches the field without this. Naming the parameter HomeExtra would turn this
     * into a self-assignment.
     */
    public void setHomeExtra(String homeExtra) {
        HomeExtra = homeExtra;
    }

    public String getAwayExtra() {
        return AwayExtra;
    }

    public void setAwayExtra(String awayExtra) {
        AwayExtra = awayExtra;
    }

    public String getHomePenalty() {
        return HomePenalty;
    }

    public void setHomePenalty(String homePenalty) {
        HomePenalty = homePenalty;
    }

    public String getAwayPenalty() {
        return AwayPenalty;
    }

    public void setAwayPenalty(String awayPenalty) {
        AwayPenalty = awayPenalty;
    }

    public String getAwayId() {
        return AwayId;
    }

    /**
     * The same case-only difference as in setHomeExtra applies: awayId is the parameter and AwayId
     * is the field.
     */
    public void setAwayId(String awayId) {
        AwayId = awayId;
    }

    public String getForth_time() {
        return forth_time;
    }

    public void setForth_time(String forth_time) {
        this.forth_time = forth_time;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getRound1() {
        return round1;
    }

    public void setRound1(String round1) {
        this.round1 = round1;
    }

    public String getTimeStemp() {
        return timeStemp;
    }

    public void setTimeStemp(String timeStemp) {
        this.timeStemp = timeStemp;
    }

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getHomeId() {
        return HomeId;
    }

    public void setHomeId(String homeId) {
        HomeId = homeId;
    }

    public String getAwayScore() {
        return AwayScore;
    }

    public void setAwayScore(String awayScore) {
        AwayScore = awayScore;
    }

    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public String getStadName() {
        return stadName;
    }

    public void setStadName(String stadName) {
        this.stadName = stadName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAwayHalfScore() {
        return AwayHalfScore;
    }

    public void setAwayHalfScore(String awayHalfScore) {
        AwayHalfScore = awayHalfScore;
    }

    public String getFirst_time() {
        return first_time;
    }

    public void setFirst_time(String first_time) {
        this.first_time = first_time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAwayName() {
        return AwayName;
    }

    public void setAwayName(String awayName) {
        AwayName = awayName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    /**
     * h_color and a_color are separate text values with no format check when set.
     */
    public String getA_color() {
        return a_color;
    }

    public void setA_color(String a_color) {
        this.a_color = a_color;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getCompSeason() {
        return compSeason;
    }

    public void setCompSeason(String compSeason) {
        this.compSeason = compSeason;
    }

    public String getSecond_time() {
        return second_time;
    }

    public void setSecond_time(String second_time) {
        this.second_time = second_time;
    }

    public String getMatchstage() {
        return matchstage;
    }

    public void setMatchstage(String matchstage) {
        this.matchstage = matchstage;
    }

    public String getH_color() {
        return h_color;
    }

    public void setH_color(String h_color) {
        this.h_color = h_color;
    }

    /**
     * compName is declared below these accessors. Instance fields can be used in methods before
     * their declaration, so its position has no effect.
     */
    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    private String compName;

    public String getThird_time() {
        return third_time;
    }

    public void setThird_time(String third_time) {
        this.third_time = third_time;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getSystem_time() {
        return system_time;
    }

    public void setSystem_time(String system_time) {
        this.system_time = system_time;
    }

    public String getHomeHalfScore() {
        return HomeHalfScore;
    }

    public void setHomeHalfScore(String homeHalfScore) {
        HomeHalfScore = homeHalfScore;
    }

    public String getHomeName() {
        return HomeName;
    }

    public void setHomeName(String homeName) {
        HomeName = homeName;
    }

    public String getHomeScore() {
        return HomeScore;
    }

    public void setHomeScore(String homeScore) {
        HomeScore = homeScore;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchdate() {
        return matchdate;
    }

    public void setMatchdate(String matchdate) {
        this.matchdate = matchdate;
    }

    public String getLive_video() {
        return live_video;
    }

    public void setLive_video(String live_video) {
        this.live_video = live_video;
    }

    public String getSingletime() {
        return singletime;
    }

    public void setSingletime(String singletime) {
        this.singletime = singletime;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setCompStage(String compStage) {
        this.compStage = compStage;
    }

    public String getCompStage() {
        return compStage;
    }
}
