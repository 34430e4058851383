/*
 * Declares the contract between the points purchase screen and its presenter. There are three
 * presenter requests: load goods, create a WeChat prepay order, and query the order result. The
 * view has callbacks for each: a success and an error for goods, a success and an error for the
 * prepay order, and a success, an error and a finish for the order result. Both interfaces are
 * package-private, so only classes in this package can implement them.
 */
package com.zaltefen.springrain.ui.activity.userset.Integral;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.ui.activity.userset.Integral.bean.IntegralGoodsBean;
import com.zaltefen.springrain.ui.activity.userset.Integral.bean.QryWxOrderResponse;
import com.zaltefen.springrain.ui.activity.userset.Integral.bean.WxPayPreResponse;

public class MyIntegralContruct {
    /**
     * 我的积分view和presenter
     */
    interface MyIntegralView extends BaseView {
        void onSuccessGetIntegralGoodsData(IntegralGoodsBean integralGoodsBean);

        void onErrorGetIntegralGoodsData(int code, String msg);

        void onErrorWxPayPreData(int code, String msg);

        void onSuccessWxPayOrderResult(QryWxOrderResponse qryWxOrderResponse);

        /**
         * MyIntegralActivity clears its pending order number here, separately from the success and
         * error callbacks.
         */
        void onFinishWxPayOrderResult();

        void onErrorWxPayOrderResult(int code,String msg);

        void onSuccessWxPayPreData(WxPayPreResponse wxPayPreResponse);

    }

    /**
     * Each method takes prepared HttpParams. The activity builds them through ConstantParams
     * before calling.
     */
    interface MyIntegralPresenter {
        /**
         * 获取积分物品
         */
        void getIntegralGoodsData(HttpParams httpParams);

        /**
         * 获取微信支付信息
         */
        void getWxPayPreResponse(HttpParams httpParams);

        /**
         * 获取微信支付结果
         */
        void getWxPayOrderResult(HttpParams httpParams);

    }
}
