/*
 * Centered update prompt that shows a version label and release notes, with an update icon and a
 * close icon whose handlers come from chained setters. initView formats the stored strings and
 * wires the handlers once, so the setters must run before the view is built.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import android.support.v4.app.BaseDialogNew;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaltefen.springrain.R;

public class UpdateDialog extends BaseDialogNew {
    private TextView tv_message;
    ;
    private TextView tv_version;
    private String message;
    private String version;

    private View.OnClickListener onPositiveClickListener;
    private View.OnClickListener mNagetiveClickListener;
    private View iv_update;
    private View iv_close;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    protected void initView(View v) {
        tv_message = (TextView) v.findViewById(R.id.tv_message);
        tv_version = (TextView) v.findViewById(R.id.tv_version);
        iv_update = v.findViewById(R.id.iv_update);
        iv_close = v.findViewById(R.id.iv_close);
        // The version gets a "V" prefix, so "2.3" shows as "V2.3"; string concatenation turns a
        // null version into "Vnull".
        tv_version.setText("V" + version);
        if (!TextUtils.isEmpty(message)) {
            // Replaces each two-character sequence, backslash then n, with a real line break, so
            // notes that carry escaped breaks as plain text show on separate lines. The empty
            // check keeps a null message from reaching replace, which would throw.
            message = message.replace("\\n", "\n");
        }
        tv_message.setText(message);

        if (onPositiveClickListener != null) {
            iv_update.setOnClickListener(onPositiveClickListener);
        }
        iv_close.setOnClickListener(mNagetiveClickListener);
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int gravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int theme() {
        return R.style.Dialog;
    }

    public UpdateDialog setVersionText(String version) {
        this.version = version;
        return this;
    }

    public UpdateDialog setMessageText(String message) {
        this.message = message;
        return this;
    }

    public UpdateDialog setPositiveClickListener(View.OnClickListener clickListener) {
        onPositiveClickListener = clickListener;
        return this;
    }

    public UpdateDialog setNagetiveClickListener(View.OnClickListener clickListener) {
        mNagetiveClickListener = clickListener;
        return this;
    }

}
