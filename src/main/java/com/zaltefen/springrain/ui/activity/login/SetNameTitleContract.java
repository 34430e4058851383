/*
 * Declares the name setup screen's contract: the presenter saves edited user data and fetches user
 * details, and the view receives each result or a failure.
 */
package com.zaltefen.springrain.ui.activity.login;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

/**
 * MVP中的设置名称界面的通信契约
 */

public class SetNameTitleContract {
    interface SetNameTitleView extends BaseView {

        void onLoading();
        void onError(int status, String msg);
        /**
         * The save result arrives as a VeriticodeSendResult, not a LoginUserInfo.
         */
        void updateUserData(VeriticodeSendResult loginUserInfo);
        void onSuccess(LoginUserInfo loginUserInfo);

    }

    interface SetNameTitlePresneter {
        void updateUserData(HttpParams httpParams);
        void getUserInfodet(HttpParams httpParams);

    }
}
