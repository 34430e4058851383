/*
 * Holds one key string, and its setter is named seKey, not setKey.
 */
package com.zaltefen.springrain.event;

public class EventScan {
    private String key;

    public String getKey() {
        return key;
    }

    public void seKey(String key) {
        this.key = key;
    }
}
