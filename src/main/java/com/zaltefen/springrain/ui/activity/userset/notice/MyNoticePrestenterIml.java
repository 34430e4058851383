/*
 * Submits a reply comment for the notice screen and forwards the parsed result or the error to its
 * view. Requests are tagged with the view, so detach can cancel any that are still pending.
 */
package com.zaltefen.springrain.ui.activity.userset.notice;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class MyNoticePrestenterIml extends BasePresenter<MyNoticeContruct.MyNoticeView> implements MyNoticeContruct.MyNoticePresenter {
    @Override
    public void submitComment(HttpParams params) {
        getView().onLoading();
        // The view object is the request tag, matching the cancelTag call in detach.
        OkGo.<CommentResult>post(ConstantParams.SUBMITCOMMENTURL).params(params).tag(getView()).execute(new JsonCallback<CommentResult>() {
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
        // Cancels pending comment submissions tagged with the view before the base class detaches.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
