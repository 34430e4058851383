/*
 * Shows a cancellable loading dialog whose image background runs as an AnimationDrawable. show
 * starts the animation and opens the dialog only when it is not already showing, and the dismiss
 * listener stops the animation again.
 */
package com.example.b_common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.b_common.R;
import com.drarevo.app.Tcore;

public class DialogLoading extends Dialog {
    private ImageView mImg;
    private AnimationDrawable mDrawable;

    public DialogLoading(Context context) {
        super(context, R.style.style_dialog);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.common_layout_dialog_loading, null);
        mImg = (ImageView) view.findViewById(R.id.iv_loading);
        setContentView(view);
        // Touching outside or pressing back dismisses the dialog, which runs the dismiss listener
        // below and stops the animation.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        // Both sides use the same Tcore.dip2px(50) value, so the window stays square.
        window.setLayout(Tcore.dip2px(50), Tcore.dip2px(50));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // mDrawable is set only in show, so a dismiss before any show finds it null.
                if (mDrawable != null) {
                    mDrawable.stop();
                }
            }
        });
    }

    @Override
    public void show() {
        if (getContext() != null) {
            // Skipping when already showing keeps a second call from restarting the animation.
            if (!isShowing()) {
                // The cast needs the background of iv_loading to be an AnimationDrawable; any
                // other background throws ClassCastException here.
                mDrawable = (AnimationDrawable) mImg.getBackground();
                mDrawable.start();
                super.show();
            }
        }
    }
}
