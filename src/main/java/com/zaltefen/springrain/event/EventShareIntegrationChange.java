/*
 * Carries one compSeason string, null until set, read back through getCompSeason.
 */
package com.zaltefen.springrain.event;

/**
 * 由分享界面返回积分排行页面后需要刷新息
 */

public class EventShareIntegrationChange {
    private String compSeason;

    public String getCompSeason() {
        return compSeason;
    }

    public void setCompSeason(String compSeason) {
        this.compSeason = compSeason;
    }
}
