/*
 * Declares the feedback screen's MVP contracts: the view reports loading, a server result or an
 * error, and the presenter submits prepared parameters.
 */
package com.zaltefen.springrain.ui.activity.userset.service;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class MyServiceContruct {
    interface MyServiceView extends BaseView {
        void onLoading();

        void onSuccess(CommentResult commentResult);

        void onError(int code, String msg);
    }

    interface MyServicePresenter {


        void submitServiceData(HttpParams feedParams);
    }
}
