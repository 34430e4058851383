package com.zaltefen.springrain.ui.widget.datepicker;

import com.zaltefen.springrain.ui.widget.wheel.WheelView;

/**
 * Wheel scrolled listener interface.
 * <p> Wheel scrolled listener is used to handle Wheel View scrolling.<br/>
 * The onScrollingStarted() method is called when the Wheel View scrolling is started.<br/>
 * To determine the end of Wheel View scrolling the onScrollingFinished() method is used.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
