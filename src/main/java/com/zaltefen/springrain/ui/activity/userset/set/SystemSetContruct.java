/*
 * Defines the settings screen's contract. The presenter has a single version-check request, and
 * the view receives loading, success and error callbacks from it.
 */
package com.zaltefen.springrain.ui.activity.userset.set;

import com.zaltefen.springrain.ui.activity.home.bean.NewVersionData;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class SystemSetContruct {

    interface SystemSetPresenter {

        void getNewVersion();

    }

    interface SystemSetView extends BaseView {
        //正在加载
        void onLoading();

        //获取数据成功
        void onSuccessVersion(NewVersionData newVersionData);

        //获取数据失败
        void onError(int code, String msg);

    }

}
