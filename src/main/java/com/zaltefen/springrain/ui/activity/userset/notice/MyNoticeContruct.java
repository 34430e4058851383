/*
 * Declares the contract for the notice screen: the presenter submits a comment, and the view gets
 * the result through onSuccess or onError.
 */
package com.zaltefen.springrain.ui.activity.userset.notice;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class MyNoticeContruct {
    interface MyNoticeView extends BaseView {
        void onLoading();

        void  onSuccess(CommentResult commentResult);

        void onError(int code, String msg);
    }

    interface MyNoticePresenter {
        void submitComment(HttpParams params);
    }
}
