/*
 * Pairs the score-detail screen's view callbacks with its presenter's two requests, one for the
 * first page and one for each following page.
 */
package com.zaltefen.springrain.ui.activity.userset.Integral;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.ui.activity.userset.Integral.bean.IntegralDetailsBean;

/**
 * @PackageName: com.zaltefen.springrain.ui.activity.userset.Integral
 * @Description: 积分详情的契约类
 */

public class MyIntegralDetailsContruct {

    /**
     * onSuccess answers the first-page request, onSuccessMore and onFinishMore the load-more
     * request; onError serves both.
     */
    interface MyIntegralDetailsView extends BaseView {

        void onLoading();

        void onSuccess(IntegralDetailsBean integralDetailsBean);

        void onSuccessMore(IntegralDetailsBean integralDetailsBean);

        void onFinishMore();

        void onError(int code, String msg);

    }

    interface MyIntegralDetailsPresenter {

        void getIntegralDetailsData(HttpParams httpParams);

        void getIntegralDetailsMore(HttpParams httpParams);

    }
}
