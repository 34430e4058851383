/*
 * Response with a code and message that wraps two string lists, words and colors.
 */
package com.zaltefen.springrain.ui.activity.live.bean;

import java.util.List;

public class HotWordData {

    public int code;
    public String msg;
    public ObjBean obj;

    public static class ObjBean {
        public List<String> words;
        public List<String> colors;
    }
}
