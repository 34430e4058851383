/*
 * Declares the contract between the account screen and its presenter. The presenter side lists
 * four requests, and the view side receives a loading signal, one success callback per result
 * type, and a single error callback.
 */
package com.zaltefen.springrain.ui.activity.account;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.account.bean.AccountList;
import com.zaltefen.springrain.ui.activity.home.bean.NewVersionData;
import com.zaltefen.springrain.ui.activity.home.bean.NoticeIcon;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class AccountConstruct {

    interface AccountPresnter {
        void getUserInfo(HttpParams params);

        void getUserNotice(HttpParams params);

        void getList(HttpParams params);

        void getNewVersion();
    }


    interface AccountView extends BaseView {
        void onLoading();

        void onSuccess(LoginUserInfo userInfo);

        void onSuccessNotice(NoticeIcon noticeIcon);

        void onSuccessList(AccountList accountList);

        /**
         * Shared by all four requests in AccountPresnterIml, so a call alone does not tell the
         * view which request failed.
         */
        void onError(int num, String reason);

        void onSuccessNewVersion(NewVersionData newVersionData);

    }


}
