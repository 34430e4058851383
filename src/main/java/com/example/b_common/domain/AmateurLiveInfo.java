/*
 * Plain holder of the parsed reply, with a getter and setter per field and no logic.
 */
package com.example.b_common.domain;

import java.util.List;

/**
 * Reply of mobLive_qryDetailById: live details, danmaku colours, tips, hot news and server time t.
 */
public class AmateurLiveInfo extends BaseResponse {

    /**
     * datas to datas4 follow the order of the class comment (details, colours, tips, news); each
     * stays null until set, and t stays 0.
     */
    private List<LiveDetailBean> datas;
    private List<ColorListBean> datas2;
    private List<TipInfoBean> datas3;
    private List<NewsListBean> datas4;
    private long t;

    public List<LiveDetailBean> getDatas() {
        return datas;
    }

    public void setDatas(List<LiveDetailBean> datas) {
        this.datas = datas;
    }

    public List<ColorListBean> getDatas2() {
        return datas2;
    }

    public void setDatas2(List<ColorListBean> datas2) {
        this.datas2 = datas2;
    }

    public List<TipInfoBean> getDatas3() {
        return datas3;
    }

    public void setDatas3(List<TipInfoBean> datas3) {
        this.datas3 = datas3;
    }

    public List<NewsListBean> getDatas4() {
        return datas4;
    }

    public void setDatas4(List<NewsListBean> datas4) {
        this.datas4 = datas4;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }
}
