/*
 * Holds the parsed invitation reply: a return code and message plus a list of InviteBean rows used
 * by both the ranking and my-invitation lists.
 */
package com.zaltefen.springrain.ui.activity.userset.invitation.bean;

import java.util.List;

public class InvitationResponse {

    public int retCode;
    public String retMsg;
    public List<InviteBean> obj;

    public static class InviteBean {
        /**
         * Defaults to "1", which InvitationAdapter shows as a my-invitation row unless the value
         * is "0" or a placeholder text.
         */
        public String emptyString = "1";
        public String id;
        public String userId;
        public String invitationUserId;
        public String invitationDeviceNumber;
        public String createTime;
        public String invitationCount;
        public String invatationGoldCoins;
        public String headImgUrl;
        public String userName;
        public String goldCoins;
        public String playGame;
        public String type;
    }
}
