/*
 * Carries out the user information requests through OkGo and routes each result to the attached
 * view. Every method calls onLoading first, then sends a request tagged with the view. Its
 * JsonCallback hands the parsed bean to a success method chosen per request, and hands errors to
 * onError, except that integral data errors go to onErrorIntegral. detach cancels every request
 * carrying the view's tag, and then lets the base class finish. Each method dereferences getView()
 * at once, so a view has to be attached before any request starts.
 */
package com.zaltefen.springrain.ui.activity.account;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class UserInfoPresenterIml extends BasePresenter<UserInfoConstruct.UserInfoView> implements UserInfoConstruct.UserInfoPresenter {
    @Override
    public void getUserInfodet(HttpParams httpParams) {
        getView().onLoading();
        // Same endpoint and GET method as AccountPresnterIml.getUserInfo, but results go to this
        // view's callbacks.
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
    public void updateInfo(HttpParams httpParams) {
        getView().onLoading();
        // The update reply is parsed as VeriticodeSendResult, the same type the bind request uses.
        OkGo.<VeriticodeSendResult>post(ConstantParams.MODIFYUSERINFOURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<VeriticodeSendResult>() {
                    @Override
                    public void onSuccess(VeriticodeSendResult veriticodeSendResult) {
                        getView().onSuccessUpdate(veriticodeSendResult);
                    }

                    @Override
                    public void onError(int num, String reason) {
                        getView().onError(num, reason);

                    }
                });
    }

    @Override
    public void translateBindInfo(HttpParams httpParams) {

        getView().onLoading();
        // Bind and update share a result type, so the view tells them apart only by which callback
        // fires, onBindSuccess or onSuccessUpdate.
        OkGo.<VeriticodeSendResult>post(ConstantParams.TRANSLATEBINDINFOURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<VeriticodeSendResult>() {

                    @Override
                    public void onSuccess(VeriticodeSendResult veriticodeSendResult) {
                        getView().onBindSuccess(veriticodeSendResult);
                    }

                    @Override
                    public void onError(int num, String reason) {
                        getView().onError(num, reason);
                    }
                });
    }

    @Override
    public void getIntegralData(HttpParams httpParams) {
        getView().onLoading();
        OkGo.<CheckScoreType>post(ConstantParams.CHECKSCORETYPE)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<CheckScoreType>() {
                    @Override
                    public void onSuccess(CheckScoreType checkScoreType) {
                        getView().onSuccessIntegral(checkScoreType);
                    }

                    @Override
                    public void onError(int num, String reason) {
                        // Only this request reports failure through onErrorIntegral instead of
                        // onError.
                        getView().onErrorIntegral(num, reason);
                    }
                });

    }

    @Override
    public void detach() {
        // Cancellation runs before super.detach, so the tag is taken from getView() before the
        // base class handles detaching.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
