package com.example.live_library.domain;

import java.util.List;

/**
 * Paged result: pageNo, pageSize, pageCount and recordCount describe the page. datas and datas2
 * both hold DatasBean items.
 */
public class QryMatchHighLightsByLive {

    public String retCode;
    public String retMsg;
    public int pageNo;
    public int pageCount;
    public int pageSize;
    public int recordCount;
    public long t;
    public List<DatasBean> datas;
    public List<DatasBean> datas2;

    public static class DatasBean {

        public int id;
        public String dotDesc;
        public int dotDuration;
        public String playUrl;
        public String imgUrl;
        public long publishDate;
        public int heat;
        public List<String> vedioList;

    }
}
