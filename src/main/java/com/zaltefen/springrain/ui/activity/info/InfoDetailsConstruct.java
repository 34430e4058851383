/*
 * Groups the view and presenter contracts for the info details screen: the presenter lists the
 * requests the screen can trigger, and the view lists the callbacks those requests report back
 * through, one success callback per request plus a loading state and two error paths.
 */
package com.zaltefen.springrain.ui.activity.info;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.info.bean.InfoDetailsBean;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.utils.bean.ShareSmallAppBean;

public class InfoDetailsConstruct {

    interface InfoDetailsView extends BaseView {
        void onLoading();

        void onError(int ErrorCode, String ErrorMsg);

        /**
         * Kept apart from onError so a failure to load the page content can be handled separately
         * from failed actions such as commenting, praising or collecting.
         */
        void onErrorInfo(int ErrorCode, String ErrorMsg);

        void onSuccess(InfoDetailsBean infoDetailsBean);
        void onSuccessComment(CommentResult  commentResult);
        void onSuccessPraise(CommentResult commentResult);
        void onSuccessJumpMatchDeatils(LiveDetails details);

        void onSuccessGetMatchDeatils(LiveDetails details);

        void onSuccessCollect(CommentResult commentResult);
        void onSuccessMinprogram(ShareSmallAppBean shareSmallAppBean);
    }

    interface InfoDetailsPresenter {
        /**
         * mInfoId selects the per-item cache entry, and isInitCoach, when true, keeps a cached
         * copy from reaching the view so only the network result is shown.
         */
        void getInfoDetails(HttpParams infoDetailsParams,int mInfoId,boolean isInitCoach);
        void submitComment(HttpParams commentParam);
        void praiseComment(HttpParams praiseParmas);

        void getMatchDetails(HttpParams httpParams);
        void getMinProgramInfo();
        void jumpMatchDetails(HttpParams jumpParams);
        void collectInfo(HttpParams collectParam);
    }



}
