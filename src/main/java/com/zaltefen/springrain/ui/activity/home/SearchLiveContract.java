/*
 * Pairs the search page's view callbacks with its presenter's requests. SearchLiveActivity
 * implements the view and calls the presenter: it sends getSearchLive for page 1 and
 * getSearchLiveMore for later pages. It handles onSuccess by replacing the rows and onSuccessMore
 * by appending them. After addCollect or deleteCollect, its onSuccessCollect flips the row's
 * collect flag.
 */
package com.zaltefen.springrain.ui.activity.home;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.home.bean.SearchLiveData;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class SearchLiveContract {

    /**
     * 搜索直播页面 View
     */
    interface SearchLiveView extends BaseView {
        public void onSuccess(SearchLiveData searchLiveData);

        public void onSuccessMore(SearchLiveData searchLiveData);

        public void onSuccessQuitLiving(LiveDetails liveDetails);

        public void onSuccessCollect(LiveDetails liveDetails);

        void onSuccessLiveDetails(LiveDetails liveDetails);


        public void onError(int errorCode, String errorMsg);

        public void onLoading();

    }

    /**
     * 搜索直播页面 Presenter
     */
    interface SearchLivePresenter {

        public void getSearchLive(HttpParams params);

        public void getSearchLiveMore(HttpParams params);

        public void quitLiving(HttpParams params);

        public void addCollect(HttpParams params);

        public void deleteCollect(HttpParams params);

        void getLiveDetails(HttpParams homeLiveParams);

    }

}
