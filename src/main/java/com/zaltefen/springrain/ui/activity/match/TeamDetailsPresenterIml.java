/*
 * Connects the team details screen to the server. Each presenter method tells the view it is
 * loading, posts the given parameters to one fixed URL, and sends the parsed response or error
 * back to the view. Every request is tagged with the current view, so detach can cancel all
 * requests still in flight before the presenter lets go of the view. There is no ordering between
 * the four requests, and their callbacks may arrive in any order.
 */
package com.zaltefen.springrain.ui.activity.match;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.match.bean.TeamDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class TeamDetailsPresenterIml extends BasePresenter<TeamDetailsContract.TeamDetailsView>
        implements TeamDetailsContract.TeamDetailsPresenter {
    @Override
    public void getInfo(HttpParams params) {
        getView().onLoading();
        OkGo.<TeamDetails>post(ConstantParams.GETTEAMDETAILSURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<TeamDetails>() {
                    @Override
                    public void onSuccess(TeamDetails response) {
                        getView().onSuccess(response);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void addConcern(HttpParams params) {
        getView().onLoading();
        OkGo.<CommentResult>post(ConstantParams.ADDCONCERNURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult response) {
                        getView().onSuccessConcern(response);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void deleteConcern(HttpParams params) {
        getView().onLoading();
        OkGo.<CommentResult>post(ConstantParams.DELETECONCERNURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult response) {
                        getView().onSuccessConcern(response);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void getIntegralData(HttpParams params) {
        getView().onLoading();
        OkGo.<CheckScoreType>post(ConstantParams.CHECKSCORETYPE)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<CheckScoreType>() {
                    @Override
                    public void onSuccess(CheckScoreType response) {
                        getView().onSuccessIntegral(response);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onErrorIntegral(code, msg);
                    }
                });
    }


    @Override
    public void detach() {
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
