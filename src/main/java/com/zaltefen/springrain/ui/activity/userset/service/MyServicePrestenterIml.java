/*
 * Posts feedback parameters with OkGo to ConstantParams.GETFEEDURL and forwards the outcome to the
 * attached view. Each request is tagged with the view object, so detach can cancel any post still
 * pending.
 */
package com.zaltefen.springrain.ui.activity.userset.service;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class MyServicePrestenterIml extends BasePresenter<MyServiceContruct.MyServiceView> implements MyServiceContruct.MyServicePresenter {


    @Override
    public void submitServiceData(HttpParams feedParams) {
        // Runs before the post starts, so the view shows progress first.
        getView().onLoading();
        OkGo.<CommentResult>post(ConstantParams.GETFEEDURL)
                .params(feedParams)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult commentResult) {
                        getView().onSuccess(commentResult);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code,msg);
                    }
                });
    }


    @Override
    public void detach() {
        // Cancels by the same view object that submitServiceData used as the tag, which drops
        // posts still pending under it.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
