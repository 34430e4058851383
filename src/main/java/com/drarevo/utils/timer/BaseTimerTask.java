package com.drarevo.utils.timer;

import java.util.TimerTask;

/**
 * TimerTask that calls its listener on every run (on the timer's thread).
 */
public class BaseTimerTask extends TimerTask {

    private final ITimerListener mITimerListener;

    public BaseTimerTask(ITimerListener timerListener) {
        this.mITimerListener = timerListener;
    }

    @Override
    public void run() {
        if (mITimerListener != null) {
            mITimerListener.onTimer();
        }
    }
}
