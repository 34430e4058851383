/*
 * Holds one live entry, which is either a match broadcast with teams, scores and competition data
 * or a self-created stream with a single name, logo, place and site. AdapterMyLive tells the two
 * apart by type. The class has only public fields and no logic. Both it and its nested playback
 * class are Serializable, so the whole object graph can be serialized together.
 */
package com.zaltefen.springrain.ui.activity.userset.live.bean;

import java.io.Serializable;

public class LiveDatasBean implements Serializable {

    public String id;
    /**
     * AdapterMyLive draws 2 as a match row and 1 with the score hidden, and treats any other value
     * as self-created.
     */
    public int type;
    public String name;
    public String compName;
    public String compSeason;
    public String homeName;
    public String awayName;
    public String homeLogo;
    public String awayLogo;
    public String homeScore;
    public String awayScore;
    public String date;
    public String site;
    public String place;
    /**
     * Epoch milliseconds, used for the row date and for the two-hour cutoff on ownerless match
     * rows.
     */
    public long matchDate;
    public long startDate;
    public String createUserId;
    public long createTime;
    /**
     * Epoch milliseconds, compared with System.currentTimeMillis for the ten-minute and two-hour
     * host windows.
     */
    public long startTime;
    public String pushUrl;
    public String pullUrl;
    public int flowType;
    public String homeId;
    public String awayId;
    public String compId;
    /**
     * AdapterMyLive reacts to the values 1 through 5.
     */
    public int status;
    /**
     * Numeric text; an empty value means the entry has no host.
     */
    public String hostId;
    public String hostName;
    public String hostHeadPortrait;
    public String streamName;
    public String period;
    public String scoreCard;
    public String matchdate;
    public String homeColor;
    public String awayColor;
    public String chatColor;
    public String homeScoreFirst;
    public String awayScoreFirst;
    public String stadName;
    public String week;
    public String time;
    public String format;
    public String matchId;
    public String matchIdFirst;
    public String matchStartTime;
    public String round;
    public String roundName;
    public String timeStemp;
    public int matchFullStage;
    public String currentStage;
    public String stage;
    public int totalTime;
    public int matchType;
    public int matchStage;
    public int matchStatus;
    public String logo;
    public int streamType;
    /**
     * A value of 1 marks the row's middle icon as selected.
     */
    public int collection;
    public int lineupStatus;
    public int dataStatus;
    public FullPlaybackBean fullPlayback;
    public int liveNewsStatus;
    public int header;
    public int secret;
    public String secretKey;
    public String createUserName;
    public String periodId;
    public String homeHalfScore;
    public String awayHalfScore;
    public String homeIdFirst;
    public String awayIdFirst;
    public String homeScoreTotal;
    public String awayScoreTotal;
    public String homePenalty;
    public String awayPenalty;
    public String homeExtra;
    public String awayExtra;
    public int isZhiye;
    public String offcaiPlayer;
    public String matchTime;
    public long sysTime;
    /**
     * Must be Serializable too, because serializing the outer bean also writes this field.
     */
    public static class FullPlaybackBean implements Serializable {

        public String id;
        public String liveId;
        public String title;
        public int type;
        public long createTime;
        public String videoLength;
        public String imgUrl;
        public String playUrl;
        public int status;
        public int viewed;
        public int heat;
        public int videoNewsStatus;
    }
}
