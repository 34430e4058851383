/*
 * Serializable wrapper around a single LiveVedioInfoBean and the element type of LiveDetailBean's
 * liveMid list. Both classes override toString, and the outer one embeds the inner one's text.
 */
package com.example.b_common.domain;

import java.io.Serializable;

public class LiveMidBean implements Serializable {

    private LiveVedioInfoBean liveVedioInfo;

    public LiveVedioInfoBean getLiveVedioInfo() {
        return liveVedioInfo;
    }

    public void setLiveVedioInfo(LiveVedioInfoBean liveVedioInfo) {
        this.liveVedioInfo = liveVedioInfo;
    }

    /**
     * Prints liveVedioInfo through its own toString, or "null" when it is unset.
     */
    @Override
    public String toString() {
        return "LiveMidBean{" +
                "liveVedioInfo=" + liveVedioInfo +
                '}';
    }

    /**
     * A non-static inner class: each instance holds a reference to its enclosing LiveMidBean,
     * which Java serialization writes along with it, so the outer class must stay Serializable.
     */
    public class LiveVedioInfoBean implements Serializable {

        private String vedioId;
        private String vedioUnique;


        private String vedioUrl;
        /**
         * Defaults to false. The field is named isChoose, but its accessors are isChoose() and
         * setChoose().
         */
        private boolean isChoose;
        private String vedioImgUrl;

        public String getVedioUrl() {
            return vedioUrl;
        }

        public void setVedioUrl(String vedioUrl) {
            this.vedioUrl = vedioUrl;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        public String getVedioImgUrl() {
            return vedioImgUrl;
        }

        public void setVedioImgUrl(String vedioImgUrl) {
            this.vedioImgUrl = vedioImgUrl;
        }

        public String getVedioId() {
            return vedioId;
        }

        public void setVedioId(String vedioId) {
            this.vedioId = vedioId;
        }

        public String getVedioUnique() {
            return vedioUnique;
        }

        public void setVedioUnique(String vedioUnique) {
            this.vedioUnique = vedioUnique;
        }

        /**
         * Lists only vedioId, vedioUnique and vedioImgUrl; vedioUrl and isChoose never appear in
         * the output.
         */
        @Override
        public String toString() {
            return "LiveVedioInfoBean{" +
                    "vedioId='" + vedioId + '\'' +
                    ", vedioUnique='" + vedioUnique + '\'' +
                    ", vedioImgUrl='" + vedioImgUrl + '\'' +
                    '}';
        }
    }
}
