package com.example.live_library.domain;

import com.example.b_common.domain.UserInfo;

import java.util.List;

/**
 * Reply of mobLiveChat_qryUserList: the visitors of the room, the online count and the version of
 * the live info (a change means the live detail must be fetched again).
 */
public class CurrentVistorBean {

    private String retCode;
    private String retMsg;
    private String currVisitNum;
    private String vVersion;
    private List<UserInfo> data;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public List<UserInfo> getData() {
        return data;
    }

    public String getCurrVisitNum() {
        return currVisitNum;
    }

    public String getvVersion() {
        return vVersion;
    }
}
