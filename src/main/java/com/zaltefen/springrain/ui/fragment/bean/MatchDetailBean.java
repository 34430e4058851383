/*
 * Describes one competition with nearly all values as strings; hotNum, isHot and isAtten are the
 * only ints and default to 0.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.io.Serializable;

/**
 * Implements Serializable because MatchList holds a list of these, and serializing MatchList walks
 * into each element.
 */
public class MatchDetailBean implements Serializable {

    public String compId;
    public String compName;
    public String format;
    public String isRun;
    public String seasons;
    public String shows;
    public String startTime;
    public String complogo;
    public String stadName;
    public String ageGroup;
    public String compSeason;
    public String competitionTeam;
    public String scoreRules;
    public String competitionPerson;
    public String smallLogo;
    public String attType;
    public String state;
    public int hotNum;
    public int isHot;
    public int isAtten;
    public String compDetailImg;
    public String compListImg;
}
