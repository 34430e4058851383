/*
 * Carries the values of one JsBridge call; the fields are private, with getters and no setters, so
 * only code that writes fields directly, such as a reflective JSON parser, fills them.
 */
package com.zaltefen.springrain.ui.web.bean;

import java.util.List;

/**
 * H5 调用 JsBridge 时传入的业务参数（json），字段名即 json 的键
 */
public class JsParamBean {
    private String action;
    private String callback;
    private String url;
    private List<String> list;
    /**
     * A primitive, so a call without this key reads as 0, which cannot be told apart from the
     * first position.
     */
    private int index;
    private String type;
    private String playerId;
    private String matchId;
    private String compId;
    private String compSeason;

    public String getAction() {
        return action;
    }

    public String getCallback() {
        return callback;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getList() {
        return list;
    }

    public int getIndex() {
        return index;
    }

    public String type() {
        return type;
    }

    public String playerId() {
        return playerId;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getCompId() {
        return compId;
    }

    public String getCompSeason() {
        return compSeason;
    }
}
