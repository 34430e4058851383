/*
 * Fetches the viewer-count series for a finished live stream and forwards the result to the
 * attached view. Each request is tagged with the view object, which lets detach cancel every
 * pending request for that view before the base class detaches it.
 */
package com.zaltefen.springrain.ui.activity.live;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.live.bean.LivePeopleChange;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class LiveFinishPresenterIml extends BasePresenter<LiveFinishContract.LiveFinishView> implements LiveFinishContract.LiveFinishPresenter {


    @Override
    public void getOnlineNum(HttpParams params) {
        getView().onLoading();
        ((PostRequest<LivePeopleChange>) ((PostRequest<LivePeopleChange>) OkGo.<LivePeopleChange>post(ConstantParams.GETLIVEPEOPLECOLLECTURL)
                .params(params))
                .tag(getView()))
                .execute(new JsonCallback<LivePeopleChange>() {
                    @Override
                    public void onSuccess(LivePeopleChange entity) {
                        getView().onSuccessOnlineNum(entity);
                    }

                    @Override
                    public void onError(int code, String reason) {
                        getView().onError(code, reason);
                    }
                });
    }

    @Override
    public void detach() {
        // The tag is read through getView() before super.detach() runs. It is the same object used
        // as the tag in getOnlineNum, so pending callbacks for this view are cancelled.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
