/*
 * Shows a centered message dialog with a title, a message, a positive button, a close icon and an
 * optional negative button. Callers chain the setters before showing; initView copies the stored
 * text into the views and attaches the stored listeners. showd adds the dialog through a fragment
 * transaction.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import android.support.v4.app.BaseDialogNew;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaltefen.springrain.R;

/**
 * =========================================================================
 * <p>
 * <p>
 * 要去登录
 */
public class PhoneRegistedDialog extends BaseDialogNew {

    private TextView tv_title, tv_message;
    private String message, navigetion, titletext, positive;

    private TextView tv_nagetive, tv_positive;
    private View iv_close;
    private View rl_nagetive;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_phone_registed;
    }

    @Override
    protected void initView(View v) {
        tv_message = v.findViewById(R.id.tv_message);
        tv_positive = v.findViewById(R.id.tv_positive);
        tv_nagetive = v.findViewById(R.id.tv_nagetive);
        tv_title = v.findViewById(R.id.tv_title);
        rl_nagetive = v.findViewById(R.id.rl_nagetive);
        iv_close = v.findViewById(R.id.iv_close);

        tv_title.setText(titletext);
        tv_message.setText(message);
        tv_positive.setText(positive);
        // An empty negative text hides both the label and its container. Otherwise the label shows
        // the text and, if the caller gave no listener, falls back to dismissing the dialog.
        if (!TextUtils.isEmpty(navigetion)) {
            tv_nagetive.setText(navigetion);

            if (onNevigationClickListener == null)
                onNevigationClickListener = mNagetiveClickListener;

        } else {
            tv_nagetive.setVisibility(View.GONE);
            rl_nagetive.setVisibility(View.GONE);
        }


        // The positive button gets no listener unless one was set before the view was built.
        if (onPositiveClickListener != null)
            tv_positive.setOnClickListener(onPositiveClickListener);
        if (onNevigationClickListener != null)
            tv_nagetive.setOnClickListener(onNevigationClickListener);

        // The close icon always dismisses, whatever listeners the caller set.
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


    private View.OnClickListener mNagetiveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            dismiss();
        }
    };


    private View.OnClickListener onNevigationClickListener;

    private View.OnClickListener onPositiveClickListener;


    public PhoneRegistedDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public PhoneRegistedDialog setTitle(String tetlet) {
        this.titletext = tetlet;
        return this;
    }

    public PhoneRegistedDialog setPositiveText(String positive) {
        this.positive = positive;
        return this;
    }

    public PhoneRegistedDialog setNavigetionText(String navigetion) {
        this.navigetion = navigetion;
        return this;
    }

    public PhoneRegistedDialog setPositiveClickListener(View.OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
        return this;
    }

    public PhoneRegistedDialog setNevigationClickListner(View.OnClickListener onNevigationClickListener) {
        this.onNevigationClickListener = onNevigationClickListener;
        return this;
    }

    /**
     * Adds the dialog under the tag from getFragmentTag and commits with commitAllowingStateLoss.
     * That commit does not throw if the host's state was already saved, but the dialog may be lost
     * when that state is restored.
     */
    public void showd(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, getFragmentTag());
        ft.commitAllowingStateLoss();
    }
}
