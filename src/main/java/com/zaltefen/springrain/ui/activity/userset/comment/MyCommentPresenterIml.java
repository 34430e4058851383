/*
 * Runs the three comment requests as HTTP POSTs through OkGo and passes each parsed result to the
 * matching MyCommentView callback. Both list fetches post to GETMYCOMMENTURL and differ only in
 * which callback receives the result, so the caller's params choose the page. Every request first
 * calls onLoading and is tagged with the view, so detach can cancel all pending requests at once.
 * Every failure goes to the view's single onError.
 */
package com.zaltefen.springrain.ui.activity.userset.comment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.userset.comment.bean.CommentBean;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class MyCommentPresenterIml extends BasePresenter<MyCommentContruct.MyCommentView> implements MyCommentContruct.MyCommentPresenter {
    @Override
    public void getCommentData(HttpParams params) {
        getView().onLoading();
        // JsonCallback parses the response into CommentBean before onSuccess is called.
        OkGo.<CommentBean>post(ConstantParams.GETMYCOMMENTURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean commentBeanResult) {
                        getView().onSuccess(commentBeanResult);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void getCommentDataMore(HttpParams params) {
        getView().onLoading();
        // Same request as getCommentData. The result goes to onSuccessMore so the view appends it
        // instead of replacing the list.
        OkGo.<CommentBean>post(ConstantParams.GETMYCOMMENTURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean commentBeanResult) {
                        getView().onSuccessMore(commentBeanResult);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void deleteComment(HttpParams params) {
        getView().onLoading();
        // The delete endpoint answers with a CommentResult, whose code and msg the view checks.
        OkGo.<CommentResult>post(ConstantParams.GETDELETECOMMENTURL)
                .params(params)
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
        //防止内存泄漏
        //取消这个P的所有异步任务
        OkGo.getInstance().cancelTag(getView());
        // cancelTag is given getView(), the object every request was tagged with, and runs before
        // super.detach().
        super.detach();
    }
}
