/*
 * Holds a single refresh flag for the main info list, which stays false until setRefreshInfo runs.
 */
package com.zaltefen.springrain.event;

/**
 * 刷新主页食讯userecyclerview
 */

public class EventRefreshMainInfo {
    private boolean isRefreshInfo;

    public boolean isRefreshInfo() {
        return isRefreshInfo;
    }

    public void setRefreshInfo(boolean refreshInfo) {
        isRefreshInfo = refreshInfo;
    }
}
