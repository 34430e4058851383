/* Replacement for FlycoTabLayout's OnTabSelectListener (own code, written from the app's use of SlidingTabLayout). */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tab other than the current one was tapped. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
