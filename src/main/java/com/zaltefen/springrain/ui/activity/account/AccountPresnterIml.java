/*
 * Runs each account request through OkGo and passes the parsed result to the attached view. Every
 * request method calls onLoading on the view first, then issues an HTTP call tagged with the view
 * object. Its JsonCallback forwards either the typed bean to the matching success method or the
 * code and reason to onError. Because every request uses the view as its tag, detach can cancel
 * all pending calls at once. A view must be attached before any request method runs, since each
 * one dereferences getView() right away.
 */
package com.zaltefen.springrain.ui.activity.account;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.account.bean.AccountList;
import com.zaltefen.springrain.ui.activity.home.bean.NewVersionData;
import com.zaltefen.springrain.ui.activity.home.bean.NoticeIcon;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class AccountPresnterIml extends BasePresenter<AccountConstruct.AccountView> implements AccountConstruct.AccountPresnter {

    @Override
    public void getUserInfo(HttpParams httpParams) {

        getView().onLoading();
        // User details are fetched with GET, while the other three requests here use POST.
        OkGo.<LoginUserInfo>get(ConstantParams.GETUSERDETAILSPARAMURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<LoginUserInfo>() {
                    @Override
                    public void onSuccess(LoginUserInfo userLogin) {
                        getView().onSuccess(userLogin);
                    }

                    @Override
                    public void onError(int num, String reason) {
                        getView().onError(num, reason);
                    }
                });
    }

    @Override
    public void getUserNotice(HttpParams httpParams) {
        getView().onLoading();
        OkGo.<NoticeIcon>post(ConstantParams.GETNOTICEURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<NoticeIcon>() {
                    @Override
                    public void onSuccess(NoticeIcon userLogin) {
                        getView().onSuccessNotice(userLogin);
                    }

                    @Override
                    public void onError(int num, String reason) {
                        getView().onError(num, reason);
                    }
                });
    }

    @Override
    public void getList(HttpParams httpParams) {

        getView().onLoading();
        // Like getUserNotice, the caller builds and supplies all request parameters.
        OkGo.<AccountList>post(ConstantParams.GETLISTACCOUNT)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<AccountList>() {
                    @Override
                    public void onSuccess(AccountList userLogin) {
                        getView().onSuccessList(userLogin);
                    }

                    @Override
                    public void onError(int num, String reason) {
                        getView().onError(num, reason);
                    }
                });
    }

    //获取最新的版本
    @Override
    public void getNewVersion() {

        getView().onLoading();
        // Unlike the other methods, the parameters are built here from App.id rather than passed
        // in by the caller.
        HttpParams httpParams = ConstantParams.getConcernAreas(App.id);
        OkGo.<NewVersionData>post(ConstantParams.GETNEWVERSIONURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<NewVersionData>() {
                    @Override
                    public void onSuccess(NewVersionData userLogin) {
                        getView().onSuccessNewVersion(userLogin);
                    }

                    @Override
                    public void onError(int num, String reason) {
                        getView().onError(num, reason);
                    }
                });
    }

    /**
     * Cancelling tagged requests is meant to stop callbacks from being delivered to a view that is
     * going away.
     */
    @Override
    public void detach() {
        // This runs before super.detach, so the tag is read from getView() before the base class
        // does its own detaching.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
