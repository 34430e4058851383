/*
 * Presenter for the web activity view, with the same flow as the image picker presenter. It
 * fetches user details by GET and forwards the result to the view, and detach cancels unfinished
 * requests.
 */
package com.zaltefen.springrain.ui.web;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class WebActPresnterIml extends BasePresenter<WebActConstruct.WebActView> implements WebActConstruct.WebActPresnter {

    @Override
    public void getUserInfo(HttpParams httpParams) {
        // onLoading is called before the request is sent.
        getView().onLoading();
        // The view object is the request tag, which detach uses to cancel the request.
        OkGo.<LoginUserInfo>get(ConstantParams.GETUSERDETAILSPARAMURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<LoginUserInfo>() {
                    @Override
                    public void onSuccess(LoginUserInfo loginUserInfo) {
                        getView().onSuccess(loginUserInfo);
                    }

                    @Override
                    public void onError(int code, String msg) {
                       getView().onError(code,msg);
                    }
                });
    }

    @Override
    public void detach() {
        // Cancels the requests tagged with the view, then lets the base class detach.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
