/*
 * Pairs the two sides of trainer confirmation: the presenter takes prepared form params, and the
 * view receives loading, success or error callbacks.
 */
package com.zaltefen.springrain.ui.activity.userset.trainer;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class TrainerConfirmContruct {

    interface TrainerConfirmView extends BaseView {

        void onLoading();

        void onSuccess(CommentResult commentResult);

        void onError(int code, String msg);
    }

    interface TrainerConfirmPresenter {

        void submitConfirm(HttpParams httpParams);

    }

}
