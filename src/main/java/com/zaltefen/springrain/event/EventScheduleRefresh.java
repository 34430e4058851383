/*
 * Carries an isStart flag, false by default, exposed through isStart and setStart.
 */
package com.zaltefen.springrain.event;

/**
 * 开始录制赛程
 */

public class EventScheduleRefresh {
    private boolean isStart;

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }
}
