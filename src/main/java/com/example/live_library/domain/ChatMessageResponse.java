/*
 * Data holder for one page of chat history: status fields, a time value and a list of messages,
 * each with text, room id, creation time, sender name and avatar URL. It has only getters, so its
 * values come from whatever fills the private fields.
 */
package com.example.live_library.domain;

import java.util.List;

/**
 * Reply of mobLiveChat_getChatMsg: one page of the chat room's history. t is the server time.
 */
public class ChatMessageResponse {

    private String retCode;
    private String retMsg;
    private long t;
    /**
     * Null unless the reply filled it; getDatas hands it back as is.
     */
    private List<DatasBean> datas;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public long getT() {
        return t;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String msg;
        private String chatRoomId;
        private long createdTime;
        private String userName;
        private String headUrl;

        public String getMsg() {
            return msg;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadUrl() {
            return headUrl;
        }
    }
}
