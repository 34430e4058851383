/*
 * Wraps a match detail response: code, msg and a MatchDetailBean payload taken from the fragment
 * bean package.
 */
package com.zaltefen.springrain.ui.activity.match.bean;

import com.zaltefen.springrain.ui.fragment.bean.MatchDetailBean;

public class MatchDetails {

    public int code;
    public String msg;
    public MatchDetailBean obj;

}
