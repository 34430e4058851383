/*
 * Declares a single no-argument callback, onTimer, for implementers to run.
 */
package com.drarevo.utils.timer;

/**
 * timerUtils回调
 */
public interface ITimerListener {
    void onTimer();
}
