/*
 * Sends the main page's network requests through OkGo and hands each parsed result or error back
 * to the attached view. Every request is tagged with the view object, so detach can cancel all of
 * them in one call. Most methods call onLoading first and then post the caller's params.
 * getUserInfo instead sends a GET and skips onLoading, getNewVersion builds its own params from
 * App.id, and getLiveState reads the body as a plain string. Failures go to onError, except for
 * loginV3, which uses onErrorLoginv3.
 */
package com.zaltefen.springrain.ui.activity.home;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.home.bean.NewVersionData;
import com.zaltefen.springrain.ui.activity.home.bean.NoticeIcon;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.userset.scan.ScanBean;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.drarevo.utils.SystemUtils;

public class MainPresenterIml extends BasePresenter<MainContract.MainView> implements MainContract.MainPresenter {


    @Override
    public void getUserNotice(HttpParams httpParams) {
        getView().onLoading();
        PostRequest<NoticeIcon> request = OkGo.<NoticeIcon>post(ConstantParams.GETNOTICEURL).params(httpParams);
        // Tagging the request with the view lets detach() cancel it through OkGo's cancelTag.
        request.tag(getView());
        request.execute(new JsonCallback<NoticeIcon>() {
            @Override
            public void onSuccess(NoticeIcon userLogin) {

                getView().onSuccessNotice(userLogin);

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                getView().onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void getLivignPush(HttpParams httpParams) {

        getView().onLoading();
        PostRequest<LiveDetails> request = OkGo.<LiveDetails>post(ConstantParams.GETLIVINGPUSHURL).params(httpParams);
        request.tag(getView());
        request.execute(new JsonCallback<LiveDetails>() {
            @Override
            public void onSuccess(LiveDetails userLogin) {

                getView().onSuccessLivPush(userLogin);

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                getView().onError(errorCode, errorMsg);
            }
        });
    }



    @Override
    public void getNewVersion() {
        getView().onLoading();
        // The params come from ConstantParams.getConcernAreas with the current App.id, not from
        // the caller.
        PostRequest<NewVersionData> request = OkGo.<NewVersionData>post(ConstantParams.GETNEWVERSIONURL).params(ConstantParams.getConcernAreas(App.id));
        request.tag(getView());
        request.execute(new JsonCallback<NewVersionData>() {
            @Override
            public void onSuccess(NewVersionData userLogin) {
                getView().onSuccessVersion(userLogin);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                getView().onError(errorCode, errorMsg);
            }
        });
    }


    @Override
    public void getLiveState() {
        getView().onLoading();
        // The only param is the version from SystemUtils.getVersion(), and StringCallback delivers
        // the body unparsed.
        PostRequest<String> request = OkGo.<String>post(ConstantParams.GETLIVESTATEURL).tag(getView()).params("version", SystemUtils.getVersion());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                getView().onSuccessLivState(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Passes the HTTP response's status code and message, not a code read from the
                // response body.
                getView().onError(response.code(), response.message());
            }
        });
    }

    @Override
    public void loginV3(HttpParams homeInfomationParams) {
        getView().onLoading();
        PostRequest<ScanBean> request = OkGo.<ScanBean>post(ConstantParams.Login_V3).params(homeInfomationParams);
        request.tag(getView());
        request.execute(new JsonCallback<ScanBean>() {
            @Override
            public void onSuccess(ScanBean scanBean) {
                getView().onSuccessLoginV3(scanBean);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Login failures go to onErrorLoginv3 rather than onError.
                getView().onErrorLoginv3(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void getUserInfo(HttpParams httpParams) {

        // Sent as a GET, unlike the other requests here, and with no onLoading call before it.
        GetRequest<LoginUserInfo> request = OkGo.<LoginUserInfo>get(ConstantParams.GETUSERDETAILSPARAMURL).params(httpParams);
        request.tag(getView());
        request.execute(new JsonCallback<LoginUserInfo>() {
            @Override
            public void onSuccess(LoginUserInfo loginUserInfo) {
                getView().onSuccessUserInfo(loginUserInfo);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                getView().onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void detach() {
        // Cancels every pending request tagged with this view before super.detach() runs, so those
        // requests stop for a view that is going away.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
