/*
 * Holds code and msg plus a list of tool entries; both classes are Serializable, so the whole
 * response can be serialized.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.io.Serializable;
import java.util.List;

public class ToolsBean implements Serializable {
    public int code;

    public String msg;
    public List<ObjBean> obj;

    /**
     * toolType is the only int field and defaults to 0; toolOrder is a string, so ordering by it
     * as text puts "10" before "2".
     */
    public static class ObjBean implements Serializable {

        public String toolName;
        public String toolImg;
        public String toolUrl;
        public String shareUrl;
        public String shareTitle;
        public String shareImage;
        public String appVersion;
        public int toolType;
        public String information;

        public String toolShare;
        public String toolOrder;
    }
}
