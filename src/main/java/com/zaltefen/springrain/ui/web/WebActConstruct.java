/*
 * Declares the web activity's contract: a presenter that fetches user info from request
 * parameters, and a view that receives loading, success and error callbacks.
 */
package com.zaltefen.springrain.ui.web;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class WebActConstruct {

    interface WebActPresnter {
        void getUserInfo(HttpParams httpParams);
    }

    interface WebActView extends BaseView {
        void onLoading();

        void onSuccess(LoginUserInfo loginUserInfo);

        void onError(int code, String msg);
    }
}
