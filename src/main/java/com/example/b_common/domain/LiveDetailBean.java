/*
 * Serializable holder for one live-room detail record: 39 String fields plus an AppInfoBean and a
 * list of LiveMidBean, each with a plain getter and setter and no other logic. Every type it holds
 * is Serializable, so the whole object graph can be written with Java serialization. No field has
 * an initializer, so any value never set stays null.
 */
package com.example.b_common.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：直播间直播详情
 */
public class LiveDetailBean implements Serializable {

    /**
     * Time values such as systemTime, liveStartTime and matchStartTime are kept as raw text;
     * nothing here parses or compares them.
     */
    private String systemTime;
    private String liveName;
    private String liveStartTime;
    private String liveIdentify;
    /**
     * This id is separate from appInfo's own id and from matchId, chatRoomId and compId; each has
     * its own field and setter.
     */
    private String id;
    private String chatRoomId;
    /**
     * livePullUrl and liveUrl are independent strings; setting one never touches the other.
     */
    private String livePullUrl;
    private String imgUrl;
    private String streamName;
    private String matchType;
    private String chatRoomOwnerId;
    private String chatRoomOwnerName;
    private String matchId;
    /**
     * matchSorce and matchSorceDot are separate strings with their own accessors; neither is
     * derived from the other.
     */
    private String matchSorce;
    /**
     * Status-like fields such as matchStatus, liveStatus, rollState and auditSucc are Strings, so
     * callers compare text values, and a missing value is null rather than a default.
     */
    private String matchStatus;
    private String compId;
    private String liveStatus;
    private String matchStartTime;
    /**
     * Home and away names and ids sit in four independent fields; nothing here keeps a name paired
     * with its id.
     */
    private String homeName;
    private String liveCamera;
    private String chatRoomOwnerURL;
    private String matchSorceDot;
    private String compSeason;
    private String rollState;
    private String liveDesc;
    /**
     * currColor is plain text; no colour format is checked when it is set.
     */
    private String currColor;
    private String matchStage;
    private String managerId;
    private String homeId;
    private String awayName;
    /**
     * If the object is parsed by Gson with default naming, only the id inside appInfo is read,
     * because AppInfoBean declares no other field.
     */
    private AppInfoBean appInfo;
    private String compStage;
    /**
     * LiveMidBean is Serializable, but Java serialization also needs the list object itself to be
     * serializable. Gson fills a List field with an ArrayList, which is.
     */
    private List<LiveMidBean> liveMid;
    private String liveType;
    private String auditSucc;
    /**
     * Declared as one String, unlike liveMid, so a JSON array under this key would not fit it.
     */
    private String userList;
    private String liveUrl;
    /**
     * isTrans and isException are flags held as Strings. Their getters become getIsTrans and
     * getIsException because the field names already start with "is".
     */
    private String isTrans;
    private String isException;
    private String vVersion;
    private String awayId;


    public String getIsException() {
        return isException;
    }

    public void setIsException(String isException) {
        this.isException = isException;
    }

    /**
     * The getter and setter keep the lowercase v after get/set, matching the field vVersion as it
     * stands, so a rename must update all three.
     */
    public String getvVersion() {
        return vVersion;
    }

    public void setvVersion(String vVersion) {
        this.vVersion = vVersion;
    }

    public String getIsTrans() {
        return isTrans;
    }

    public void setIsTrans(String isTrans) {
        this.isTrans = isTrans;
    }

    public String getCurrColor() {
        return currColor;
    }

    public void setCurrColor(String currColor) {
        this.currColor = currColor;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getAwayName() {
        return awayName;
    }

    public void setAwayName(String awayName) {
        this.awayName = awayName;
    }

    /**
     * Returns the stored AppInfoBean itself, so changes made through it show up in this bean.
     */
    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public String getLiveCamera() {
        return liveCamera;
    }

    public void setLiveCamera(String liveCamera) {
        this.liveCamera = liveCamera;
    }


    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getMatchSorceDot() {
        return matchSorceDot;
    }

    public void setMatchSorceDot(String matchSorceDot) {
        this.matchSorceDot = matchSorceDot;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public String getLiveIdentify() {
        return liveIdentify;
    }

    public void setLiveIdentify(String liveIdentify) {
        this.liveIdentify = liveIdentify;
    }

    public String getRollState() {
        return rollState;
    }

    public void setRollState(String rollState) {
        this.rollState = rollState;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getChatRoomOwnerId() {
        return chatRoomOwnerId;
    }

    public void setChatRoomOwnerId(String chatRoomOwnerId) {
        this.chatRoomOwnerId = chatRoomOwnerId;
    }

    public String getChatRoomOwnerName() {
        return chatRoomOwnerName;
    }

    public void setChatRoomOwnerName(String chatRoomOwnerName) {
        this.chatRoomOwnerName = chatRoomOwnerName;
    }

    public String getChatRoomOwnerURL() {
        return chatRoomOwnerURL;
    }

    public void setChatRoomOwnerURL(String chatRoomOwnerURL) {
        this.chatRoomOwnerURL = chatRoomOwnerURL;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLivePullUrl() {
        return livePullUrl;
    }

    public void setLivePullUrl(String livePullUrl) {
        this.livePullUrl = livePullUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMatchStartTime() {
        return matchStartTime;
    }

    public void setMatchStartTime(String matchStartTime) {
        this.matchStartTime = matchStartTime;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getLiveDesc() {
        return liveDesc;
    }

    public void setLiveDesc(String liveDesc) {
        this.liveDesc = liveDesc;
    }

    public String getUserList() {
        return userList;
    }

    public void setUserList(String userList) {
        this.userList = userList;
    }

    public String getAuditSucc() {
        return auditSucc;
    }

    public void setAuditSucc(String auditSucc) {
        this.auditSucc = auditSucc;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }


    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getCompSeason() {
        return compSeason;
    }

    public void setCompSeason(String compSeason) {
        this.compSeason = compSeason;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getCompStage() {
        return compStage;
    }

    public void setCompStage(String compStage) {
        this.compStage = compStage;
    }

    public String getMatchStage() {
        return matchStage;
    }

    public void setMatchStage(String matchStage) {
        this.matchStage = matchStage;
    }

    public String getMatchSorce() {
        return matchSorce;
    }

    public void setMatchSorce(String matchSorce) {
        this.matchSorce = matchSorce;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getAwayId() {
        return awayId;
    }

    public void setAwayId(String awayId) {
        this.awayId = awayId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries changes this bean.
     * It is null when liveMid was never set.
     */
    public List<LiveMidBean> getLiveMid() {
        return liveMid;
    }

    public void setLiveMid(List<LiveMidBean> liveMid) {
        this.liveMid = liveMid;
    }

    /**
     * Static nested, so it can be created without a LiveDetailBean instance. It must stay
     * Serializable for appInfo to be written along with the outer object.
     */
    public static class AppInfoBean implements Serializable {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

}
