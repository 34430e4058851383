/*
 * Declares the contract for screens that load or change user information. The presenter side
 * covers fetching details, updating them, binding data and loading integral data. The view side
 * gets one success callback per request, with integral failures reported through their own error
 * method and the other failures through onError.
 */
package com.zaltefen.springrain.ui.activity.account;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class UserInfoConstruct {
    interface UserInfoPresenter {

        //用户详细信息
        void getUserInfodet(HttpParams httpParams);

        //更改用户信息
        void updateInfo(HttpParams httpParams);

        //绑定数据
        void translateBindInfo(HttpParams httpParams);

        //获取积分数据
        void getIntegralData(HttpParams httpParams);


    }

    interface UserInfoView extends BaseView {
        void onLoading();

        void onSuccess(LoginUserInfo userInfo);

        void onSuccessUpdate(VeriticodeSendResult userInfo);

        void onSuccessIntegral(CheckScoreType checkScoreType);

        void onBindSuccess(VeriticodeSendResult userInfo);

        /**
         * Separate from onError, so a screen can treat integral failures apart from detail, update
         * and bind failures.
         */
        void onErrorIntegral(int num, String reaseon);

        void onError(int num, String reason);
    }
}
