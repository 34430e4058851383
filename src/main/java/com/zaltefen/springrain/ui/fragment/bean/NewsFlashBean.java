/*
 * Holds one news or feed item and tells a multi-type list adapter which layout to use. getItemType
 * returns the type field when commitType accepts it and itemNomral otherwise, so every item maps
 * to one of the four layout ids. The nested TagInfoBean and ImageUrlsBean hold tag and image data.
 * Both are Serializable, like the outer class, so whole items can be serialized.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class NewsFlashBean implements MultiItemEntity, Serializable {

    public String author;
    public String color;
    public String commentNum;
    public String commetnDetail;
    public String compId;
    public String compSeasonId;
    public String content;
    public long createTime;
    public String expired;
    public int id;
    public String imageType;
    public List<ImageUrlsBean> imageUrls;
    public String key;
    public String link;
    public String linkId;
    public String liveId;
    public String matchId;
    public String matchName;
    public String name;
    public String newsFlash;
    public String newsHot;
    public String newsPraise;
    public String nid;
    public String picNum;
    public String praiseNum;
    public long publishTime;
    public String readNum;
    public String reportId;
    public String season;
    public String shareNum;
    /**
     * tagInfos is a plain string while tagInfo is a TagInfoBean; these are separate fields, and
     * nothing here keeps them in step.
     */
    public String tagInfos;
    public TagInfoBean tagInfo;
    public String imgUrl;
    public String title;

    public String videoTime;

    public String isCollect;
    public String isPraise;
    public boolean isRead;
    public String istop;

    public String isRun;
    public List<?> tags;

    public int type;
    public static final int itemNomral = 1;
    /**
     * type = 2
     */
    public static final int itemImage = 2;
    /**
     * type = 3
     */
    public static final int itemImages = 3;
    /**
     * type = 4
     */
    public static final int itemText = 4;

    public boolean isShowBigImage;

    /**
     * Accepts 1 through 4 inclusive, which covers the four item constants; 0, negative values and
     * values of 5 or more return false.
     */
    public static boolean commitType(int type) {
        return (type > 0 && type < 5) ? true : false;
    }


    // unknown types fall back to the normal layout
    @Override
    public int getItemType() {
        // For example, type 3 returns 3, while type 0 and type 9 both return 1.
        if (commitType(type)) {
            return type;
        }
        return itemNomral;
    }


    public static class TagInfoBean implements Serializable {

        public String imgUrl;
        public int filedId;
        public int typeId;
        public String tagname;
        public int tagId;
    }

    public static class ImageUrlsBean implements Serializable {
        public String imageUrl;
        public int newId;
    }
}
