/*
 * Sends the phone binding screen's four requests. Each method first calls the view's onLoading,
 * then uses OkGo to post the given HttpParams to its own ConstantParams URL and parses the reply
 * into a VeriticodeSendResult through JsonCallback. A parsed reply goes to the matching view
 * callback: bindPhone to onBindPhone, modifyPhone to onModifyPhone, sendVercode to
 * onVercodeSuccess and onCommitPhone to the view's onCommitPhone. Every error goes to the view's
 * onError. Each request is tagged with the view object so detach can cancel them all together.
 */
package com.zaltefen.springrain.ui.activity.login;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class BindPhonePresenterIml extends BasePresenter<BindPhoneContract.BindPhoneView> implements BindPhoneContract.BindPhonePresneter {

    @Override
    public void bindPhone(HttpParams httpParams) {
        getView().onLoading();
        // onSuccess passes the parsed result through unchanged, so the view's callback is where a
        // successful or refused bind is told apart by retCode.
        OkGo.<VeriticodeSendResult>post(ConstantParams.GETBINDPHONEPARAMSURL).params(httpParams).tag(getView()).execute(new JsonCallback<VeriticodeSendResult>() {
            @Override
            public void onSuccess(VeriticodeSendResult veriticodeSendResult) {
                getView().onBindPhone(veriticodeSendResult);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                getView().onError(errCode, errMsg);
            }
        });
    }

    @Override
    public void modifyPhone(HttpParams httpParams) {
        getView().onLoading();
        OkGo.<VeriticodeSendResult>post(ConstantParams.GETMODIFYPHONEPARAMSURL).params(httpParams).tag(getView()).execute(new JsonCallback<VeriticodeSendResult>() {
            @Override
            public void onSuccess(VeriticodeSendResult veriticodeSendResult) {
                getView().onModifyPhone(veriticodeSendResult);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                getView().onError(errCode, errMsg);
            }
        });
    }

    @Override
    public void sendVercode(HttpParams httpParams) {
        getView().onLoading();
        OkGo.<VeriticodeSendResult>post(ConstantParams.GETSENDVERIFICODEUR).params(httpParams).tag(getView()).execute(new JsonCallback<VeriticodeSendResult>() {
            @Override
            public void onSuccess(VeriticodeSendResult veriticodeSendResult) {
                getView().onVercodeSuccess(veriticodeSendResult);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                getView().onError(errCode, errMsg);
            }
        });
    }

    @Override
    public void onCommitPhone(HttpParams httpParams) {
        getView().onLoading();
        OkGo.<VeriticodeSendResult>post(ConstantParams.GETCOMMITCODEPARAMURL).params(httpParams).tag(getView()).execute(new JsonCallback<VeriticodeSendResult>() {
            @Override
            public void onSuccess(VeriticodeSendResult veriticodeSendResult) {
                getView().onCommitPhone(veriticodeSendResult);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                getView().onError(errCode, errMsg);
            }
        });
    }

    @Override
    public void detach() {
        // The cancel comes before the base detach and uses the same view object that every request
        // was tagged with.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
