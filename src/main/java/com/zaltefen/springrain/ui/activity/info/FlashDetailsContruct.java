/*
 * Defines the contract between the flash details screen and its presenter. Each presenter method
 * sends one request built from HttpParams, and the view methods receive the parsed result or an
 * error code and message.
 */
package com.zaltefen.springrain.ui.activity.info;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.info.bean.InfoDetailsBean;
import com.zaltefen.springrain.ui.activity.info.bean.NewsComment;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class FlashDetailsContruct {
    interface FlashDetailsPresenter {
        void getDetailsData(HttpParams requestBody);

        void getCommentData(HttpParams requestBody);

        void getCommentDataMore(HttpParams httpParams);

        void submitComment(HttpParams httpParams);

        void praiseComment(HttpParams httpParams);
    }

    /**
     * FlashDetailsActivity implements this view; onSuccessData takes the first comment page and
     * onSuccessMore the later ones.
     */
    interface FlashDetailsView extends BaseView {
        void onSuccess(InfoDetailsBean bean);
        void onSuccessMore(NewsComment bean);
        void onSuccessData(NewsComment bean);
        void onSuccessComment(CommentResult bean);
        void onSuccessPraise(CommentResult bean);
        void onError(int code, String msg);
        void onLoading();
        void onErrorInfo(int code, String msg);
    }
}
