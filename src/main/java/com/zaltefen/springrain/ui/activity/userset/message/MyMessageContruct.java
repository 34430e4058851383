/*
 * Declares the contract for the system message screen: the presenter fetches a first or later
 * page, and the view gets onSuccess, onSuccessMore or the shared onError.
 */
package com.zaltefen.springrain.ui.activity.userset.message;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.ui.activity.userset.message.bean.MessageBean;

public class MyMessageContruct {
    interface MyMessageView extends BaseView{

        void onLoading();

        void  onSuccess(MessageBean messageBean);

        void onSuccessMore(MessageBean messageBean);

        void onError(int code,String errorr);

    }

    interface MyMessagePresenter {

        void getMessageData(HttpParams params);

        void getMessageMore(HttpParams params);
    }

}
