/*
 * Posts the given parameters with OkGo and forwards the parsed JSON result or error to the
 * attached view. Each request first calls onLoading and is tagged with the view object, so detach
 * can cancel all outstanding requests at once.
 */
package com.zaltefen.springrain.ui.activity.login;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class LoginInfoPresenterIml extends BasePresenter<LoginInfoContract.LoginInfoView> implements LoginInfoContract.LoginInfoPresenter {


    /**
     * The response is parsed as LoginUserInfo. Password, code and third-party logins all post to
     * the same URL and differ only in their parameters.
     */
    @Override
    public void login(HttpParams httpParams) {
        getView().onLoading();
        OkGo.post(ConstantParams.GETLOGINPARAMURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<LoginUserInfo>() {
                    @Override
                    public void onSuccess(LoginUserInfo loginUserInfo) {
                        getView().onSuccessLogin(loginUserInfo);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }


                });
    }

    @Override
    public void sendVerifiCode(HttpParams httpParams) {
        getView().onLoading();
        OkGo.post(ConstantParams.GETSENDVERIFICODEUR)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<VeriticodeSendResult>() {

                    @Override
                    public void onSuccess(VeriticodeSendResult veriticodeSendResult) {
                        getView().onSuccessCode(veriticodeSendResult);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    /**
     * Cancels every request tagged with the view before the base detach runs, so no callback
     * reaches the view after it leaves.
     */
    @Override
    public void detach() {
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
