/*
 * Response envelope whose obj is a list of groups, each with a key, a display name and its
 * NewsFlashBean items under vaule.
 */
package com.zaltefen.springrain.ui.activity.info.bean;

import com.zaltefen.springrain.ui.fragment.bean.NewsFlashBean;

import java.util.List;

public class MatchGatherResult {

    public String msg;
    public int code;
    public List<ObjBean> obj;

    public static class ObjBean {

        public String key;
        public String name;
        public List<NewsFlashBean> vaule;
    }
}
