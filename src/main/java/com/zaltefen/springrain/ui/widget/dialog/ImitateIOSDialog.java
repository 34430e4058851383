/*
 * Shows a centered message dialog with a positive button and an optional second button, styled
 * after a two-button alert. Chained setters store the texts and listeners, and initView copies
 * them into the views once. When the second button's text is null or empty, that button and the
 * divider between the two buttons are hidden. Otherwise the second button falls back to dismissing
 * the dialog if no listener was supplied.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import android.support.v4.app.BaseDialogNew;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaltefen.springrain.R;

public class ImitateIOSDialog extends BaseDialogNew {
    private String message;
    private String positive;
    private String navigetion;
    private TextView tv_message, tv_positive, tv_nagetive;
    private View view_middle;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_imitateios_tip;
    }

    @Override
    protected void initView(View view) {
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_positive = (TextView) view.findViewById(R.id.tv_positive);
        tv_nagetive = (TextView) view.findViewById(R.id.tv_nagetive);
        view_middle = view.findViewById(R.id.view_middle);
        tv_message.setText(message);
        tv_positive.setText(positive);
        // TextUtils.isEmpty treats null and "" alike, so leaving setNavigetionText uncalled hides
        // the second button.
        if (!TextUtils.isEmpty(navigetion)) {
            tv_nagetive.setText(navigetion);
            // The default is written into the field, so it stays in place for later builds of the
            // view.
            if (onNevigationClickListener == null)
                onNevigationClickListener = mNagetiveClickListener;
        } else {
            tv_nagetive.setVisibility(View.GONE);
            view_middle.setVisibility(View.GONE);
        }
        // The positive button has no default, so without a listener tapping it does nothing, not
        // even dismiss.
        if (onPositiveClickListener != null)
            tv_positive.setOnClickListener(onPositiveClickListener);
        if (onNevigationClickListener != null)
            tv_nagetive.setOnClickListener(onNevigationClickListener);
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

    public ImitateIOSDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ImitateIOSDialog setPositiveText(String positive) {
        this.positive = positive;
        return this;
    }

    public ImitateIOSDialog setNavigetionText(String navigetion) {
        this.navigetion = navigetion;
        return this;
    }

    private View.OnClickListener onPositiveClickListener;
    private View.OnClickListener onNevigationClickListener;

    public ImitateIOSDialog setPositiveClickListener(View.OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
        return this;
    }

    /**
     * Has an effect only if the second button's text is non-empty, since the button is hidden
     * otherwise.
     */
    public ImitateIOSDialog setNevigationClickListner(View.OnClickListener onNevigationClickListener) {
        this.onNevigationClickListener = onNevigationClickListener;
        return this;
    }

    /**
     * Default for the second button, assigned in initView when the caller supplies none.
     */
    private View.OnClickListener mNagetiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
}
