/*
 * Presenter for the score shop, with three independent POST requests: the goods list, a WeChat
 * prepay order, and a query of an order's payment result. Each takes caller-built params, parses
 * the JSON response into its own bean and passes it to a matching view callback. The three methods
 * share no state. Unlike the score-detail presenter, these requests set no tag and there is no
 * detach override, so nothing here cancels them.
 */
package com.zaltefen.springrain.ui.activity.userset.Integral;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.userset.Integral.bean.IntegralGoodsBean;
import com.zaltefen.springrain.ui.activity.userset.Integral.bean.QryWxOrderResponse;
import com.zaltefen.springrain.ui.activity.userset.Integral.bean.WxPayPreResponse;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.utils.LogUtils;

/**
 * 积分商城的实现类
 *
 */

public class MyIntegralPresenterIml extends BasePresenter<MyIntegralContruct.MyIntegralView> implements MyIntegralContruct.MyIntegralPresenter {

    @Override
    public void getIntegralGoodsData(HttpParams httpParams) {
        //post请求方式
        ((PostRequest) OkGo.post(ConstantParams.GETFINDGOODSLIST)
                //参数
                .params(httpParams))
                //json回调
                .execute(new JsonCallback<IntegralGoodsBean>() {

                    @Override
                    public void onSuccess(IntegralGoodsBean goodListResponse) {
                        getView().onSuccessGetIntegralGoodsData(goodListResponse);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

    @Override
    public void getWxPayPreResponse(HttpParams httpParams) {
        LogUtils.d("微信预付单"+ConstantParams.GETCREATEWXORDER);
        //post请求方式
        ((PostRequest) OkGo.post(ConstantParams.GETCREATEWXORDER)
                //参数
                .params(httpParams))
                //json回调
                .execute(new JsonCallback<WxPayPreResponse>() {
                    //请求结束
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(WxPayPreResponse wxPayPreResponse) {
                        getView().onSuccessWxPayPreData(wxPayPreResponse);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onErrorWxPayPreData(code, msg);
                    }
                });
    }

    @Override
    public void getWxPayOrderResult(HttpParams httpParams) {
        LogUtils.d("支付结果:请求参数"+new Gson().toJson(httpParams));
        //post请求方式
        ((PostRequest) OkGo.post(ConstantParams.GETQRYWXORDERBYORDERNO)
                //参数
                .params(httpParams))
                //json回调
                .execute(new JsonCallback<QryWxOrderResponse>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getView().onFinishWxPayOrderResult();
                    }

                    @Override
                    public void onSuccess(QryWxOrderResponse qryWxOrderResponse) {
                        LogUtils.d("支付结果:请求结果"+new Gson().toJson(qryWxOrderResponse));
                        getView().onSuccessWxPayOrderResult(qryWxOrderResponse);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.d("支付结果:请求结果"+code+msg);
                        getView().onErrorWxPayOrderResult(code, msg);
                    }
                });
    }
}
