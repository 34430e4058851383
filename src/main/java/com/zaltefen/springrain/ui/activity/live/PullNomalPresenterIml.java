/*
 * Posts the caller's params to the people-collect endpoint and parses the reply into
 * LivePeopleChange. The result goes to onSuccessOnlineNum, or the failure to onError.
 */
package com.zaltefen.springrain.ui.activity.live;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.live.bean.LivePeopleChange;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class PullNomalPresenterIml extends BasePresenter<PullNomalContract.PullNomalView> implements PullNomalContract.PullNomalPresenter {
    @Override
    public void getOnlineNum(HttpParams httpParams) {
        getView().onLoading();
        // Unlike the other online-count calls, which parse LivePeopleOnline, this endpoint's reply
        // is parsed as LivePeopleChange.
        OkGo.<LivePeopleChange>post(ConstantParams.GETLIVEPEOPLECOLLECTURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<LivePeopleChange>(){
                    @Override
                    public void onSuccess(LivePeopleChange loginUserInfo) {
                        getView().onSuccessOnlineNum(loginUserInfo);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code,msg);
                    }
                });
    }

    @Override
    public void detach() {
        // The request was tagged with the view, so cancelling by that tag before the base detach
        // stops it if it is still running.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
