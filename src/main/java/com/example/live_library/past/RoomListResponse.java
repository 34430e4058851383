package com.example.live_library.past;

import com.example.b_common.domain.LiveDetailBean;

import java.util.List;

/**
 * Reply of mobLive_qryDetailById (and mobLiveChat_chatRoomMute): retCode "error" carries the
 * message in retMsg; datas[0] is the live.
 */
public class RoomListResponse {

    private String retCode;
    private String retMsg;
    private List<LiveDetailBean> datas;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public List<LiveDetailBean> getDatas() {
        return datas;
    }
}
