/*
 * Sends score-detail POST requests with caller-built params to one endpoint and passes each parsed
 * JSON result to the attached view. Both request methods tag their request with the view, so
 * detach can cancel any still pending by that tag. The two methods differ only in which view
 * callbacks they call: the first-page request reports through onSuccess and onError, the load-more
 * request through onSuccessMore, onFinishMore and onError.
 */
package com.zaltefen.springrain.ui.activity.userset.Integral;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.userset.Integral.bean.IntegralDetailsBean;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.utils.LogUtils;

/**
 * @PackageName: com.zaltefen.springrain.ui.activity.userset.Integral
 * @Description: 积分详情的实现类
 */

public class MyIntegralDetailsPrestenterIml extends BasePresenter<MyIntegralDetailsContruct.MyIntegralDetailsView> implements MyIntegralDetailsContruct.MyIntegralDetailsPresenter {

    @Override
    public void detach() {
        // Cancels in-flight requests tagged with this view before the base detach runs.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }

    @Override
    public void getIntegralDetailsData(HttpParams httpParams) {
        LogUtils.d("获取积分数据" + ConstantParams.GETSCOREDEATAIL);
        LogUtils.d("获取积分数据" + new Gson().toJson(httpParams));
        // Called synchronously before the request is sent.
        getView().onLoading();
        //post请求方式
        ((PostRequest) ((PostRequest) OkGo.post(ConstantParams.GETSCOREDEATAIL)
                //参数
                .params(httpParams))
                //tag
                .tag(getView()))
                //json回调
                .execute(new JsonCallback<IntegralDetailsBean>() {

                    @Override
                    public void onSuccess(IntegralDetailsBean integralDetailsBean) {
                        LogUtils.d("获取积分数据"+ new Gson().toJson(integralDetailsBean));
                        getView().onSuccess(integralDetailsBean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    /**
     * 获取列表积分详情
     * @param httpParams
     */
    @Override
    public void getIntegralDetailsMore(HttpParams httpParams) {
        // Same endpoint and parsing as the first-page request; only the page number in the
        // caller's params differs.
        LogUtils.d("获取GENGD积分数据"+new Gson().toJson(httpParams));
        getView().onLoading();
        //post请求方式
        ((PostRequest) ((PostRequest) OkGo.post(ConstantParams.GETSCOREDEATAIL)
                //参数
                .params(httpParams))
                //tag
                .tag(getView()))
                //json回调
                .execute(new JsonCallback<IntegralDetailsBean>() {
                    //请求结束
                    @Override
                    public void onFinish() {
                        // Forwards to onFinishMore after the base finish handling; the first-page
                        // request has no such callback.
                        super.onFinish();
                        getView().onFinishMore();
                    }

                    @Override
                    public void onSuccess(IntegralDetailsBean integralDetailsBean) {
                        LogUtils.d("获取GENGD积分数据成功"+new Gson().toJson(integralDetailsBean));
                        getView().onSuccessMore(integralDetailsBean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.d("获取GENGD积分数据失败"+msg);
                        // Failures go to the same onError as first-page failures, and the view
                        // tells them apart by its own load-more flag.
                        getView().onError(code, msg);
                    }
                });
    }
}
