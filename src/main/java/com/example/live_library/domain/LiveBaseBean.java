package com.example.live_library.domain;

/**
 * Common reply of the live endpoints. retCode "200" is success; MUTEUSER "1" means the user is
 * muted in the chat room; isLiving "0" means the stream is down.
 */
public class LiveBaseBean {

    private String retCode;
    private String retMsg;
    private String MUTEUSER;
    private String isLiving;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getMUTEUSER() {
        return MUTEUSER;
    }

    public String getIsLiving() {
        return isLiving;
    }

    @Override
    public String toString() {
        return "LiveBaseBean{" +
                "retCode='" + retCode + '\'' +
                ", retMsg='" + retMsg + '\'' +
                ", MUTEUSER='" + MUTEUSER + '\'' +
                ", isLiving='" + isLiving + '\'' +
                '}';
    }
}
