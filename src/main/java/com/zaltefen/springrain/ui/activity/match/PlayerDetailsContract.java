/*
 * Defines the interfaces for a person's details screen. The presenter loads coach data or player
 * data and handles following, unfollowing and points checks, all taking HttpParams. The view
 * receives a separate success callback for coach and player data but a single onErrorInit for
 * both, plus callbacks for follow results and points results.
 */
package com.zaltefen.springrain.ui.activity.match;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.match.bean.CoachData;
import com.zaltefen.springrain.ui.activity.match.bean.PlayerData;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class PlayerDetailsContract {
    /**
     * Success and error callbacks, with onLoading called by the presenter before each request.
     */
    interface PlayerDetailsView extends BaseView {

        void onSuccessCoach(CoachData data);//获取数据返回

        void onSuccessPlayer(PlayerData playerData);//获取数据返回

        void onErrorInit(int code, String error);//错误提示

        void onLoading();//进度条
        void onSuccessConcern(CommentResult result);
        void onError(int code, String error);

        /**
         * 获取积分返回
         */
        void onSuccessIntegral(CheckScoreType checkScoreType);

        /**
         * 获取积分错误返回
         */
        void onErrorIntegral(int code, String error);
    }

    /**
     * Each request takes ready-built HttpParams; the caller chooses coach or player loading.
     */
    interface PlayerDetailsPresenter {

        /**
         * Loads coach details; the result comes back through onSuccessCoach, or onErrorInit on
         * failure.
         */
        void getInfo(HttpParams params);
        /**
         * 获取球员信息
         *
         */
        void getPlayerInfo(HttpParams params);
        /**
         *   * 关注某个球员
         *  * @param params
         */
        void addConcern(HttpParams params);

        /**
         * 删除某个比赛关注
         *
         * @param params
         */
        void deleteConcern(HttpParams params);

        /**
         * 检测积分是否足够
         * @param params
         */
        void getIntegralData(HttpParams params);
    }

}
