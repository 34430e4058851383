/*
 * Implements the ranking request: getInfo shows progress, then posts to the team ranking URL with
 * OkGo. The parsed TeanRankingData goes to the view's onSuccess, and any failure goes to onError.
 * Requests are tagged with the view so detach can cancel them.
 */
package com.zaltefen.springrain.ui.activity.match;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.bean.TeanRankingData;

public class MatchTeamsPresenterIml extends BasePresenter<MatchTeamsConTract.MatchTeamsView>
        implements MatchTeamsConTract.MatchTeamsPresenter {

    /**
     * Cancels the pending ranking request, tagged with the current view, before the base class
     * detaches it.
     */
    @Override
    public void detach() {
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }

    @Override
    public void getInfo(HttpParams params) {
        // Progress is shown before posting; the activity hides it in both onSuccess and onError.
        getView().onLoading();
        OkGo.<TeanRankingData>post(ConstantParams.BALLTEAMRANKURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<TeanRankingData>() {
                    @Override
                    public void onSuccess(TeanRankingData data) {
                        getView().onSuccess(data);
                    }

                    @Override
                    public void onError(int code, String error) {
                        getView().onError(code, error);
                    }
                });
    }


}
