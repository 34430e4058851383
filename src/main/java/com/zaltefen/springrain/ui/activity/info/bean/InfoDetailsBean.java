/*
 * Response envelope for a news detail request: code and msg plus an ObjBean. The ObjBean holds the
 * article, its counters, images, tags, praises, comments, a related match, related quick-news
 * items and the body split into ContentListBean blocks. All nested types are Serializable so a
 * whole ObjBean can be passed between screens in a Bundle. That only works if every referenced
 * type, LiveDatasBean included, is Serializable too.
 */
package com.zaltefen.springrain.ui.activity.info.bean;

import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;

import java.io.Serializable;
import java.util.List;

public class InfoDetailsBean implements Serializable {

    public ObjBean obj;
    public String msg;
    public int code;

    public static class ObjBean implements Serializable {

        public int id;
        public String nid;
        public String reportId;
        public String createTime;
        /**
         * publishTime is numeric, but createTime and all the counters below are Strings, so any
         * arithmetic or comparison on them needs parsing first.
         */
        public long publishTime;
        public String title;
        public String content;
        public String imageType;
        public String matchId;
        public List<ImageUrlsBean> imageUrls;
        public String readNum;
        public String shareNum;
        public String commentNum;
        public String praiseNum;
        public String isPraise;
        public String newsHot;
        public String compId;
        public String compSeasonId;
        public String link;
        public String linkId;
        public String istop;
        public String liveId;
        public String imgUrl;
        public String liveUrl;
        /**
         * Typed with LiveDatasBean from the user live package, not with the MatchDetailBean
         * declared below. The match data here therefore has the same shape as the live list beans.
         */
        public LiveDatasBean matchDetail;
        public TagInfoBean tagInfo;
        public String isCollect;
        /**
         * Comment entries in CommetnDetailBean form, each with an optional parentComment for
         * replies.
         */
        public List<CommetnDetailBean> commetnDetail;
        public List<NewsPraiseBean> newsPraise;
        public String color;
        public String author;
        public List<TagInfosBean> tagInfos;
        public List<NewsFlashBean> newsFlash;
        /**
         * Article body blocks; each element picks its own list layout through
         * ContentListBean.getItemType.
         */
        public List<ContentListBean> contentList;
        public String type;

        public static class ImageUrlsBean implements Serializable {

            public String newId;
            public String imageUrl;
        }


        //冒泡
        public static class NewsFlashBean implements Serializable {

            /**
             * Flat form of a news item. Members that are objects or lists in ObjBean (tagInfo,
             * matchDetail, imageUrls, tagInfos, newsPraise, commetnDetail) are plain Strings here,
             * and type is an int rather than a String.
             */
            public String commentNum;
            public String compId;
            public String liveId;
            public String matchId;
            public String reportId;
            public String link;
            public String isPraise;
            public int id;
            public String readNum;
            public String shareNum;
            public String isCollect;
            public String tags;
            public String matchName;
            public String title;
            public String newsFlash;
            public String newsHot;
            public String season;
            public String nid;
            public String praiseNum;
            public String tagInfo;
            public long publishTime;
            public String imageType;
            public String matchDetail;
            public String imgUrl;
            public String color;
            public String createTime;
            public String commetnDetail;
            public String linkId;
            public String istop;
            public String liveUrl;
            public int type;
            public String content;
            public String compSeasonId;
            public String newsPraise;
            public String imageUrls;
            public String tagInfos;
        }

        //赞
        public static class NewsPraiseBean implements Serializable {

            public String newId;
            public String praiseId;
            public String userId;
            public String userName;
            public String type;
            public String userImg;
        }

        /**
         * Tag entry used in the tagInfos list; unlike TagInfoBean it carries no imgUrl.
         */
        public static class TagInfosBean implements Serializable {
            public String tagId;
            public String fileId;
            public String tagname;
            public String typeId;
        }

        /**
         * Single tag for tagInfo. Its file id field is spelled filedId, while TagInfosBean uses
         * fileId, so code copying between the two must map the names by hand.
         */
        public static class TagInfoBean implements Serializable {
            public String imgUrl;
            public String filedId;
            public String tagname;
            public String tagId;
            public String typeId;
        }

        //相关的赛事
        public static class MatchDetailBean implements Serializable {

            /**
             * Every field of this match summary is a String, scores, penalties and times included,
             * so comparing scores or sorting by time needs parsing first.
             */
            public String homeId;
            public String awayId;
            public String awayLogo;
            public String homeScore;
            public String round;
            public String awayScoreFirst;
            public String homeLogo;
            public String homeHalfScore;
            public String homeIdFirst;
            public String homeExtra;
            public String homeScoreFirst;
            public String awayIdFirst;
            public String period;
            public String stadName;
            public String awayHalfScore;
            public String totalTime;
            public String awayPenalty;
            public String compId;
            public String awayScore;
            public String matchTime;
            public String awayExtra;
            public String roundName;
            public String homePenalty;
            public String matchStage;
            public String stage;
            public String periodId;
            public String timeStemp;
            public String awayName;
            public String time;
            public String matchdate;
            public String matchIdFirst;
            public String homeName;
            public String homeScoreTotal;
            public String awayScoreTotal;
            public String compSeason;
            public String week;
            public String offcaiPlayer;
            public String compName;
            public String matchId;
            public String date;
        }
    }
}
