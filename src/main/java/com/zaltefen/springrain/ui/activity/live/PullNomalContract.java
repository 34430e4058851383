/*
 * Declares one request, the online count, and the loading, result and error callbacks its
 * presenter calls on the view.
 */
package com.zaltefen.springrain.ui.activity.live;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.live.bean.LivePeopleChange;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class PullNomalContract {
    interface PullNomalView extends BaseView{
        void onLoading();
        void onSuccessOnlineNum(LivePeopleChange peopleOnline);
        void onError(int code, String msg);
    }

    interface PullNomalPresenter{
        void getOnlineNum(HttpParams httpParams);
    }
}
