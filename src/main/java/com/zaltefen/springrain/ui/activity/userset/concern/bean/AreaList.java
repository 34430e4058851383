/*
 * Holds a region-list response made of status fields and two region lists, where each region has
 * an id, a name and a selection flag.
 */
package com.zaltefen.springrain.ui.activity.userset.concern.bean;

import java.io.Serializable;
import java.util.List;

public class AreaList implements Serializable {

    public String resultType;
    public boolean resultCode;
    public boolean retCode;
    public String retMsg;

    public String t;
    public List<ObjBean> obj;
    public List<ObjBean> obj2;

    public static class ObjBean implements Serializable {
        @Override
        public String toString() {
            return "ObjBean{" +
                    "regionId='" + regionId + '\'' +
                    ", regionName='" + regionName + '\'' +
                    ", isSelect=" + isSelect +
                    '}';
        }

        public String regionId;
        public String regionName;
        /**
         * Defaults to false; toString prints it along with the id and name, and SelectArea sends
         * these same region objects back.
         */
        public boolean isSelect;
    }
}
