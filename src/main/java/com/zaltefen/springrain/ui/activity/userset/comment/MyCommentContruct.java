/*
 * Declares the view and presenter contracts for the comment list screen. The presenter starts
 * first-page, next-page and delete requests. The view gets each result through its own success
 * callback, and every failure through the single onError.
 */
package com.zaltefen.springrain.ui.activity.userset.comment;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.ui.activity.userset.comment.bean.CommentBean;

public class MyCommentContruct {
    interface MyCommentView extends BaseView {
        void onSuccess(CommentBean commentBeanResult);

        void onSuccessDelete(CommentResult commentResult);

        void onSuccessMore(CommentBean commentBeanResult);

        void onError(int code, String msg);

        void onLoading();
    }

    interface MyCommentPresenter {

        void getCommentData(HttpParams params);

        void getCommentDataMore(HttpParams params);

        void deleteComment(HttpParams params);
    }
}
