package com.drarevo.widget.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Panel shown in the place of the soft keyboard (e.g. emoji). Takes the last known keyboard
 * height, unless told to keep its own height.
 */
public class KPSwitchPanelLinearLayout extends LinearLayout {

    private boolean mIgnoreRecommendHeight;

    public KPSwitchPanelLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIgnoreRecommendHeight(boolean ignoreRecommendHeight) {
        this.mIgnoreRecommendHeight = ignoreRecommendHeight;
    }

    /**
     * Called with the measured keyboard height.
     */
    public void refreshHeight(int keyboardHeight) {
        if (mIgnoreRecommendHeight || keyboardHeight <= 0) return;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.height != keyboardHeight) {
            lp.height = keyboardHeight;
            setLayoutParams(lp);
        }
    }
}
