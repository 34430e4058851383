/*
 * Pairs the requests a team details presenter makes with the callbacks the view receives: the
 * activity passes prepared HttpParams to the four presenter methods and gets results through the
 * matching view methods.
 */
package com.zaltefen.springrain.ui.activity.match;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.match.bean.TeamDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class TeamDetailsContract {

    interface TeamDetailsView extends BaseView {

        void onError(int code, String reason);

        void onLoading();

        void onSuccess(TeamDetails teamDetails);

        void onSuccessConcern(CommentResult commentResult);

        /**
         * Points-check errors have their own callback, so a failed check does not replace the page
         * with the error view.
         */
        void onErrorIntegral(int code, String reason);

        void onSuccessIntegral(CheckScoreType scoreType);
    }

    interface TeamDetailsPresenter {

        void getInfo(HttpParams httpParams);

        void addConcern(HttpParams httpParams);

        void deleteConcern(HttpParams httpParams);

        void getIntegralData(HttpParams httpParams);
    }
}
