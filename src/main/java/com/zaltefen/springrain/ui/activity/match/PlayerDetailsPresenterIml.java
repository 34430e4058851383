/*
 * Implements the person details presenter: each method shows progress, posts one OkGo request
 * tagged with the current view, and routes the JsonCallback result to the matching view callback.
 * Coach loading and player loading share onErrorInit for failures. Following and unfollowing share
 * onSuccessConcern and onError, and points checks use their own callback pair. getPlayerInfo also
 * logs its params, its URL, the parsed result and errors through LogUtils. detach cancels every
 * request tagged with the view before the base class detaches it.
 */
package com.zaltefen.springrain.ui.activity.match;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.match.bean.CoachData;
import com.zaltefen.springrain.ui.activity.match.bean.PlayerData;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.utils.LogUtils;

/**
 * FileName: PlayerDetailsPresenterIml
 */

public class PlayerDetailsPresenterIml extends BasePresenter<PlayerDetailsContract.PlayerDetailsView>
        implements PlayerDetailsContract.PlayerDetailsPresenter {
    /**
     * Loads coach details; like getPlayerInfo it reports failure through onErrorInit, so the view
     * gets the same error callback whichever kind of person was requested.
     */
    @Override
    public void getInfo(HttpParams params) {
        getView().onLoading();
        OkGo.<CoachData>post(ConstantParams.GETCOACHINFOURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<CoachData>() {
                    @Override
                    public void onSuccess(CoachData data) {
                        getView().onSuccessCoach(data);
                    }

                    @Override
                    public void onError(int code, String error) {
                        getView().onErrorInit(code,error);
                    }
                });
    }

    /**
     * Cancels all requests tagged with the current view, so callbacks from pending requests are
     * not delivered after detach.
     */
    @Override
    public void detach() {
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }

    @Override
    public void getPlayerInfo(HttpParams params) {
        // Serializes the HttpParams object with Gson only for the log line, alongside the target
        // URL on the next line.
        LogUtils.d("球员的数据","数据"+new Gson().toJson(params));
        LogUtils.d("球员的数据","地址"+ConstantParams.GETPLAYERINFOURL);
        // Progress starts after logging and is expected to end in onSuccessPlayer or onErrorInit.
        getView().onLoading();
        OkGo.<PlayerData>post(ConstantParams.GETPLAYERINFOURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<PlayerData>() {
                    @Override
                    public void onSuccess(PlayerData data) {
                        // Logs the parsed player data as JSON before handing it to the view.
                        LogUtils.d("球员的数据","数据"+new Gson().toJson(data));
                        getView().onSuccessPlayer(data);

                    }

                    @Override
                    public void onError(int code, String error) {
                        // Logs the error text followed directly by the code, then reports through
                        // the same onErrorInit used for coach loading.
                        LogUtils.d("球员数据","请求参数222"+error+code);
                        getView().onErrorInit(code,error);
                    }
                });

    }

    /**
     * Follows the shown person; posts to the same follow URL as the match screen, answering
     * through onSuccessConcern or onError.
     */
    @Override
    public void addConcern(HttpParams params) {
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
     * Unfollows with a different URL but the same callbacks as addConcern, so the view must track
     * which of the two it requested.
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
     * Checks points with progress shown; results and errors go to onSuccessIntegral and
     * onErrorIntegral, not to onError.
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
}
