/*
 * Plain data holder for a paged response: a status code and message, paging counts, a long t, and
 * two lists of DatasBean entries. Each entry carries an id, text, a duration, play and image URLs,
 * a publish time, a heat count and a list of strings.
 */
package com.example.live_library.domain;

import java.util.List;

public class QryMatchHighLightsByLive {

    public String retCode;
    public String retMsg;
    public int pageNo;
    public int pageCount;
    public int pageSize;
    public int recordCount;
    public long t;
    /**
     * Both getters return these lists themselves, so changes a caller makes appear in this object;
     * a list never assigned stays null.
     */
    public List<DatasBean> datas;
    public List<DatasBean> datas2;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public long getT() {
        return t;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public List<DatasBean> getDatas2() {
        return datas2;
    }

    /**
     * Only playUrl and imgUrl have setters, but every field here is public and can also be written
     * directly.
     */
    public static class DatasBean {

        public int id;
        public String dotDesc;
        public int dotDuration;
        public String playUrl;
        public String imgUrl;
        public long publishDate;
        public int heat;
        public List<String> vedioList;

        public int getId() {
            return id;
        }

        public String getDotDesc() {
            return dotDesc;
        }

        public int getDotDuration() {
            return dotDuration;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public long getPublishDate() {
            return publishDate;
        }

        public int getHeat() {
            return heat;
        }

        public List<String> getVedioList() {
            return vedioList;
        }
    }
}
