/*
 * Shows a centered single-button notice with a title, content text and a close view. The title
 * starts as a fixed default set in the constructor. The content, button text and button listener
 * come from chained setters and are copied into the views once in initView, so later calls have no
 * visible effect. The dialog is made non-cancelable, which leaves the tv_close view as the dismiss
 * path this class provides.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.drarevo.widget.dialog.BaseDialog;

public class HintDialog extends BaseDialog implements View.OnClickListener {
    private String title;
    private String content;
    private String btnText;
    private TextView mTvTitle, mTvContent, mTvBtn;
    private View.OnClickListener onClickBtnListener;

    public HintDialog() {
        title = "提示";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_hint;
    }

    @Override
    protected void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvBtn = (TextView) view.findViewById(R.id.tv_btn);
        view.findViewById(R.id.tv_close).setOnClickListener(this);
        mTvTitle.setText(title);
        mTvContent.setText(content);
        mTvBtn.setText(btnText);
        setCancelable(false);
        // Without a listener, tapping the button does nothing.
        if (onClickBtnListener != null) mTvBtn.setOnClickListener(onClickBtnListener);
    }

    @Override
    protected int gravity() {
        return Gravity.CENTER;
    }

    @Override
    protected float getDimAmount() {
        return 0.8f;
    }

    @Override
    protected int theme() {
        return R.style.AlphaDialog;
    }

    /**
     * Returns void, unlike the other setters, so it cannot take part in a call chain.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public HintDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public HintDialog setBtnText(String btnText) {
        this.btnText = btnText;
        return this;
    }

    public HintDialog setOnClickBtnListener(View.OnClickListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
        return this;
    }

    /**
     * Only tv_close is routed here; the button uses the caller's listener instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
        }
    }
}
