/*
 * Declares the contract between the taste-selection screen and its presenter: the presenter
 * submits a JSON selection or fetches the area list, and answers through the view's loading,
 * success, error and list callbacks.
 */
package com.zaltefen.springrain.ui.activity.userset.concern;

import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.AreaList;

public class SelectTasteContruct {
    /**
     * View
     */
    interface SelectTasteView extends BaseView {
        void onLoading();

        void onSuccess(VeriticodeSendResult result);

        void onError(int code, String msg);

        /**
         * Receives the result of getTastelist; onSuccess answers submitData instead.
         */
        void onGetTastelist(AreaList result);
    }

    /**
     * Presenter
     */
    interface SelectTastePresenter {
        /**
         * 设置兴趣
         *
         * @param json
         */
        public void submitData(String json);

        /**
         * 获取区域数据
         */
        public void getTastelist();
    }

}
