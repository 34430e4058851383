/*
 * Holds a squad response: code and msg with obj and t as strings, and rows listing one RowsBean
 * per player.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class LineData {

    public int code;
    public String msg;
    public String resultType;
    public String t;
    public String obj;
    public List<RowsBean> rows;

    /**
     * Height, weight, age, shirt number and all ids are strings, so an unset value stays null
     * rather than 0 and any numeric use needs parsing.
     */
    public static class RowsBean {

        public String photoUrl;
        public String type;
        public String interId;
        public String playAge;
        public String positionId;
        public String height;
        public String playName;
        public String clubId;
        public String birthDate;
        public String countryName;
        public String playId;
        public String positionName;
        public String weight;
        public String englishName;
        public String shirtNumber;
        public String countryId;
    }
}
