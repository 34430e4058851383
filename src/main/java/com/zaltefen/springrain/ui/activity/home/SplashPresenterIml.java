/*
 * Fetches splash data with an OkGo GET that takes no parameters. It signals loading first, then
 * passes the parsed SplashBean, or the error code and message, to the view.
 */
package com.zaltefen.springrain.ui.activity.home;

import com.lzy.okgo.OkGo;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.home.bean.SplashBean;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class SplashPresenterIml extends BasePresenter<SplashContract.SplashView> implements SplashContract.SplashPresenter {

    @Override
    public void getSplashInfo() {
        getView().onLoading();
        OkGo.<SplashBean>get(ConstantParams.GETSPLASHURL)
                .tag(getView())
                .execute(new JsonCallback<SplashBean>() {
                    @Override
                    public void onSuccess(SplashBean splashBean) {
                        getView().onSuccess(splashBean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });

    }

    @Override
    public void detach() {
        // Cancels the splash request if still pending, using the view as the same tag set on the
        // request, before the base presenter's detach.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }


}
