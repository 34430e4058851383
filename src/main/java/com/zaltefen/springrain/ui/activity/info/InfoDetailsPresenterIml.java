/*
 * Presenter for the info details screen. It loads the details with a cache-first OkGo request,
 * guards that load with a 15-second countdown, and sends the comment, praise, collect,
 * match-details and share requests, forwarding each result to a matching view callback. The
 * details request is tagged with its URL and the other requests with the view, and detach cancels
 * both tags and clears the handler. The countdown runnable and the details callbacks share
 * timeInit, isinit and handler. A success sets isinit and removes pending runnables, and an error
 * also removes them. If the countdown reaches zero before any success, the request is cancelled
 * and onErrorInfo reports a timeout.
 */
package com.zaltefen.springrain.ui.activity.info;

import android.os.Handler;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.info.bean.InfoDetailsBean;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.bean.ShareSmallAppBean;

public class InfoDetailsPresenterIml extends BasePresenter<InfoDetailsConstruct.InfoDetailsView> implements InfoDetailsConstruct.InfoDetailsPresenter {
    /**
     * Countdown in seconds for the watchdog. It is reset to 15 when a watchdog starts and after a
     * timeout has fired.
     */
    private int timeInit = 15;
    /**
     * Set true only in the details onSuccess; once true, getInfoDetails arms no new countdown and
     * an expiring countdown reports nothing.
     */
    private boolean isinit;


