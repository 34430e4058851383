/*
 * Sends the four comment requests as OkGo POSTs and relays each JsonCallback result to the
 * attached view. Every method first calls onLoading, then posts the caller's HttpParams to a fixed
 * ConstantParams URL, tagging the request with the view object. Success goes to the matching view
 * callback and failure to onError. detach cancels the requests carrying that tag before the base
 * detach runs. The first-page and more-pages requests share one URL and differ only in which view
 * callback receives the result.
 */
package com.zaltefen.springrain.ui.activity.info;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.info.bean.NewsComment;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class NewsCommentPresenterIml extends BasePresenter<NewsCommentContruct.NewsCommentView> implements NewsCommentContruct.NewsCommentPresenter {
    @Override
    public void getCommentData(HttpParams params) {
        getView().onLoading();
        // Tagging with the view ties this request to detach, which cancels by that same object.
        OkGo.<NewsComment>post(ConstantParams.GETNEWSCOMMENTURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<NewsComment>() {
                    @Override
                    public void onSuccess(NewsComment newsComment) {
                        // The parsed result is passed on unchanged; null and code checks are left
                        // to the view.
                        NewsCommentPresenterIml.this.getView().onSuccess(newsComment);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        NewsCommentPresenterIml.this.getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void getCommentDataMore(HttpParams params) {
        getView().onLoading();
        // Same endpoint as getCommentData; the page number inside params picks the page, and the
        // result goes to onSuccessMore so the view appends rather than replaces.
        OkGo.<NewsComment>post(ConstantParams.GETNEWSCOMMENTURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<NewsComment>() {
                    @Override
                    public void onSuccess(NewsComment newsComment) {
                        NewsCommentPresenterIml.this.getView().onSuccessMore(newsComment);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        NewsCommentPresenterIml.this.getView().onError(code, msg);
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
                    public void onSuccess(CommentResult commentResult) {
                        NewsCommentPresenterIml.this.getView().onSuccessComment(commentResult);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        NewsCommentPresenterIml.this.getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void praiseComment(HttpParams params) {
        getView().onLoading();
        OkGo.<CommentResult>post(ConstantParams.GETPRAISEURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult commentResult) {
                        NewsCommentPresenterIml.this.getView().onSuccessPraise(commentResult);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        NewsCommentPresenterIml.this.getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void detach() {
        // Cancellation is keyed by the same view object that each request passed to tag().
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
