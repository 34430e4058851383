/*
 * Holds one comment on a news item: author, praise count, time and text. Through parentComment it
 * also holds a smaller copy of the comment it replies to. Both types are Serializable, so a
 * comment can be put into a Bundle or Intent.
 */
package com.zaltefen.springrain.ui.activity.info.bean;

import java.io.Serializable;

public class CommetnDetailBean  implements Serializable {

    public String userHead;
    public String newsId;
    public String isPraise;
    public String userName;
    public long time;
    public String parentId;
    public ParentCommentBean parentComment;
    public String userId;
    public int praiseSum;
    public String commentDetail;
    public String id;


    public static class ParentCommentBean implements Serializable{

        public String newsId;
        public String userName;
        public String userId;
        public int praiseSum;
        public String commentDetail;
        public String userHead;
    }


}
