/*
 * Pairs the follow screen's view callbacks with its presenter requests. MyConcernActivity
 * implements the view side and calls the presenter side, passing each request HttpParams built
 * through ConstantParams.
 */
package com.zaltefen.springrain.ui.activity.userset.concern;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.AreaList;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.ConcernData;

public class MyConcernContruct {
    /**
     * Callbacks through which MyConcernActivity receives results; each success callback there
     * treats a null argument as an empty or failed result.
     */
    interface MyConcernView extends BaseView {

        void onLoading();

        void onSuccessAreas(AreaList areaList);

        void onSuccess(ConcernData concernData);

        void onSuccessAdd(CommentResult commentResult);

        void onSuccessDelete(CommentResult commentResult);

        void onError(int code, String msg);

        void onSuccessMore(ConcernData concernData);
    }


    /**
     * Requests called by MyConcernActivity; it sends page 1 through getConcernData and later pages
     * through getConcernDataMore.
     */
    interface MyConcernPresenter {

        void getConcernAreas(HttpParams params);

        void getConcernData(HttpParams params);

        void getConcernDataMore(HttpParams params);

        void addConcern(HttpParams params);

        void deleteConcern(HttpParams params);


    }
}
