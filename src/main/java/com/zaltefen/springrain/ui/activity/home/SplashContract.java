/*
 * Declares the splash screen's single server request and the loading, success and error callbacks
 * through which its result reaches the view.
 */
package com.zaltefen.springrain.ui.activity.home;

import com.zaltefen.springrain.ui.activity.home.bean.SplashBean;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class SplashContract {
    interface SplashView extends BaseView {
        void onLoading();

        void onSuccess(SplashBean splashBean);

        void onError(int code, String msg);
    }

    interface SplashPresenter {
        void getSplashInfo();

    }

}
