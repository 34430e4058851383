/*
 * Response envelope with a status code, a message and a list of news-flash items.
 */
package com.zaltefen.springrain.ui.activity.userset.collect.bean;

import com.zaltefen.springrain.ui.fragment.bean.NewsFlashBean;

import java.util.List;

public class CollectBean {
    public int code;
    public String msg;
    public List<NewsFlashBean> obj;
}
