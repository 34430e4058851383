/*
 * Wraps a status code and msg around a list of NewsFlashBean items in obj.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class InfoTagData {
    public int code;

    public String msg;
    public List<NewsFlashBean> obj;

}
