/*
 * Sends one live-state change request for the view and hands the parsed LiveDetails or the error
 * back to it. The request is tagged with the view so that detach can cancel it if it is still
 * running.
 */
package com.zaltefen.springrain.ui.activity.live;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class LivePushingPresenterIml extends BasePresenter<LivePushingContract.LivePushingView> implements LivePushingContract.LivePushingPresenter {
    @Override
    public void modifyLiveState(HttpParams httpParams) {
        // Raised before the request is queued, so the view's loading signal always comes before
        // whichever callback answers.
        getView().onLoading();
        OkGo.<LiveDetails>post(ConstantParams.GETMODIFYLIVESTATEURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<LiveDetails>(){
                    @Override
                    public void onSuccess(LiveDetails loginUserInfo) {
                        getView().onSuccessmodifyLiveState(loginUserInfo);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code,msg);
                    }
                });
    }

    @Override
    public void detach() {
        // Cancels every request tagged with this view before the base detach runs, while getView()
        // still returns the object used as the tag.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
