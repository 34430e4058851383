/*
 * Declares the team ranking screen's view callbacks and the presenter's single getInfo request,
 * which answers through onLoading and then onSuccess or onError.
 */
package com.zaltefen.springrain.ui.activity.match;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.ui.fragment.bean.TeanRankingData;

public class MatchTeamsConTract {

    interface MatchTeamsView extends BaseView {
        void onError(int code, String error);

        void onSuccess(TeanRankingData data);//球队排行数据返回

        void onLoading();

    }

    interface MatchTeamsPresenter {

        void getInfo(HttpParams params);
    }
}
