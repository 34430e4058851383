/*
 * Declares the two sides of the phone binding screen: view callbacks that receive each request's
 * result, and presenter methods that send the requests from prepared HttpParams.
 */
package com.zaltefen.springrain.ui.activity.login;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class BindPhoneContract {

    interface BindPhoneView extends BaseView {

        void onLoading();

        void onError(int errCode, String errMsg);

        void onBindPhone(VeriticodeSendResult veriticodeSendResult);

        void onModifyPhone(VeriticodeSendResult veriticodeSendResult);

        void onVercodeSuccess(VeriticodeSendResult veriticodeSendResult);

        void onCommitPhone(VeriticodeSendResult veriticodeSendResult);

    }

    interface BindPhonePresneter {

        void bindPhone(HttpParams httpParams);

        void modifyPhone(HttpParams httpParams);

        void sendVercode(HttpParams httpParams);

        /**
         * Sends the mode-2 check of the current number; its result comes back through the view
         * method of the same name.
         */
        void onCommitPhone(HttpParams httpParams);
    }
}
