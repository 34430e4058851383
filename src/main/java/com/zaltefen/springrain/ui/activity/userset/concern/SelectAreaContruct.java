/*
 * Pairs the area screen's view callbacks with its presenter calls: getArealist answers through
 * onGetArealist, and submitData, which takes an already serialized JSON body, answers through
 * onSuccess; failures of either arrive at onError.
 */
package com.zaltefen.springrain.ui.activity.userset.concern;

import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.AreaList;

public class SelectAreaContruct {

    interface SelectAreaView extends BaseView{

        void onLoading();

        void onSuccess(VeriticodeSendResult veriticodeSendResult);

        void onGetArealist(AreaList areaList);

        void onError(int code, String msg);
    }

    interface SelectAreaPresenter{

        void getArealist();

        void submitData(String bodyString);
    }
}