    /**
     * With FIRST_CACHE_THEN_REQUEST, OkGo first delivers any stored copy under the per-item key
     * and then performs the network request. The response is cached for 3 × 24 × 60 × 60 × 1000 =
     * 259,200,000 ms, which is three days.
     */
    @Override
    public void getInfoDetails(HttpParams infoDetailsParams,int mInfoId,boolean isInitCoach) {

        getView().onLoading();
        LogUtils.d("DD", "新闻参数" + new Gson().toJson(infoDetailsParams));
        LogUtils.d("DD", "新闻地址" + ConstantParams.GETINFODETAILSURL);
        // Removing any pending runnable before arming keeps repeated calls from running two
        // countdowns, each decrementing timeInit and so expiring twice as fast.
        if (!isinit) {
            handler.removeCallbacks(runnable);
            timeInit = 15;
            // The first tick comes after one second, and from 15 the tick that brings timeInit to
            // 0 is the 15th, so the timeout fires about 15 seconds after this call.
            handler.postDelayed(runnable, 1000);
        }
        OkGo.<InfoDetailsBean>get(ConstantParams.GETINFODETAILSURL)
                .params(infoDetailsParams)
                .tag(ConstantParams.GETINFODETAILSURL)
                .cacheKey("spring_info_details_key_" + mInfoId)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheTime(3L * 24 * 60 * 60 * 1000)
                .execute(new JsonCallback<InfoDetailsBean>() {
                    @Override
                    public void onSuccess(InfoDetailsBean infoDetailsBean) {
                        getView().onSuccess(infoDetailsBean);
                        LogUtils.d("倒计时取消" + timeInit);
                        // Marks the page as loaded and clears every queued runnable on this
                        // handler, which stops the countdown.
                        isinit = true;
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<InfoDetailsBean> response) {
                        LogUtils.d("InfoDetailsPresenterIml", "访问结束onCacheSuccessInfoDetails"+isInitCoach);
                        // When isInitCoach is true, the cached copy is skipped and only the
                        // network result is shown; otherwise the cached response is passed to
                        // onSuccess(Response) as though it came from the network.
                        if (!isInitCoach){
                            onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(int ErrorCode, String ErrorMsg) {
                        // Stops the countdown first so a timeout report cannot follow this error.
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        try {
                            // Looks up the same per-item key the request caches under; if the read
                            // throws, the catch below treats it like an empty cache and reports
                            // the error.
                            CacheEntity<InfoDetailsBean> jsonDataCacheEntity = CacheManager.getInstance().get("spring_info_details_key_" + mInfoId, InfoDetailsBean.class);
                            LogUtils.d("InfoDetailsPresenterIml", "访问结束onError" + (jsonDataCacheEntity == null));
                            // only report the error when no cached data was shown
                            if (isInitCoach || jsonDataCacheEntity == null || jsonDataCacheEntity.getData() == null) {
                                getView().onErrorInfo(ErrorCode, ErrorMsg);
                            }
                        }catch (Exception e){
                            getView().onErrorInfo(ErrorCode, ErrorMsg);
                        }
                    }
                });
    }

    /**
     * The action requests from here on are tagged with the view, so cancelTag(getView()) in detach
     * stops them all. Their failures go to onError rather than onErrorInfo.
     */
    @Override
    public void submitComment(HttpParams commentParam) {
        getView().onLoading();
        OkGo.<CommentResult>post(ConstantParams.SUBMITCOMMENTURL)
                .tag(getView())
                .params(commentParam)
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult commentResult) {
                        getView().onSuccessComment(commentResult);

                    }

                    @Override
                    public void onError(int ErrorCode, String ErrorMsg) {

                        getView().onError(ErrorCode, ErrorMsg);
                    }
                });

    }

    @Override
    public void praiseComment(HttpParams praiseParmas) {
        getView().onLoading();
        OkGo.<CommentResult>post(ConstantParams.GETPRAISEURL)
                .tag(getView())
                .params(praiseParmas)
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult stringBaseGsonResult) {

                        getView().onSuccessPraise(stringBaseGsonResult);
                    }

                    @Override
                    public void onError(int ErrorCode, String ErrorMsg) {

                        getView().onError(ErrorCode, ErrorMsg);

                    }
                });
    }


    /**
     * Like praise, the collect response is read as a CommentResult and passed unchanged to
     * onSuccessCollect.
     */
    @Override
    public void collectInfo(HttpParams collectParam) {

        getView().onLoading();
        OkGo.<CommentResult>post(ConstantParams.GETCOLLECTPARAMURL)
                .tag(getView())
                .params(collectParam)
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult result) {
                        getView().onSuccessCollect(result);
                    }
                    @Override
                    public void onError(int ErrorCode, String ErrorMsg) {
                        getView().onError(ErrorCode, ErrorMsg);
                    }
                });
    }

    /**
     * Same live-details request as getMatchDetails; only the view callback differs,
     * onSuccessJumpMatchDeatils here.
     */
    @Override
    public void jumpMatchDetails(HttpParams jumpParams) {
        getView().onLoading();
        OkGo.<LiveDetails>get(ConstantParams.GETLIVEDETAILSURL)
                .tag(getView())
                .params(jumpParams)
                .execute(new JsonCallback<LiveDetails>() {
                    @Override
                    public void onSuccess(LiveDetails commentResult) {
                        getView().onSuccessJumpMatchDeatils(commentResult);
                    }

                    @Override
                    public void onError(int ErrorCode, String ErrorMsg) {
                        getView().onError(ErrorCode, ErrorMsg);
                    }
                });


    }

    /**
     * Shares the address and response type with jumpMatchDetails but reports through
     * onSuccessGetMatchDeatils.
     */
    @Override
    public void getMatchDetails(HttpParams homeLiveParams) {
        getView().onLoading();
        OkGo.<LiveDetails>get(ConstantParams.GETLIVEDETAILSURL)
                .tag(getView())
                .params(homeLiveParams)
                .execute(new JsonCallback<LiveDetails>() {
                    @Override
                    public void onSuccess(LiveDetails commentResult) {
                        getView().onSuccessGetMatchDeatils(commentResult);
                    }

                    @Override
                    public void onError(int ErrorCode, String ErrorMsg) {
                        getView().onError(ErrorCode, ErrorMsg);
                    }
                });
    }

    /**
     * Posts with no params and shows no loading state, and an error produces no view callback at
     * all.
     */
    @Override
    public void getMinProgramInfo() {
        OkGo.<ShareSmallAppBean>post(ConstantParams.GETWXMINISHAREURL)
                .tag(getView())
                .execute(new JsonCallback<ShareSmallAppBean>() {
                    @Override
                    public void onSuccess(ShareSmallAppBean livePeopleOnline) {
                        getView().onSuccessMinprogram(livePeopleOnline);
                    }

                    @Override
                    public void onError(int ErrorCode, String ErrorMsg) {

                    }
                });
    }

    /**
     * Cancels both tag groups, then removes pending runnables and nulls the handler so the details
     * callbacks, which check handler != null, skip clearing it afterwards.
     */
    @Override
    public void detach() {
        OkGo.getInstance().cancelTag(getView());
        OkGo.getInstance().cancelTag(ConstantParams.GETINFODETAILSURL);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.detach();
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs the presenter, and the
     * runnable and the details callbacks all post to or clear this one queue.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        // Decrements before checking, so each run either reschedules itself one second later or,
        // at zero, stops rescheduling.
        @Override
        public void run() {
            // handler自带方法实现定时器
            timeInit--;
            LogUtils.d("倒计时" + timeInit);
            if (timeInit>0){
                handler.postDelayed(this, 1000);
            }else {
                // The isinit guard keeps a tick that runs after a successful load silent. On
                // timeout the details request is cancelled, the view gets onErrorInfo with code
                // -200, and the counter goes back to 15 for a later retry.
                if (!isinit){
                    OkGo.getInstance().cancelTag(ConstantParams.GETINFODETAILSURL);
                    getView().onErrorInfo(-200,"超时");
                    timeInit = 15;
                }
            }

        }
    };
}
