/*
 * Holds a player profile response: code and msg, untyped rows, and obj with comment entries and
 * tag groups.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class PlayerIntruduce {

    public int code;
    public String msg;
    public ObjBean obj;
    public String t;
    public String resultType;
    public List<?> rows;


    public static class ObjBean {
        public List<WeibotiBean> weiboti;
        public List<TagGroupBean> tagGroup;

        /**
         * Uses snake_case names, and its tag_id and tag_name mirror TagGroupBean's fields;
         * isShowTitle starts false.
         */
        public static class WeibotiBean {
            public int play_id;
            public String user_name;
            public int uid;
            public String operat_time;
            public String content;
            public int star;
            public int tag_id;
            public int weiboti_id;
            public String tag_name;

            public boolean isShowTitle;
        }

        public static class TagGroupBean {

            public int tag_id;
            public String tag_name;
        }
    }
}
