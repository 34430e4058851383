/*
 * Makes this screen's five requests. Each one POSTs the caller's HttpParams, and JsonCallback
 * parses the JSON reply into a typed bean for one view callback. Every request is tagged with the
 * attached view so that detach can cancel those still running. Only getLastChat has its own error
 * callback, and pushLiveState alone starts without onLoading.
 */
package com.zaltefen.springrain.ui.activity.live;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.live.bean.LiveChatHistory;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.live.bean.LivePeopleOnline;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class NormalPlayPresenterIml extends BasePresenter<NormalPlayContract.NormalPlayView> implements NormalPlayContract.NormalPlayPresenter {
    @Override
    public void getOnlineNum(HttpParams httpParams) {
        getView().onLoading();
        // Same endpoint and bean as MatchPlayPresenterIml.getLivePeople, but the result goes to
        // onSuccessOnlineNum.
        OkGo.<LivePeopleOnline>post(ConstantParams.GETLIVEONLINEPEOPLEURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<LivePeopleOnline>(){
                    @Override
                    public void onSuccess(LivePeopleOnline loginUserInfo) {
                        getView().onSuccessOnlineNum(loginUserInfo);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code,msg);
                    }
                });
    }

    @Override
    public void pushLiveState(HttpParams modifyBifenParam) {
        // Same endpoint as LivePushingPresenterIml.modifyLiveState; no onLoading is raised, so the
        // view sees only the result or onError.
        OkGo.<LiveDetails>post(ConstantParams.GETMODIFYLIVESTATEURL)
                .params(modifyBifenParam)
                .tag(getView())
                .execute(new JsonCallback<LiveDetails>(){
                    @Override
                    public void onSuccess(LiveDetails livePeopleOnline) {
                        getView().onSuccessPushLiveState(livePeopleOnline);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code,msg);
                    }
                });
    }

    @Override
    public void sendChat(HttpParams httpParams) {
        getView().onLoading();
        // Shares the match screen's chat endpoint, but the reply goes to onSuccessComment, because
        // onSuccessChat here carries the history.
        OkGo.<CommentResult>post(ConstantParams.SENDCHATMESSAGEURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>(){
                    @Override
                    public void onSuccess(CommentResult livePeopleOnline) {
                        getView().onSuccessComment(livePeopleOnline);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code,msg);
                    }
                });
    }

    @Override
    public void getLastChat(HttpParams compParams) {
        getView().onLoading();
        OkGo.<LiveChatHistory>post(ConstantParams.GETHISTORYCHATURL)
                .params(compParams)
                .tag(getView())
                .execute(new JsonCallback<LiveChatHistory>(){
                    @Override
                    public void onSuccess(LiveChatHistory livePeopleOnline) {
                        getView().onSuccessChat(livePeopleOnline);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // History failures go to onErrorChat, so the view can treat a failed
                        // history load apart from send or ban errors.
                        getView().onErrorChat(code,msg);
                    }
                });
    }

    @Override
    public void banUser(HttpParams compParams) {
        getView().onLoading();
        // A ban reuses the CommentResult bean of a chat send, delivered through onSuccessBanUser.
        OkGo.<CommentResult>post(ConstantParams.GETBANCHATHURL)
                .params(compParams)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>(){
                    @Override
                    public void onSuccess(CommentResult livePeopleOnline) {
                        getView().onSuccessBanUser(livePeopleOnline);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code,msg);
                    }
                });
    }


    @Override
    public void detach() {
        // Cancels outstanding requests tagged with this view before the base detach, while
        // getView() still returns that tag object.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
