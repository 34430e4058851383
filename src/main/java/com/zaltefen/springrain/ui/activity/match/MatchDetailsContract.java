/*
 * Defines the view and presenter interfaces for the match details screen. The presenter's methods
 * each take the request's HttpParams, and the view's methods are the success and error callbacks
 * those requests answer with. Match info, following, points checks and share points each have
 * their own callbacks, while following and unfollowing share onSuccessConcern and onError.
 */
package com.zaltefen.springrain.ui.activity.match;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.match.bean.MatchDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.ui.fragment.bean.IntergrationData;

public class MatchDetailsContract {

    /**
     * Callbacks the presenter invokes from its request callbacks; the implementing screen decides
     * how each result or error is shown.
     */
    interface MatchDetailsView extends BaseView {

        /**
         * Shows progress before a request starts; the presenter calls it for follow, unfollow and
         * points checks, but not for getInfo or getIntegrationShare.
         */
        void onLoading();

        /**
         * 获取比赛信息
         * @param matchDetails
         */
        void onSuccess(MatchDetails matchDetails);

        /**
         * 获取比赛信息异常
         */
        void onErrorInfo(int code, String error);

        /**
         * 成功关注返回
         */
        void onSuccessConcern(CommentResult commentResult);

        /**
         * 错误提示
         * @param code
         * @param error
         */
        void onError(int code, String error);

        /**
         * 获取分享积分返回
         * @param integralData
         */
        void onSuccessIntegrationShare(IntergrationData integralData);

        /**
         * 获取积分返回
         */
        void onSuccessIntegral(CheckScoreType checkScoreType);

        /**
         * 获取积分错误返回
         */
        void onErrorIntegral(int code, String error);

    }

    interface MatchDetailsPresenter {

        /**
         * 获取比赛信息
         * @param params
         */
        void getInfo(HttpParams params);

        /**
         * 关注某个比赛
         * @param params
         */
        void addConcern(HttpParams params);

        /**
         * 删除某个比赛关注
         * @param params
         */
        void deleteConcern(HttpParams params);

        /**
         * Checks the user's points for this match; the result arrives through onSuccessIntegral or
         * onErrorIntegral.
         */
        void getIntegralData(HttpParams params);

        /**
         * 获取分享积分
         * @param params
         */
        void getIntegrationShare(HttpParams params);
    }
}
