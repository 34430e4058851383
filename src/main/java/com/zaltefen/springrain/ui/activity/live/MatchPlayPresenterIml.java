/*
 * Runs each network call for MatchPlayView. Every method sends one endpoint constant with the
 * caller's HttpParams (if it takes any), and JsonCallback parses the JSON reply into a typed bean
 * for one view callback. Every request is tagged with the attached view, and detach uses that tag
 * to cancel the ones still running. The presenter keeps no state of its own beyond the view that
 * BasePresenter holds. The methods differ only in endpoint, result type, HTTP verb, whether
 * onLoading comes first, and which error callback they use.
 */
package com.zaltefen.springrain.ui.activity.live;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.live.bean.HotWordData;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.live.bean.LivePeopleOnline;
import com.zaltefen.springrain.ui.activity.match.bean.MatchStateData;
import com.zaltefen.springrain.ui.activity.match.bean.MathPlayHeader;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.utils.bean.ShareSmallAppBean;

public class MatchPlayPresenterIml extends BasePresenter<MatchPlayContract.MatchPlayView> implements MatchPlayContract.MatchPlayPresenter {
    @Override
    public void getLivePeople(HttpParams httpParams) {
        // Six of the fourteen request methods raise onLoading first: this one, getMatchBg,
        // refreshMatchState, sendChat, modifyBifen and addSpecialVedio; the rest go straight to
        // the request.
        getView().onLoading();
        OkGo.<LivePeopleOnline>post(ConstantParams.GETLIVEONLINEPEOPLEURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<LivePeopleOnline>(){
                    @Override
                    public void onSuccess(LivePeopleOnline livePeopleOnline) {
                        // The view is looked up again when the reply arrives, so it is whatever
                        // BasePresenter holds then, not what it held at request time.
                        getView().onSuccess(livePeopleOnline);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code,msg);
                    }
                });
    }

    @Override
    public void getMatchBg(HttpParams httpParams) {
        getView().onLoading();
        OkGo.<MathPlayHeader>post(ConstantParams.GETMATCHHEADERIMAGE)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<MathPlayHeader>(){
                    @Override
                    public void onSuccess(MathPlayHeader livePeopleOnline) {
                        getView().onSuccessBg(livePeopleOnline);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code,msg);
                    }
                });
    }

    @Override
    public void refreshMatchState(HttpParams httpParams) {
        getView().onLoading();
        OkGo.<MatchStateData>post(ConstantParams.GETMATESTATEURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<MatchStateData>(){
                    @Override
                    public void onSuccess(MatchStateData livePeopleOnline) {
                        getView().onSuccessState(livePeopleOnline);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Failures go to onErrorMatchDetailsQiangge instead of onError, the same
                        // callback getTuliuState uses, so the view can handle them apart from the
                        // general path.
                        getView().onErrorMatchDetailsQiangge(code,msg);
                    }
                });
    }

    @Override
    public void sendChat(HttpParams httpParams) {
        getView().onLoading();
        // Posts to the same chat endpoint as NormalPlayPresenterIml.sendChat, but here the reply
        // is delivered to onSuccessChat.
        OkGo.<CommentResult>post(ConstantParams.SENDCHATMESSAGEURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>(){
                    @Override
                    public void onSuccess(CommentResult livePeopleOnline) {
                        getView().onSuccessChat(livePeopleOnline);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code,msg);
                    }
                });
    }

    @Override
    public void modifyBifen(HttpParams modifyBifenParam) {
        getView().onLoading();
        OkGo.<LiveDetails>post(ConstantParams.GETMODIFYBIFENURL)
                .params(modifyBifenParam)
                .tag(getView())
                .execute(new JsonCallback<LiveDetails>(){
                    @Override
                    public void onSuccess(LiveDetails livePeopleOnline) {
                        getView().onSuccessModifyBifen(livePeopleOnline);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Both outcomes have their own callbacks, onSuccessModifyBifen and
                        // onErrorModifyBifen, which keeps a failed update apart from general
                        // errors.
                        getView().onErrorModifyBifen(code,msg);
                    }
                });
    }

    @Override
    public void addSpecialVedio(HttpParams modifyBifenParam) {
        getView().onLoading();
        OkGo.<CommentResult>post(ConstantParams.ADDSPECIALVEDIOURL)
                .params(modifyBifenParam)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>(){
                    @Override
                    public void onSuccess(CommentResult livePeopleOnline) {
                        getView().onSuccessaddVedio(livePeopleOnline);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code,msg);
                    }
                });
    }

    @Override
    public void changeStream(HttpParams modifyBifenParam) {
        // No onLoading here, so the view gets no loading signal for this request; failures go to
        // the general onError.
        OkGo.<CommentResult>post(ConstantParams.GETCHANGESTREAMURL)
                .params(modifyBifenParam)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>(){
                    @Override
                    public void onSuccess(CommentResult livePeopleOnline) {
                        getView().onSuccessChangeStream(livePeopleOnline);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code,msg);
                    }
                });
    }

    @Override
    public void pushMatchState(HttpParams modifyBifenParam) {
        OkGo.<LiveDetails>post(ConstantParams.GETUPDATEMATCHSTATUSURL)
                .params(modifyBifenParam)
                .tag(getView())
                .execute(new JsonCallback<LiveDetails>(){
                    @Override
                    public void onSuccess(LiveDetails livePeopleOnline) {
                        getView().onSuccessPushMatchState(livePeopleOnline);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // This is the only request whose failures reach onErrorPushMatchState.
                        getView().onErrorPushMatchState(code,msg);
                    }
                });
    }

    @Override
    public void pushLiveState(HttpParams modifyBifenParam) {
        // Uses the same endpoint as LivePushingPresenterIml.modifyLiveState, but skips the loading
        // signal and delivers to onSuccessPushLiveState.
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
    public void getHotWord() {
        // A GET with no parameters, so the request depends only on the endpoint constant.
        OkGo.<HotWordData>get(ConstantParams.GETHOTWORDSURL)
                .tag(getView())
                .execute(new JsonCallback<HotWordData>(){
                    @Override
                    public void onSuccess(HotWordData livePeopleOnline) {
                        getView().onSuccessGetHotWords(livePeopleOnline);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code,msg);
                    }
                });
    }

    @Override
    public void changeDanmuColor(HttpParams modifyBifenParam) {
        OkGo.<CommentResult>post(ConstantParams.GETMODIFYDANMUCOLORRL)
                .tag(getView())
                .params(modifyBifenParam)
                .execute(new JsonCallback<CommentResult>(){
                    @Override
                    public void onSuccess(CommentResult livePeopleOnline) {
                        getView().onSuccesschangeDanmuColor(livePeopleOnline);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code,msg);
                    }
                });
    }

    @Override
    public void tuiliuRefresh(HttpParams modifyBifenParam) {
        // Unlike the other calls that take parameters, this is a GET, so OkGo puts the params in
        // the URL query instead of a form body.
        OkGo.<LiveDetails>get(ConstantParams.GETLIVEDETAILSURL)
                .params(modifyBifenParam)
                .tag(getView())
                .execute(new JsonCallback<LiveDetails>(){
                    @Override
                    public void onSuccess(LiveDetails livePeopleOnline) {
                        getView().onSuccessTuiliuRefresh(livePeopleOnline);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code,msg);
                    }
                });
    }

    @Override
    public void getMinProgramInfo() {
        // A POST that takes no HttpParams, so the caller supplies nothing to this request.
        OkGo.<ShareSmallAppBean>post(ConstantParams.GETWXMINISHAREURL)
                .tag(getView())
                .execute(new JsonCallback<ShareSmallAppBean>(){
                    @Override
                    public void onSuccess(ShareSmallAppBean livePeopleOnline) {
                        getView().onSuccessMinprogram(livePeopleOnline);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code,msg);
                    }
                });
    }

    @Override
    public void getTuliuState(HttpParams httpParams) {
        // Yields LivePeopleOnline like getLivePeople, but from a different endpoint, and sends
        // failures to onErrorMatchDetailsQiangge instead of onError.
        OkGo.<LivePeopleOnline>post(ConstantParams.GETLIVETUILIUSTATE)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<LivePeopleOnline>(){
                    @Override
                    public void onSuccess(LivePeopleOnline livePeopleOnline) {
                        getView().onSuccessTuiliuState(livePeopleOnline);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onErrorMatchDetailsQiangge(code,msg);
                    }
                });
    }

    @Override
    public void detach() {
        // Cancels every request tagged with this view, then lets the base class detach; cancelling
        // first keeps getView() returning the tag object.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
