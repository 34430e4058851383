/*
 * Carries two independent flags, isRefreshMatch and isSelf, both false until their setters run.
 * Either flag can be set without the other.
 */
package com.zaltefen.springrain.event;

public class EventRefeshMatch {
    private boolean isRefreshMatch;
    private boolean isSelf;

    public boolean isRefreshMatch() {
        return isRefreshMatch;
    }

    public void setRefreshMatch(boolean refreshMatch) {
        isRefreshMatch = refreshMatch;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }
}
