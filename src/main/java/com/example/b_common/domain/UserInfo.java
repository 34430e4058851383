/*
 * Holds a user's profile as public fields and rebuilds it from the private preferences file
 * "userInfo". get reads each stored key into a fresh instance, and isLogin calls get and treats a
 * user id above 1 as signed in. Nothing here writes to that file, so get returns whatever values
 * other code stored there. The nested Tags, UserBindsBean and NickHis types are Serializable too,
 * so the whole object, lists included, can go through Java serialization.
 */
package com.example.b_common.domain;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
    /**
     * Name of the preferences file that get opens; every key read in get lives in this one file.
     */
    public static final String SHARE_PREFS_USER = "userInfo";

    public String username;
    public String phone;
    public String weChat;
    public String qq;
    public String weibo;
    public String birthday;
    public String sex;
    /**
     * Read from key userId with default 1, so 1 also means no stored user; isLogin and JsInterface
     * count only values above 1 as logged in.
     */
    public int id; // userId
    public String newUserId;
    public String userCity; // 地区
    public String isAuthority;
    public String headimgurl;
    public String islock;
    public int userType;
    public int userRel;
    public String city;
    public String allTeam;
    public String nowTeam;
    public String playerId;
    public String playerName;
    public String compId;
    public String compSeason;
    public String compStage;
    /**
     * The "0" initializers on rank, priseNum, fansNum and followersNum hold only for instances
     * built with new; get overwrites them with "" when their keys are absent.
     */
    public String rank = "0";
    public String earnings;
    public String golacoins;
    public String integral;
    public String experience;
    public String tagStrs; // 标签
    public String firstlogtime;
    public String taskNum;
    public String nickModifyTimes;
    public String usersource;
    public String priseNum = "0";
    public String fansNum = "0";
    public String followersNum = "0";
    public String isSign;
    public String score;//积分值

    /**
     * get does not fill tags, userBinds, nickHis, userRel, city or usersource, so instances from
     * get leave them null or 0.
     */
    public List<Tags> tags; // 标签
    public List<UserBindsBean> userBinds; // 绑定

    public List<NickHis> nickHis;

    public static class NickHis implements Serializable {
        public String userName;
    }

    public static class UserBindsBean implements Serializable {
        public String userStype;
    }

    public static class Tags implements Serializable {
        public int id;
        public String tagid;
        public String tagname;
        public String userid;
        public String tagtype;
    }

    public static boolean isLogin(Context ctx) {
        // Builds a full instance just to read id; with no stored userId, get yields 1 and this
        // returns false.
        return get(ctx).id > 1;
    }

    public static UserInfo get(Context ctx) {
        // Mode 0 is Context.MODE_PRIVATE. Key names do not always match field names: userName
        // fills username, userHead fills headimgurl, and tags fills tagStrs.
        SharedPreferences pref = ctx.getSharedPreferences(SHARE_PREFS_USER, 0);
        UserInfo user = new UserInfo();
        user.username = pref.getString("userName", "");
        user.birthday = pref.getString("userBirthday", "");
        user.headimgurl = pref.getString("userHead", "");
        user.sex = pref.getString("userSex", "");
        user.id = pref.getInt("userId", 1);
        user.newUserId = pref.getString("newUserId", "");
        user.userCity = pref.getString("userCity", "");
        user.isAuthority = pref.getString("isAuthority", "");
        user.phone = pref.getString("userPhone", "");
        user.weChat = pref.getString("weChat", "");
        user.qq = pref.getString("qq", "");
        user.weibo = pref.getString("weibo", "");
        user.islock = pref.getString("islock", "");
        user.userType = pref.getInt("userType", 0);
        user.allTeam = pref.getString("allTeam", "");
        user.nowTeam = pref.getString("nowTeam", "");
        user.playerId = pref.getString("playerId", "");
        user.playerName = pref.getString("playerName", "");
        user.compId = pref.getString("compId", "");
        user.compSeason = pref.getString("compSeason", "");
        user.compStage = pref.getString("compStage", "");
        user.rank = pref.getString("rank", "");
        user.earnings = pref.getString("earnings", "");
        user.golacoins = pref.getString("golacoins", "");
        user.integral = pref.getString("integral", "");
        user.experience = pref.getString("experience", "");
        user.tagStrs = pref.getString("tags", "");
        user.firstlogtime = pref.getString("firstlogtime", "");
        user.taskNum = pref.getString("taskNum", "");
        user.nickModifyTimes = pref.getString("nickModifyTimes", "");
        user.priseNum = pref.getString("priseNum", "");
        user.fansNum = pref.getString("fansNum", "");
        user.followersNum = pref.getString("followersNum", "");
        user.isSign = pref.getString("isSign", "");
        user.score = pref.getString("score","");
        return user;
    }
}
