/*
 * Sends two GET requests with OkGo and routes each reply to the attached view. List results go to
 * onSuccess or onErrorInfo, and live details go to onSuccessJumpLive or onError. Both requests are
 * tagged with the view object, so detach can cancel whatever is still pending.
 */
package com.zaltefen.springrain.ui.activity.info;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.info.bean.MatchGatherResult;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class MatchGatherPresenterIml extends BasePresenter<MatchGatherContruct.MatchGatherView> implements MatchGatherContruct.MatchGatherPresenter {
    @Override
    public void getData(HttpParams httpParams) {
        // onLoading is signalled before the request is sent.
        getView().onLoading();
        ((GetRequest) ((GetRequest) OkGo.get(ConstantParams.GETMATCHGATHERURL)
                .params(httpParams))
                .tag(getView()))
                .execute(new JsonCallback<MatchGatherResult>() {

                    @Override
                    public void onSuccess(MatchGatherResult matchGatherResult) {
                        MatchGatherPresenterIml.this.getView().onSuccess(matchGatherResult);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // List failures go to onErrorInfo, which sets the error state, rather than
                        // onError.
                        MatchGatherPresenterIml.this.getView().onErrorInfo(code, msg);
                    }
                });
    }

    @Override
    public void jumpLive(HttpParams httpParams) {
        getView().onLoading();
        ((GetRequest) ((GetRequest) OkGo.get(ConstantParams.GETLIVEDETAILSURL)
                .params(httpParams))
                .tag(getView()))
                .execute(new JsonCallback<LiveDetails>() {

                    @Override
                    public void onSuccess(LiveDetails liveDetails) {
                        MatchGatherPresenterIml.this.getView().onSuccessJumpLive(liveDetails);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Live failures go to onError, which hides the progress dialog and shows a
                        // toast.
                        MatchGatherPresenterIml.this.getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void detach() {
        // Requests tagged with this view object are cancelled before the base detach runs.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
