/*
 * Wraps one flag that is stored in the field isshow but exposed as isDialogShow and
 * setisDialogShow.
 */
package com.zaltefen.springrain.event;

public class EventLoginDialog {
    private boolean isshow;

    public boolean isDialogShow() {
        return isshow;
    }

    public void setisDialogShow(boolean reashHeader) {
        isshow = reashHeader;
    }
}
