/*
 * Response holder with a status code, a message and an obj carrying version, url and explains
 * strings.
 */
package com.zaltefen.springrain.ui.activity.home.bean;

public class NewVersionData {

    public int code;
    public String msg;
    public ObjBean obj;

    public static class ObjBean {

        public String version;
        public String url;
        public String explains;
    }
}
