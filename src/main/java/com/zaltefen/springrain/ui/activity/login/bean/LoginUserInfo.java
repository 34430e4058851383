/*
 * Data holder for a reply made of status flags and message strings around obj, a user record with
 * counters, bind flags, untyped lists and a nested qualification record.
 */
package com.zaltefen.springrain.ui.activity.login.bean;

import java.io.Serializable;
import java.util.List;

public class LoginUserInfo {

    public ObjBean obj;
    public boolean resultCode;
    public String resultType;
    public String obj2;
    public String t;
    public boolean retCode;
    public String retMsg;

    /**
     * ObjBean and QualificationBean implement Serializable, so the user record can be serialized
     * on its own; the outer reply class does not implement it.
     */
    public static class ObjBean implements Serializable {

        public int id;
        public String headimgurl;
        public String phone;
        public String permissions;
        public String username;
        public int nickModifyTimes;
        public int infoCount;
        public int fansNum;
        public int followersNum;
        public String birthday;
        /**
         * Nested record of plain strings and ints, also Serializable.
         */
        public QualificationBean qualification;
        public String score;
        public int priseNum;//点赞
        public int earnings;
        public int isRMB;
        public String isLiveOwner;
        public String sex;
        public String city;
        public String firstlogtime;
        public String userRel;
        public String usersource;
        public boolean qq;
        public boolean weixin;
        public boolean weibo;
        public int liveRank;
    /**
     * The element type of these lists is unknown, so any reader must cast each element.
     */
    public List<?> infos;
        public List<?> tags;
        public List<?> userBinds;
        /**
         * nickHis is the only list here with a declared element type, String.
         */
        public List<String> nickHis;

        public static class QualificationBean implements Serializable  {

            public String pbirthday;
            public  String teaching;
            public String qual;
            public String registered;
            public String city;
            public String pname;
            public int age;
            public int qualId;
            public int renzheng;
        }
    }
}
