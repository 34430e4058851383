/*
 * A plain View with no drawing or behaviour of its own; both constructors only forward to View.
 */
package com.zaltefen.springrain.ui.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件类型，datepicker 的监听接口以它为参数
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
