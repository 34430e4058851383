/*
 * Plain data holder for a response made of a numeric code, a message and a list of comment
 * records. Each record carries the commenter's id, name and image, the comment text, its creation
 * time and one nested news item. The news item holds its own text fields, counters kept as
 * strings, a numeric publish time and a list of image entries. There are no methods, so all
 * filling and reading of the public fields is done by callers.
 */
package com.zaltefen.springrain.ui.activity.userset.comment.bean;

import java.util.List;

public class CommentBean {

    public int code;
    public String msg;
    public List<ObjBean> obj;

    public static class ObjBean {

        public String commentDetail;
        public String userId;
        public String id;
        public String newsId;
        public String userName;
        public NewsFlashBean newsFlash;
        public String createTime;
        public String userImg;

        public static class NewsFlashBean {

            /**
             * An int here, while the outer record's newsId is a String.
             */
            public int id;
            public String istop;
            public String content;
            public String link;
            public String nid;
            public String imgUrl;
            public String newsFlash;
            public String newsHot;
            public String newsPraise;
            public String color;
            public String title;
            public String createTime;
            public String type;
            public String shareNum;
            /**
             * Spelled differently from commentDetail in the outer record, and it is a separate
             * field.
             */
            public String commetnDetail;
            public String readNum;
            public String commentNum;
            public String praiseNum;
            public String isCollect;
            public String isPraise;
            public String imageType;
            public String linkId;
            public String tagInfo;
            public String tagInfos;
            /**
             * The only long field; createTime in this class is a String.
             */
            public long publishTime;

            public List<ImageUrlsBean> imageUrls;

            public static class ImageUrlsBean {

                public String imageUrl;
                public int newId;


            }


            /**
             * The element type is left open, so readers must cast each element.
             */
            public List<?> tags;


        }
    }
}
