/*
 * Holds one refresh flag, which is false unless set.
 */
package com.zaltefen.springrain.event;

public class EventLive {

    private boolean isRefresh;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
