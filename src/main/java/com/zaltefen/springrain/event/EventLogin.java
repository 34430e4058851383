/*
 * Carries the isReashHeader flag, false by default, set and read through its accessors.
 */
package com.zaltefen.springrain.event;

public class EventLogin {
    private boolean isReashHeader;

    public boolean isReashHeader() {
        return isReashHeader;
    }

    public void setReashHeader(boolean reashHeader) {
        isReashHeader = reashHeader;
    }
}
