/*
 * Holds a list response with the same msg, code and obj shape as NoticeBean, but each ObjBean also
 * carries its own commentDetail text and a newsName. AdapterAnswer shows commentDetail as the
 * highlighted line and commetnDetail as the optional quoted comment. It takes the title, time and
 * first image from newsFlash.
 */
package com.zaltefen.springrain.ui.activity.userset.notice.bean;

import java.util.List;

public class RefeedBean {

    public String msg;
    public int code;
    public List<ObjBean> obj;

    public static class ObjBean {

        public String userCommentId;
        /**
         * Numeric text parsed as epoch milliseconds by AdapterAnswer; null or non-numeric values
         * make parsing throw.
         */
        public String createTime;
        public String userId;
        public String commentId;
        /**
         * Optional; when null, AdapterAnswer blanks tv_title.
         */
        public CommetnDetailBean commetnDetail;
        /**
         * Appended after the me_yellow_refeed string to form tv_comment_title.
         */
        public String commentDetail;
        public String userImg;
        public String newsId;
        /**
         * AdapterAnswer dereferences this without a null check, so it must be present.
         */
        public NewsFlashBean newsFlash;
        public String newsName;
        public String userName;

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
             * Epoch milliseconds used directly by new Date.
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
             * Only index 0 is shown; a null or empty list clears the image.
             */
            public List<ImageUrlsBean> imageUrls;

            public static class ImageUrlsBean {

                public String imageUrl;
                public int newId;
            }
        }
    }
}
