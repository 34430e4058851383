/*
 * Holds code and msg plus rows of scorer standings; total, rank, red, yellow and penalty are
 * strings, so sorting them as text would put "10" before "9".
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class ShooterList {

    public int code;
    public String msg;
    public String resultType;
    public String t;
    public String obj;
    public List<RowsBean> rows;

    public static class RowsBean {

        public String playerName;
        public String total;
        public String rank;
        public String red;
        public String yellow;
        public String teamId;
        public String playerId;
        public String penalty;
        public String teamName;
    }
}
