/*
 * Holds code and msg plus rows of teams, each with a logo URL, an id and the team name in two
 * forms, all as strings.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class TeamList {

    public int code;
    public String msg;
    public String resultType;
    public String t;
    public String obj;
    public List<RowsBean> rows;

    public static class RowsBean {

        public String logoUrl;
        public String teamId;
        public String teamNameEng;
        public String teamName;
    }
}
