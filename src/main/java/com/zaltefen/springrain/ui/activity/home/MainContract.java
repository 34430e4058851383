/*
 * Pairs the main page's view callbacks with the presenter's request methods. MainPresenterIml
 * implements the presenter, calls onLoading before most of its requests and reports each result or
 * failure back through the matching view callback.
 */
package com.zaltefen.springrain.ui.activity.home;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.home.bean.NewVersionData;
import com.zaltefen.springrain.ui.activity.home.bean.NoticeIcon;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.ui.activity.userset.scan.ScanBean;

public class MainContract {

    /**
     * 主页面 View
     */
    interface MainView extends BaseView {
        public void onSuccessNotice(NoticeIcon noticeIcon);
        public void onSuccessLivPush(LiveDetails liveDetails);

        /**
         * Receives the raw response body of the live-state request as a string, not a parsed
         * object.
         */
        public void onSuccessLivState(String totalPoint);

        public void onError(int errorCode,String errorMsg);

        /**
         * MainPresenterIml uses this only for loginV3 failures; each of its other requests reports
         * failures through onError.
         */
        public void onErrorLoginv3(int errorCode, String errorMsg);

        public void onLoading();

        void onSuccessLoginV3(ScanBean starInfoDataBean);

        void onSuccessUserInfo(LoginUserInfo loginUserInfo);

        void onSuccessVersion(NewVersionData newVersionData);
    }

    /**
     * 主页面 Presenter
     */
    interface MainPresenter {
        public void getLivignPush(HttpParams httpParams);

        public void getLiveState();

        void loginV3(HttpParams httpParams);

        void getUserInfo(HttpParams params);

        public void getNewVersion();

        public void getUserNotice(HttpParams params);
    }

}
