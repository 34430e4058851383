/*
 * Sends the concern-screen requests through OkGo and hands each parsed reply to the attached
 * MyConcernView. Every public method follows the same path. It calls onLoading on the view, POSTs
 * the caller's HttpParams to one endpoint and tags the request with the view. It then sends
 * success to a method-specific view callback, while every failure goes to the shared onError. Each
 * method calls getView() before the request starts, and detach cancels the requests still tagged
 * with the view.
 */
package com.zaltefen.springrain.ui.activity.userset.concern;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.AreaList;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.ConcernData;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class MyConcernPresenterIml extends BasePresenter<MyConcernContruct.MyConcernView> implements MyConcernContruct.MyConcernPresenter {
    @Override
    public void getConcernAreas( HttpParams httpParams) {
        getView().onLoading();
        // The view is the request tag, so detach can cancel every request started here with one
        // call; JsonCallback parses the reply into the type given to post.
        OkGo.<AreaList>post(ConstantParams.GETCONCERNAREASURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<AreaList>() {
                    @Override
                    public void onSuccess(AreaList areaList) {
                        getView().onSuccessAreas(areaList);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    /**
     * Uses the same endpoint and parameter path as getConcernDataMore; the two differ only in
     * delivering to onSuccess rather than onSuccessMore, which lets the view tell a fresh load
     * from a follow-up load.
     */
    @Override
    public void getConcernData( HttpParams httpParams) {
        getView().onLoading();
        OkGo.<ConcernData>post(ConstantParams.GETMYCONCERNURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<ConcernData>() {
                    @Override
                    public void onSuccess(ConcernData concernData) {
                        getView().onSuccess(concernData);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    /**
     * Nothing here changes the parameters, so any value that selects further data must already be
     * in httpParams.
     */
    @Override
    public void getConcernDataMore( HttpParams httpParams) {
        getView().onLoading();
        OkGo.<ConcernData>post(ConstantParams.GETMYCONCERNURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<ConcernData>() {
                    @Override
                    public void onSuccess(ConcernData concernData) {
                        getView().onSuccessMore(concernData);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    /**
     * Add and delete both parse a CommentResult and differ only in endpoint and in whether
     * onSuccessAdd or onSuccessDelete receives it.
     */
    @Override
    public void addConcern( HttpParams httpParams) {
        getView().onLoading();

        OkGo.<CommentResult>post(ConstantParams.ADDCONCERNURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult commentResult) {
                        getView().onSuccessAdd(commentResult);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void deleteConcern( HttpParams httpParams) {
        getView().onLoading();
        OkGo.<CommentResult>post(ConstantParams.DELETECONCERNURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult commentResult) {
                        getView().onSuccessDelete(commentResult);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void detach() {
        // Cancels the requests tagged with this view before the base class detaches, so the cancel
        // uses the same view object the requests were tagged with.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
