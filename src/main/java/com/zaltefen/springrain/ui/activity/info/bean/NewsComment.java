/*
 * Response envelope whose obj is a list of comments in CommetnDetailBean form.
 */
package com.zaltefen.springrain.ui.activity.info.bean;

import java.util.List;

public class NewsComment {


    public String msg;
    public int code;

    public List<CommetnDetailBean> obj;
}
