/*
 * Serializable holder whose public, non-final fields start as fixed key-name strings and an int of
 * 1. It has no other logic, and each instance can overwrite any field.
 */
package com.example.b_common.domain;

import java.io.Serializable;

public class LiveEndBean implements Serializable {

    public String params_anchor_name = "anchor_name";//名字
    public String params_anchor_headurl = "anchor_headurl";//头像url
    public String params_live_long = "live_long";//直播时长、
    public String params_live_id = "live_id";//直播id
    public int params_live_type = 1;
    public String params_match_id = "match_id";//比赛id
    public String params_share_title = "share_title";//分享的标题
    public String params_share_message = "share_message";//分享的内容
    public String params_share_url = "share_url";//分享的url地址
}
