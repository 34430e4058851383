/*
 * Shows a centered prompt offering three third-party account icons plus a close control. Callers
 * chain the set*Listener methods before the dialog's view is built. initView reads those fields
 * once, so a listener set after that is never attached to its view. The overridden hooks hand the
 * base class the layout, dim level, outside-touch setting, gravity and style.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import android.support.v4.app.BaseDialogNew;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaltefen.springrain.R;

public class BindThirdDialog extends BaseDialogNew {

    private View iv_qq, iv_weixin, iv_weibo;
    private TextView tv_message;
    private String version;
    private String message;
    private View iv_close;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bind_third;
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected boolean getCancelOutside() {
        return false;
    }

    @Override
    protected int gravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int theme() {
        return R.style.Dialog;
    }

    @Override
    protected void initView(View view) {
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        iv_qq = view.findViewById(R.id.iv_qq);
        iv_weixin = view.findViewById(R.id.iv_weixin);
        iv_weibo = view.findViewById(R.id.iv_weibo);
        iv_close = view.findViewById(R.id.iv_close);
        String textMessage = getString(R.string.bind_third_text);
        SpannableStringBuilder spannable = new SpannableStringBuilder(textMessage);
        // Colors only the last 16 characters of the bind_third_text string. A string shorter than
        // 16 characters gives a negative start index, and setSpan then throws.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_yellow_ffde00)), textMessage.length() - 16, textMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_message.setText(spannable);
        // Each icon gets a listener only if one was set; an icon whose setter was never called is
        // left without one.
        if (onWeixinClickListener != null) iv_weixin.setOnClickListener(onWeixinClickListener);
        if (onQqClickListener != null) iv_qq.setOnClickListener(onQqClickListener);
        if (onWeiboClickListener != null) iv_weibo.setOnClickListener(onWeiboClickListener);
        // Unlike the icons, the close view is assigned without a null check, so it receives null
        // when setNagetiveClickListener was never called.
        iv_close.setOnClickListener(mNagetiveClickListener);
    }

    /**
     * Setters return this so calls can be chained before the dialog is shown.
     */
    public BindThirdDialog setVersionText(String version) {
        this.version = version;
        return this;
    }

    public BindThirdDialog setMessageText(String message) {
        this.message = message;
        return this;
    }

    private View.OnClickListener onWeixinClickListener;
    private View.OnClickListener onQqClickListener;
    private View.OnClickListener onWeiboClickListener;
    private View.OnClickListener mNagetiveClickListener;

    public BindThirdDialog setWeixinClickListener(View.OnClickListener onPositiveClickListener) {
        this.onWeixinClickListener = onPositiveClickListener;
        return this;
    }

    public BindThirdDialog setWeiboClickListener(View.OnClickListener onWeiboClickListener) {
        this.onWeiboClickListener = onWeiboClickListener;
        return this;
    }

    public BindThirdDialog setQqClickListener(View.OnClickListener onQqClickListener) {
        this.onQqClickListener = onQqClickListener;
        return this;
    }

    public BindThirdDialog setNagetiveClickListener(View.OnClickListener onPositiveClickListener) {
        this.mNagetiveClickListener = onPositiveClickListener;
        return this;
    }
}
