/*
 * Adds nothing to the header it extends; each of the three constructors hands its arguments
 * straight to the superclass, giving layouts a class in this package.
 */
package com.zaltefen.springrain.ui.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh header: the same header as b_common's.
 */
public class RefreshHeader extends com.example.b_common.widget.refresh.RefreshHeader {

    public RefreshHeader(Context context) {
        super(context);
    }

    public RefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
