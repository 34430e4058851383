/*
 * Wraps code and msg around a serializable list of MatchDetailBean entries.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.io.Serializable;
import java.util.List;

public class MatchList implements Serializable {
    public int code;

    public String msg;
    public List<MatchDetailBean> obj;

}
