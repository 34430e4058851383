/*
 * Holds code and msg plus a rows list of ScheduleBean fixtures, with obj kept as a plain string.
 */
package com.zaltefen.springrain.ui.fragment.bean;

import java.util.List;

public class SchduleRoundData {

    public int code;
    public String msg;
    public String resultType;
    public String t;
    public String obj;
    public List<ScheduleBean> rows;

}
