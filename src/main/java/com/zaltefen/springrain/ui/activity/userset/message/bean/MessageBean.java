/*
 * Response of the message-list request: status code (200 means success to the activity), message
 * text and the item list.
 */
package com.zaltefen.springrain.ui.activity.userset.message.bean;

import java.util.List;

public class MessageBean {

    public int code;
    public String msg;
    public List<ObjBean> obj;

    public static class ObjBean {

        public String messageDetail;
        public String messageTime;
        public String rootImg;
        public String rootName;
    }
}
