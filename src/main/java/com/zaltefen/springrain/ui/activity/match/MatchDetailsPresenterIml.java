/*
 * Implements the match details presenter by posting each request with OkGo and forwarding the
 * parsed JsonCallback result to the attached view. Every request is tagged with the current view
 * object, so detach can cancel them all in one call before the base class releases the view. Only
 * addConcern, deleteConcern and getIntegralData show progress first through onLoading. Following
 * and unfollowing post to different URLs but report through the same view callbacks.
 */
package com.zaltefen.springrain.ui.activity.match;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.match.bean.MatchDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.bean.IntergrationData;

public class MatchDetailsPresenterIml extends BasePresenter<MatchDetailsContract.MatchDetailsView>
        implements MatchDetailsContract.MatchDetailsPresenter {

    /**
     * Loads the match details without calling onLoading, so the screen must show its own loading
     * state; failures go to onErrorInfo rather than the shared onError.
     */
    @Override
    public void getInfo(HttpParams params) {
        // Tagging with getView() ties the request to this view, so detach's cancelTag can stop it.
        OkGo.<MatchDetails>post(ConstantParams.GETMATCHDETAILSURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<MatchDetails>() {
                    @Override
                    public void onSuccess(MatchDetails matchDetails) {
                        getView().onSuccess(matchDetails);
                    }

                    @Override
                    public void onError(int code, String error) {
                        getView().onErrorInfo(code, error);
                    }
                });
    }

    @Override
    public void addConcern(HttpParams params) {
        // Progress is shown before posting, and the view is expected to hide it in
        // onSuccessConcern or onError.
        getView().onLoading();
        OkGo.<CommentResult>post(ConstantParams.ADDCONCERNURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult commentResult) {
                        getView().onSuccessConcern(commentResult);
                    }

                    @Override
                    public void onError(int code, String error) {
                        getView().onError(code, error);
                    }
                });
    }

    /**
     * Mirrors addConcern with a different URL, answering through the same onSuccessConcern and
     * onError, so the view must remember whether it asked to follow or unfollow.
     */
    @Override
    public void deleteConcern(HttpParams params) {
        getView().onLoading();
        OkGo.<CommentResult>post(ConstantParams.DELETECONCERNURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult commentResult) {
                        getView().onSuccessConcern(commentResult);
                    }

                    @Override
                    public void onError(int code, String error) {
                        getView().onError(code, error);
                    }
                });
    }

    /**
     * Posts the points check with progress shown; both the result and any error go to the
     * points-specific callbacks rather than onError.
     */
    @Override
    public void getIntegralData(HttpParams params) {
        getView().onLoading();
        OkGo.<CheckScoreType>post(ConstantParams.CHECKSCORETYPE)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<CheckScoreType>() {
                    @Override
                    public void onSuccess(CheckScoreType checkScoreType) {
                        getView().onSuccessIntegral(checkScoreType);
                    }

                    @Override
                    public void onError(int code, String error) {
                        getView().onErrorIntegral(code, error);
                    }
                });
    }

    /**
     * Fetches share points without showing progress; only a successful result reaches the view.
     */
    @Override
    public void getIntegrationShare(HttpParams params) {
        OkGo.<IntergrationData>post(ConstantParams.INTEGRATIONURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<IntergrationData>() {
                    @Override
                    public void onSuccess(IntergrationData integralData) {
                        getView().onSuccessIntegrationShare(integralData);
                    }

                    @Override
                    public void onError(int code, String error) {
                    }
                });
    }

    /**
     * Cancels every OkGo request tagged with the current view before the base class detaches, so
     * no callback for this view runs after detach.
     */
    @Override
    public void detach() {
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
