/*
 * Contract between the live-end screen and its presenter: the presenter fetches the online viewer
 * counts and reports back through onLoading, then onSuccessOnlineNum or onError.
 */
package com.zaltefen.springrain.ui.activity.live;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.live.bean.LivePeopleChange;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class LiveFinishContract {
    interface LiveFinishView extends BaseView {
        void onLoading();

        void onSuccessOnlineNum(LivePeopleChange entity);

        void onError(int code, String reason);


    }

    interface LiveFinishPresenter {

        //在线人数折线图
        void getOnlineNum(HttpParams params);
    }
}
