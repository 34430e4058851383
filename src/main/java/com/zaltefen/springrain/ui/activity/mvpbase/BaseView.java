/*
 * Marker interface with no methods that every MVP view contract extends, such as MyIntegralView.
 */
package com.zaltefen.springrain.ui.activity.mvpbase;

public interface BaseView {
}
