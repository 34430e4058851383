/*
 * Declares the contract between the comment screen and its presenter. The presenter interface
 * takes prepared HttpParams to load a first page, load further pages, submit a comment and praise
 * one. The view interface receives each outcome through a matching callback, with onError shared
 * by all four.
 */
package com.zaltefen.springrain.ui.activity.info;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.info.bean.NewsComment;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class NewsCommentContruct {

    interface NewsCommentView extends BaseView {
        void onLoading();

        void onSuccess(NewsComment newsComment);

        void onSuccessMore(NewsComment newsComment);

        void onSuccessComment(CommentResult commentResult);

        void onSuccessPraise(CommentResult commentResult);

        void onError(int code, String msg);
    }

    interface NewsCommentPresenter {
        void getCommentData(HttpParams params);

        void getCommentDataMore(HttpParams params);

        void submitComment(HttpParams params);

        void praiseComment(HttpParams params);
    }
}
