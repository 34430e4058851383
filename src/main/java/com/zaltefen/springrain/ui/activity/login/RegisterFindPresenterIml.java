/*
 * Sends the register, password reset and verification code requests as OkGo POSTs and passes each
 * parsed JSON result back to the attached view. Each method calls onLoading first, then tags its
 * request with the view so detach can cancel whatever is still running. Success goes to the view
 * method matching the request, and every failure goes to the shared onError.
 */
package com.zaltefen.springrain.ui.activity.login;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

/**
 * mVp的业务处理实现层
 */

public class RegisterFindPresenterIml extends BasePresenter<RegisterFindContract.RegisterFindView> implements RegisterFindContract.RegisterFindPresenter {
    @Override
    public void onRegister(HttpParams httpParams) {
        getView().onLoading();
        // The URL comes from ConstantParams, and the view is used as the tag so that cancelTag in
        // detach matches all three kinds of request.
        PostRequest request = (PostRequest) OkGo.post(ConstantParams.REGISTERUSERURL)
                .params(httpParams)
                .tag(getView());
        // JsonCallback is typed with LoginUserInfo, so the view receives that type, and register
        // and reset both end in setNewData on the activity.
        request.execute(new JsonCallback<LoginUserInfo>() {
            @Override
            public void onSuccess(LoginUserInfo loginUserInfo) {
                getView().onSuccessRegister(loginUserInfo);
            }

            @Override
            public void onError(int status, String msg) {
                getView().onError(status, msg);
            }
        });
    }

    @Override
    public void onFindPsw(HttpParams httpParams) {
        getView().onLoading();
        // Identical to onRegister except for the URL and the view method called on success.
        PostRequest request = (PostRequest) OkGo.post(ConstantParams.FINDPSWURL)
                .params(httpParams)
                .tag(getView());
        request.execute(new JsonCallback<LoginUserInfo>() {
            @Override
            public void onSuccess(LoginUserInfo loginUserInfo) {
                getView().onSuccessFindPsw(loginUserInfo);
            }

            @Override
            public void onError(int status, String msg) {
                getView().onError(status, msg);
            }
        });
    }

    @Override
    public void onSendCode(HttpParams httpParams) {
        getView().onLoading();
        PostRequest request = (PostRequest) OkGo.post(ConstantParams.GETSENDVERIFICODEUR)
                .params(httpParams)
                .tag(getView());
        // The code request is typed VeriticodeSendResult, whose flags the activity checks before
        // starting its countdown.
        request.execute(new JsonCallback<VeriticodeSendResult>() {
            @Override
            public void onSuccess(VeriticodeSendResult veriticodeSendResult) {
                getView().onSuccessSendCode(veriticodeSendResult);
            }
            @Override
            public void onError(int status, String msg) {
                getView().onError(status, msg);
            }
        });
    }

    @Override
    public void detach() {
        // cancelTag runs before super.detach, so it is given the same view object that the
        // requests were tagged with.
        OkGo.getInstance().cancelTag(getView()); //activity销毁的时候判断是否还有请求在进行，如果有就取消
        super.detach();
    }
}
