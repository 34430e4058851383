/*
 * Top-anchored notice that shows the current user's avatar and a message, with separate handlers
 * for the avatar and the acknowledge button. initView loads the avatar through Glide as a circle,
 * showing the same fallback drawable while it loads and when loading fails, then applies the
 * stored message and handlers.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import android.support.v4.app.BaseDialogNew;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.drarevo.app.loader.CircleTransform;

public class SystemModifyNameDialog extends BaseDialogNew {
    private TextView tv_name, tv_konw;
    ;
    private String message;

    private View.OnClickListener onPositiveClickListener;
    /**
     * No default is assigned, so unless setNagetiveClickListener runs first, initView hands null
     * to the acknowledge button and this code attaches no dismiss action to it.
     */
    private View.OnClickListener mNagetiveClickListener;
    private ImageView iv_icon;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_system_moify_name;
    }

    @Override
    protected void initView(View v) {
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_konw = (TextView) v.findViewById(R.id.tv_konw);
        iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
        // The avatar source is read from App.getUserHead() once, when the view is built, so a
        // later change does not reach an open dialog.
        Glide.with(getContext())
                .load(App.getUserHead())
                .transform(new CircleTransform(getContext()))
                .placeholder(R.drawable.user_icon_thumil).error(R.drawable.user_icon_thumil)
                .into(iv_icon);

        tv_name.setText(message);

        if (onPositiveClickListener != null) {
            iv_icon.setOnClickListener(onPositiveClickListener);
        }
        tv_konw.setOnClickListener(mNagetiveClickListener);
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int gravity() {
        return Gravity.TOP;
    }

    @Override
    protected int theme() {
        return R.style.Dialog;
    }

    public SystemModifyNameDialog setMessageText(String message) {
        this.message = message;
        return this;
    }

    public SystemModifyNameDialog setPositiveClickListener(View.OnClickListener clickListener) {
        onPositiveClickListener = clickListener;
        return this;
    }
    public SystemModifyNameDialog setNagetiveClickListener(View.OnClickListener clickListener) {
        mNagetiveClickListener = clickListener;
        return this;
    }

}
