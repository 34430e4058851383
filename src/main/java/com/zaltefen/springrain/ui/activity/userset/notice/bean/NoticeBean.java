/*
 * Holds one notice list response: a msg, an int code and a list of ObjBean rows. Each row carries
 * the acting user, several ids, the referenced comment as CommetnDetailBean and the news item as
 * NewsFlashBean with its image list. AdapterNotice reads these public fields directly, and the
 * null rules below follow from how it uses them.
 */
package com.zaltefen.springrain.ui.activity.userset.notice.bean;

import java.util.List;

public class NoticeBean {

    public String msg;
    public int code;
    /**
     * Each element becomes one AdapterNotice row.
     */
    public List<ObjBean> obj;

    public static class ObjBean {

        /**
         * Stored as text but parsed with Long.parseLong as epoch milliseconds before display.
         */
        public String createTime;
        public String userId;
        public String type;
        public String commentId;
        public String praiseId;
        public String newId;
        public String userName;
        /**
         * Read without a null check by AdapterNotice, which uses only its commentDetail.
         */
        public CommetnDetailBean commetnDetail;
        public String userImg;
        /**
         * May be null; AdapterNotice then shows the placeholder image and blank title and time.
         */
        public NewsFlashBean newsFlash;

        public static class CommetnDetailBean {

            public String myComment;
            public String id;
            public String newsId;
            public String commentDetail;
            public String newsName;
            public String parentId;
            public String userId;
            public String parentComment;
            public String time;
            public int praiseSum;
            public String userHead;
            public String userName;
            public String isPraise;
        }

        public static class NewsFlashBean {

            /**
             * Epoch milliseconds, passed straight to new Date.
             */
            public long publishTime;
            public String isPraise;
            public String link;
            public String content;
            public String type;
            public String newsHot;
            public String nid;
            public String imgUrl;
            public String newsFlash;
            public String readNum;
            public String commentNum;
            public String newsPraise;
            public String commetnDetail;
            public String color;
            public int id;
            public String shareNum;
            public String createTime;
            public String title;
            public String linkId;
            public String imageType;
            public String praiseNum;
            public String tagInfo;
            public String istop;
            public String tagInfos;
            public List<?> tags;
            /**
             * Only the first element's imageUrl is displayed; a null or empty list falls back to
             * the placeholder.
             */
            public List<ImageUrlsBean> imageUrls;

            public static class ImageUrlsBean {

                public String imageUrl;
                public int newId;
            }
        }
    }
}
