/* Replacement for SwipeBackHelper's SwipeListener (own code, written from the app's callers). */
package com.jude.swipbackhelper;

public interface SwipeListener {
    /** The page is being dragged: fraction of the width and pixels moved. */
    void onScroll(float percent, int px);

    /** A drag started at the edge. */
    void onEdgeTouch();

    /** The drag went far enough: the page closes. */
    void onScrollToClose();
}
