/*
 * Holds one isShow flag, false until set, for toggling the search area.
 */
package com.zaltefen.springrain.event;

/**
 * 识图Fragment界面的搜索展示和隐藏
 */

public class EventShowSearch {

    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
