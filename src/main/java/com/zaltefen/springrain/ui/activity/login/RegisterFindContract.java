/*
 * Declares the two sides of the register and reset screen: RegisterFindView holds the callbacks
 * the presenter uses to return results, and RegisterFindPresenter holds the three requests the
 * view starts.
 */
package com.zaltefen.springrain.ui.activity.login;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

/**
 * MVP中的注册界面的通信契约
 */

public class RegisterFindContract {
    interface RegisterFindView extends BaseView {

        void onLoading();

        void onSuccessRegister(LoginUserInfo loginUserInfo);

        void onSuccessFindPsw(LoginUserInfo loginUserInfo);

        void onSuccessSendCode(VeriticodeSendResult veriticodeSendResult);
        /**
         * Shared by all three requests for any failure, with the status and message.
         */
        void onError(int status, String msg);

    }

    interface RegisterFindPresenter {
        void onRegister(HttpParams httpParams);

        void onFindPsw(HttpParams httpParams);

        void onSendCode(HttpParams httpParams);

    }
}
