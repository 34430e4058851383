/*
 * Pairs the screen and presenter contracts: the presenter issues the list and live-details
 * requests, and the view receives their results through onSuccess, onErrorInfo, onSuccessJumpLive
 * and onError.
 */
package com.zaltefen.springrain.ui.activity.info;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.info.bean.MatchGatherResult;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class MatchGatherContruct {
    interface  MatchGatherView extends BaseView {
        /**
         * Called by the presenter before each of its requests is sent.
         */
        void onLoading();
        void onError(int code, String msg);
        void onSuccess(MatchGatherResult matchGatherResult);
        void onErrorInfo(int code, String msg);
        void onSuccessJumpLive(LiveDetails liveDetails);
    }
    interface  MatchGatherPresenter {
        void getData(HttpParams httpParams);
        void jumpLive(HttpParams httpParams);
    }
}
