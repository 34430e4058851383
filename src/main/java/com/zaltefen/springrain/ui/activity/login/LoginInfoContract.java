/*
 * Pairs the callbacks the login screen receives with the two requests its presenter issues, login
 * and verification-code sending, so the view and presenter depend only on this contract.
 */
package com.zaltefen.springrain.ui.activity.login;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class LoginInfoContract {

    interface LoginInfoView extends BaseView{

        void onLoading();

        void onSuccessLogin(LoginUserInfo loginUserInfo);

        void onSuccessCode(VeriticodeSendResult veriticodeSendResult);

        void onError(int code, String reason);
    }

    interface LoginInfoPresenter{

        void login(HttpParams httpParams);

        void sendVerifiCode(HttpParams httpParams);

    }


}
