/*
 * Plain data holder for a numeric code, a message and a list of ObjBean entries, each made only of
 * string fields.
 */
package com.zaltefen.springrain.ui.activity.account.bean;

import java.util.List;

public class AccountList {

    public int code;
    public String msg;
    public List<ObjBean> obj;
    public static class ObjBean {

        public String treeRank;
        public String treeAndroidVersion;
        public String treeName;
        public String treeStatus;
        public String id;
        public String treeIOSVersion;

    }
}
