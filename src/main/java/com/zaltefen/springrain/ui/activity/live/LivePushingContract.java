/*
 * Contract for the pre-start live screen: the presenter sends a live-state change, and the view
 * gets onLoading, then either onSuccessmodifyLiveState with the LiveDetails reply or onError.
 */
package com.zaltefen.springrain.ui.activity.live;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class LivePushingContract {
    interface LivePushingPresenter {

        //修改直播状态
        void modifyLiveState(HttpParams params);
    }

    interface LivePushingView extends BaseView {
        void onLoading();

        void onSuccessmodifyLiveState(LiveDetails entity);

        void onError(int code, String reason);
    }
}
