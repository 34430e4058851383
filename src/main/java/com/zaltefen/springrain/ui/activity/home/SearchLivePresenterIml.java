/*
 * Wraps the live-search screen's server calls. Each public method sends one OkGo request built
 * from caller-supplied HttpParams and passes the parsed JsonCallback result to a matching method
 * on the attached view. Every failure goes to the view's single onError. Every request is tagged
 * with the view object, so detach can cancel whatever is still pending. getSearchLive and
 * getSearchLiveMore hit the same endpoint and differ only in which view callback gets the data, so
 * paging rests entirely on the params the caller passes.
 */
package com.zaltefen.springrain.ui.activity.home;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.home.bean.SearchLiveData;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class SearchLivePresenterIml extends BasePresenter<SearchLiveContract.SearchLiveView> implements SearchLiveContract.SearchLivePresenter {

    @Override
    public void detach() {
        // Cancels every pending request whose tag is the current view object, the same tag each
        // builder below sets; it is called ahead of the base detach, while getView() still yields
        // that tag.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }

    @Override
    public void getSearchLive(HttpParams httpParams) {
        // Only the two search methods signal loading; the quit, collect and details calls run
        // without it.
        getView().onLoading();
        OkGo.<SearchLiveData>get(ConstantParams.GETSEARCHLIVEURL)
                .tag(getView())
                .params(httpParams)
                .execute(new JsonCallback<SearchLiveData>() {
                    /**成功的回调 */
                    @Override
                    public void onSuccess(SearchLiveData splashBean) {
                        getView().onSuccess(splashBean);
                    }

                    /** 失败的回调*/
                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });

    }

    @Override
    public void getSearchLiveMore(HttpParams httpParams) {
        getView().onLoading();
        // Same URL as getSearchLive, so the page or offset must come in httpParams; results go to
        // onSuccessMore instead of onSuccess so the view can handle them apart from a fresh
        // search.
        OkGo.<SearchLiveData>get(ConstantParams.GETSEARCHLIVEURL)
                .tag(getView())
                .params(httpParams)
                .execute(new JsonCallback<SearchLiveData>() {
                    /**成功的回调 */
                    @Override
                    public void onSuccess(SearchLiveData splashBean) {
                        getView().onSuccessMore(splashBean);
                    }

                    /** 失败的回调*/
                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }
    @Override
    public void quitLiving(HttpParams httpParams) {
        // A POST to the live-state endpoint; the reply is parsed as LiveDetails and handed to
        // onSuccessQuitLiving.
        OkGo.<LiveDetails>post(ConstantParams.GETMODIFYLIVESTATEURL)
                .tag(getView())
                .params(httpParams)
                .execute(new JsonCallback<LiveDetails>() {
                    /**成功的回调 */
                    @Override
                    public void onSuccess(LiveDetails splashBean) {
                        getView().onSuccessQuitLiving(splashBean);
                    }

                    /** 失败的回调*/
                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }


    @Override
    public void deleteCollect(HttpParams httpParams) {
        // Removal and addition both report to onSuccessCollect, so the view cannot tell from the
        // callback alone which one finished.
        OkGo.<LiveDetails>post(ConstantParams.DELETECOLLECTLIVEURL)
                .tag(getView())
                .params(httpParams)
                .execute(new JsonCallback<LiveDetails>() {
                    /**成功的回调 */
                    @Override
                    public void onSuccess(LiveDetails splashBean) {
                        getView().onSuccessCollect(splashBean);
                    }

                    /** 失败的回调*/
                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void addCollect(HttpParams httpParams) {
        // Mirror of deleteCollect against the add endpoint, with the same LiveDetails result type
        // and the same view callback.
        OkGo.<LiveDetails>post(ConstantParams.ADDCOLLECTLIVEURL)
                .tag(getView())
                .params(httpParams)
                .execute(new JsonCallback<LiveDetails>() {
                    /**成功的回调 */
                    @Override
                    public void onSuccess(LiveDetails splashBean) {
                        getView().onSuccessCollect(splashBean);
                    }

                    /** 失败的回调*/
                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }
    @Override
    public void getLiveDetails(HttpParams httpParams) {
        // GET for one live item's details; as with the other requests here, the result reaches the
        // view only if detach has not cancelled the tag first.
        OkGo.<LiveDetails>get(ConstantParams.GETLIVEDETAILSURL)
                .tag(getView())
                .params(httpParams)
                .execute(new JsonCallback<LiveDetails>() {
                    @Override
                    public void onSuccess(LiveDetails splashBean) {
                        getView().onSuccessLiveDetails(splashBean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }
}
