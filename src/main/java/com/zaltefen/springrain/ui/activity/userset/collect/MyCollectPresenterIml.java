/*
 * Drives the collection screen's network work through OkGo: loading the list, loading a further
 * page, deleting an entry, praising and submitting a comment, each as a POST of caller-built
 * HttpParams to a fixed ConstantParams URL. Every operation first calls the view's onLoading, tags
 * its request with the view, and on reply calls a success method specific to that operation or the
 * shared onError. detach cancels everything still tagged with the view before the base presenter
 * detaches.
 */
package com.zaltefen.springrain.ui.activity.userset.collect;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.userset.collect.bean.CollectBean;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class MyCollectPresenterIml extends BasePresenter<MyCollectContruct.MyCollectView> implements MyCollectContruct.MyCollectPresenter {

    @Override
    public void getCollectData(HttpParams params) {
        getView().onLoading();
        // Tagging with the view object lets detach cancel all of this presenter's pending requests
        // in one cancelTag call, and JsonCallback parses the JSON reply into a CollectBean.
        OkGo.<CollectBean>post(ConstantParams.GETMYCOLLECTURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<CollectBean>() {
                    @Override
                    public void onSuccess(CollectBean datas) {
                        getView().onSuccess(datas);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    /**
     * Posts to the same URL as getCollectData, and which page comes back depends only on the
     * params. The one difference is that results go to onSuccessMore, so the view can tell paging
     * results from the first load.
     */
    @Override
    public void getCollectDataMore(HttpParams params) {
        getView().onLoading();
        OkGo.<CollectBean>post(ConstantParams.GETMYCOLLECTURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<CollectBean>() {
                    @Override
                    public void onSuccess(CollectBean datas) {
                        getView().onSuccessMore(datas);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    /**
     * Delete, praise and comment replies are all parsed as CommentResult. Each goes to its own
     * view success method, while failures share onError.
     */
    @Override
    public void deleteCollect(HttpParams params) {
        getView().onLoading();
        OkGo.<CommentResult>post(ConstantParams.GETDELETECOLLECTURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult datas) {
                        getView().onSuccessDelete(datas);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void praiseNews(HttpParams params) {
        getView().onLoading();
        OkGo.<CommentResult>post(ConstantParams.GETPRAISEURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult response) {
                        getView().onSuccessPraise(response);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }

                });
    }

    @Override
    public void submitComment(HttpParams params) {
        getView().onLoading();
        OkGo.<CommentResult>post(ConstantParams.SUBMITCOMMENTURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>() {

                    @Override
                    public void onSuccess(CommentResult response) {
                        getView().onSuccessComment(response);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    /**
     * Cancelling runs before super.detach, so it uses the same view object that each request was
     * tagged with while getView() still supplies it.
     */
    @Override
    public void detach() {
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
