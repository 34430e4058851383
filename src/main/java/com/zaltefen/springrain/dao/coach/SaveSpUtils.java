/*
 * Wraps the default IOHandler from IOHandlerFactory with static helpers for single values and for
 * the logged-in user's fields. Saves of booleans, strings and user-info fields end with commit,
 * and saves of longs end with apply. User data sits under fixed keys: userbean holds the whole
 * object, and userid, username and the other field keys hold single fields that getUserInfo reads
 * back into a fresh ObjBean. quitLogin overwrites all of these with a new ObjBean and copies its
 * values into App.
 */
package com.zaltefen.springrain.dao.coach;

import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;

/**
 * 保存数据的封装工具类
 */

public class SaveSpUtils {

    public static void saveBoolean(String key, boolean b) {
        IOHandlerFactory.getDefaultIOHandler().save(key, b);
        IOHandlerFactory.getDefaultIOHandler().commit();
    }

    public static void saveString(String key, String b) {
        IOHandlerFactory.getDefaultIOHandler().save(key, b);
        IOHandlerFactory.getDefaultIOHandler().commit();
    }

    public static void saveLong(String key, long b) {
        IOHandlerFactory.getDefaultIOHandler().save(key, b);
        IOHandlerFactory.getDefaultIOHandler().apply();
    }

    /**
     * Unlike the three helpers above, this calls neither commit nor apply after saving.
     */
    public static void saveObject(String key, Object b) {
        IOHandlerFactory.getDefaultIOHandler().save(key, b);
    }

    /**
     * 保存用户信息对象
     */
    public static void saveUserBean(Object b) {
        IOHandlerFactory.getDefaultIOHandler().save("userbean", b);
    }

    /**
     * 将用户信息对象实体生成
     */
    public static Object getUserBeanObject() {
        return IOHandlerFactory.getDefaultIOHandler().getObject("userbean");
    }

    /**
     * 将用户信息对象实体生成
     */
    public static <T> T getUserBeanT(Class<T> b) {
        return IOHandlerFactory.getDefaultIOHandler().getObjectT("userbean", b);
    }

    /**
     * 保存用户信息对象
     */
    public static void saveUserInfo(LoginUserInfo.ObjBean body) {
        // These key names must match the ones read in getUserInfo. Renaming a key on only one side
        // makes that field read back whatever the handler returns for a missing key.
        IOHandlerFactory.getDefaultIOHandler().save("userid", body.id);
        IOHandlerFactory.getDefaultIOHandler().save("username", body.username);
        IOHandlerFactory.getDefaultIOHandler().save("userphone", body.phone);
        IOHandlerFactory.getDefaultIOHandler().save("usergender", body.sex);
        IOHandlerFactory.getDefaultIOHandler().save("headimgurl", body.headimgurl);
        IOHandlerFactory.getDefaultIOHandler().save("usercity", body.city);
        IOHandlerFactory.getDefaultIOHandler().save("userbirthday", body.birthday);
        IOHandlerFactory.getDefaultIOHandler().save("isLiveOwner", body.isLiveOwner);
        IOHandlerFactory.getDefaultIOHandler().save("liverank", body.liveRank);
        IOHandlerFactory.getDefaultIOHandler().save("userrel", body.userRel);
        IOHandlerFactory.getDefaultIOHandler().save("firstlogtime", body.firstlogtime);
        // A single commit after all eleven saves flushes the fields together.
        IOHandlerFactory.getDefaultIOHandler().commit();
    }

    /**
     * 获取用户信息对象
     */
    public static LoginUserInfo.ObjBean getUserInfo() {
        LoginUserInfo.ObjBean body = new LoginUserInfo.ObjBean();
        // Only id and liveRank are read with getInt, and every other field is read with getString.
        // These types must match the values written in saveUserInfo.
        body.id = IOHandlerFactory.getDefaultIOHandler().getInt("userid");
        body.username = IOHandlerFactory.getDefaultIOHandler().getString("username");
        body.phone = IOHandlerFactory.getDefaultIOHandler().getString("userphone");
        body.sex = IOHandlerFactory.getDefaultIOHandler().getString("usergender");
        body.headimgurl = IOHandlerFactory.getDefaultIOHandler().getString("headimgurl");
        body.city = IOHandlerFactory.getDefaultIOHandler().getString("usercity");
        body.birthday = IOHandlerFactory.getDefaultIOHandler().getString("userbirthday");
        body.isLiveOwner = IOHandlerFactory.getDefaultIOHandler().getString("isLiveOwner");
        body.liveRank = IOHandlerFactory.getDefaultIOHandler().getInt("liverank");
        body.userRel = IOHandlerFactory.getDefaultIOHandler().getString("userrel");
        body.firstlogtime = IOHandlerFactory.getDefaultIOHandler().getString("firstlogtime");
        return body;
    }

    /**
     * 退出登录清除相关信息
     */
    public static void quitLogin() {
        // A new ObjBean carries only the class's initial field values. Saving it overwrites both
        // the userbean object and every user-info key.
        LoginUserInfo.ObjBean objBean = new LoginUserInfo.ObjBean();
        SaveSpUtils.saveUserBean(objBean);
        SaveSpUtils.saveUserInfo(objBean);
        // userid, headimgurl and userphone get the same values saveUserInfo just wrote. havenotice
        // is set to false and is flushed by the commit that follows.
        IOHandlerFactory.getDefaultIOHandler().save("userid", objBean.id);
        IOHandlerFactory.getDefaultIOHandler().save("headimgurl", objBean.headimgurl);
        IOHandlerFactory.getDefaultIOHandler().save("userphone", objBean.phone);
        IOHandlerFactory.getDefaultIOHandler().save("havenotice", false);
        IOHandlerFactory.getDefaultIOHandler().commit();
        // App's in-memory user state is set after the store is committed. The id is also passed as
        // a string, built by concatenating it onto an empty string.
        App.setId(objBean.id);
        App.setNewUserId("" + objBean.id);
        App.setUserName(objBean.username);
        App.setUserPhone(objBean.phone);
        App.setUserHead(objBean.headimgurl);
        App.isPhoneLogin = false;
    }
}
