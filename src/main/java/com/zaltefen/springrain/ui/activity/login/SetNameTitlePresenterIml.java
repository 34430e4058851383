/*
 * Performs the name setup screen's two requests: a POST that saves edited user data and a GET that
 * loads user details. Each result is parsed by JsonCallback and handed to the attached view. Both
 * methods call onLoading first and tag the request with the view, so detach can cancel any request
 * still running.
 */
package com.zaltefen.springrain.ui.activity.login;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

/**
 * mVp的业务处理实现层
 */

public class SetNameTitlePresenterIml extends BasePresenter<SetNameTitleContract.SetNameTitleView> implements SetNameTitleContract.SetNameTitlePresneter {

    @Override
    public void updateUserData(HttpParams httpParams) {
        getView().onLoading();
        // The save result is typed VeriticodeSendResult and goes to the view's updateUserData.
        PostRequest request = (PostRequest) OkGo.post(ConstantParams.MODIFYUSERINFOURL)
                .params(httpParams)
                .tag(getView());
        request.execute(new JsonCallback<VeriticodeSendResult>() {
            @Override
            public void onSuccess(VeriticodeSendResult loginUserInfo) {
                getView().updateUserData(loginUserInfo);
            }
            @Override
            public void onError(int status, String msg) {
                getView().onError(status, msg);
            }
        });
    }

    @Override
    public void getUserInfodet(HttpParams httpParams) {
        getView().onLoading();
        // Details are fetched with GET, unlike the other requests in this package, and the
        // LoginUserInfo result reaches the view's onSuccess.
        GetRequest request = (GetRequest) OkGo.get(ConstantParams.GETUSERDETAILSPARAMURL)
                .params(httpParams)
                .tag(getView());
        request.execute(new JsonCallback<LoginUserInfo>() {
            @Override
            public void onSuccess(LoginUserInfo loginUserInfo) {
                getView().onSuccess(loginUserInfo);
            }

            @Override
            public void onError(int status, String msg) {
                getView().onError(status, msg);
            }
        });
    }

    @Override
    public void detach() {
        // cancelTag runs before super.detach, so it is given the same view object the requests
        // were tagged with.
        OkGo.getInstance().cancelTag(getView()); //activity销毁的时候判断是否还有请求在进行，如果有就取消
        super.detach();
    }
}
