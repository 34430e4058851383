package com.example.live_library.domain;

import java.util.ArrayList;

/**
 * Reply of mobLive_qryHotWords: the quick words a viewer can send.
 */
public class HotWordResponse {

    private String retCode;
    private String retMsg;
    private ArrayList<String> datas;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public ArrayList<String> getDatas() {
        return datas;
    }
}
