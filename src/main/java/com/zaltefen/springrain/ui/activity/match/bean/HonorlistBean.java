/*
 * Describes one honour won in a competition season, shared by the coach, player and team records.
 */
package com.zaltefen.springrain.ui.activity.match.bean;

public class HonorlistBean {

    public String compId;
    public String compName;
    public String honorId;
    public String compSeason;
    public String honorType;
    public String honor;
}
