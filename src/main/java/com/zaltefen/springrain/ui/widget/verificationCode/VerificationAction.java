/*
 * Lets a code input view take one listener, which hears each text change and the moment every
 * position is filled.
 */
package com.zaltefen.springrain.ui.widget.verificationCode;

/**
 * 验证码输入框的行为
 */
public interface VerificationAction {

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {
        /**
         * 输入内容变化
         */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /**
         * 输满全部位数
         */
        void onInputCompleted(CharSequence s);
    }
}
