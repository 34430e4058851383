/*
 * Runs every live-room request as an OkGo POST tagged with the current view. Each method calls
 * onLoading first, then one success callback or an error callback with the code and message. The
 * three list methods share one endpoint and differ only in which success callback receives
 * MyLiveData, so the caller's params decide which page is fetched. detach cancels every request
 * tagged with the view before the base class detaches it.
 */
package com.zaltefen.springrain.ui.activity.userset.live;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.userset.live.bean.MyLiveData;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class MyLivePrestenterIml extends BasePresenter<MyLiveContruct.MyLiveView> implements MyLiveContruct.MyLivePresenter {
    @Override
    public void getLiveDataOld(HttpParams hpTmp) {
        // onLoading runs on the calling thread before the request is queued, so the view's
        // progress state is set before any callback.
        getView().onLoading();
        OkGo.<MyLiveData>post(ConstantParams.GETMYLIVELISTURL)
                .params(hpTmp)
                .tag(getView())
                .execute(new JsonCallback<MyLiveData>() {
                    @Override
                    public void onSuccess(MyLiveData data) {

                        getView().onSuccessOld(data);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Every failure except the score-type lookup goes to onError. It carries
                        // the code and message but not which request failed.
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void getLiveData(HttpParams hpTmp) {
        getView().onLoading();
        OkGo.<MyLiveData>post(ConstantParams.GETMYLIVELISTURL)
                .params(hpTmp)
                .tag(getView())
                .execute(new JsonCallback<MyLiveData>() {
                    @Override
                    public void onSuccess(MyLiveData data) {

                        getView().onSuccess(data);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void getLiveMore(HttpParams hpTmp) {
        getView().onLoading();
        // Uses the same endpoint as getLiveData, so the page to fetch comes only from hpTmp.
        // onSuccessMore lets the view handle a further page apart from a first load.
        OkGo.<MyLiveData>post(ConstantParams.GETMYLIVELISTURL)
                .params(hpTmp)
                .tag(getView())
                .execute(new JsonCallback<MyLiveData>() {
                    @Override
                    public void onSuccess(MyLiveData data) {

                        getView().onSuccessMore(data);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void createLive(HttpParams hpTmp) {
        getView().onLoading();
        OkGo.<LiveDetails>post(ConstantParams.GETCREATELIVEURL)
                .params(hpTmp)
                .tag(getView())
                .execute(new JsonCallback<LiveDetails>() {
                    @Override
                    public void onSuccess(LiveDetails data) {

                        getView().onSuccessCreateLive(data);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void addLiveCollect(HttpParams hpTmp) {
        getView().onLoading();
        // Adding a collect posts to its own endpoint and reports the returned LiveDetails through
        // onSuccessCollect.
        OkGo.<LiveDetails>post(ConstantParams.ADDCOLLECTLIVEURL)
                .params(hpTmp)
                .tag(getView())
                .execute(new JsonCallback<LiveDetails>() {
                    @Override
                    public void onSuccess(LiveDetails data) {

                        getView().onSuccessCollect(data);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void deleteLiveCollect(HttpParams hpTmp) {
        getView().onLoading();
        // Deleting a collect reuses onSuccessCollect, so the view gets the same callback for
        // adding and removing and must track which one it asked for.
        OkGo.<LiveDetails>post(ConstantParams.DELETECOLLECTLIVEURL)
                .params(hpTmp)
                .tag(getView())
                .execute(new JsonCallback<LiveDetails>() {
                    @Override
                    public void onSuccess(LiveDetails data) {

                        getView().onSuccessCollect(data);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void modifyLiveState(HttpParams hpTmp) {
        getView().onLoading();
        OkGo.<LiveDetails>post(ConstantParams.GETMODIFYLIVESTATEURL)
                .params(hpTmp)
                .tag(getView())
                .execute(new JsonCallback<LiveDetails>() {
                    @Override
                    public void onSuccess(LiveDetails data) {

                        getView().onSuccessmodifyLiveState(data);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void getIntegralData(HttpParams hpTmp) {
        getView().onLoading();
        OkGo.<CheckScoreType>post(ConstantParams.CHECKSCORETYPE)
                .params(hpTmp)
                .tag(getView())
                .execute(new JsonCallback<CheckScoreType>() {
                    @Override
                    public void onSuccess(CheckScoreType data) {

                        getView().onSuccessIntegral(data);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Score-type failures go to onErrorIntegral rather than onError, so the
                        // view can handle them apart from other request failures.
                        getView().onErrorIntegral(code, msg);
                    }
                });
    }

    @Override
    public void createLivePayscore(HttpParams hpTmp) {
        getView().onLoading();
        OkGo.<LiveDetails>post(ConstantParams.GETCREATELIVEPAYSCOREURL)
                .params(hpTmp)
                .tag(getView())
                .execute(new JsonCallback<LiveDetails>() {
                    @Override
                    public void onSuccess(LiveDetails data) {

                        // Shares onSuccessCreateLive with createLive, though it posts to a
                        // separate endpoint.
                        getView().onSuccessCreateLive(data);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });

    }

    @Override
    public void hostUpdateScore(HttpParams hpTmp) {
        getView().onLoading();
        OkGo.<LiveDetails>post(ConstantParams.GETHOSTUPDATEMATCHSCOREURL)
                .params(hpTmp)
                .tag(getView())
                .execute(new JsonCallback<LiveDetails>() {
                    @Override
                    public void onSuccess(LiveDetails data) {

                        // The host's score update has its own success callback but shares the
                        // common onError.
                        getView().onSuccessHostUpdateScore(data);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void jumpDetails(HttpParams hpTmp) {
        getView().onLoading();
        OkGo.<LiveDetails>post(ConstantParams.GETLIVEDETAILSURL)
                .params(hpTmp)
                .tag(getView())
                .execute(new JsonCallback<LiveDetails>() {

                    @Override
                    public void onSuccess(LiveDetails data) {

                        // Success hands the details to onSuccessJumpDetails, and opening the
                        // details screen is left to the view.
                        getView().onSuccessJumpDetails(data);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void detach() {
        // Cancels by the same object every request used as its tag, so all in-flight live requests
        // from this view are dropped before the base class detaches it.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
