/*
 * Sends the two area-selection requests for SelectAreaView through OkGo. One loads the area list
 * with no parameters, and the other submits a chosen list as a raw JSON body. Both call onLoading
 * first, tag the request with the view, and pass the parsed reply or the error code and message
 * back to the view. detach cancels whatever is still tagged.
 */
package com.zaltefen.springrain.ui.activity.userset.concern;

import com.lzy.okgo.OkGo;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.AreaList;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class SelectAreaPresenterIml extends BasePresenter<SelectAreaContruct.SelectAreaView> implements SelectAreaContruct.SelectAreaPresenter {

    @Override
    public void submitData(String bodyString) {
        getView().onLoading();
        // upJson sends bodyString unchanged as the request body, so the caller must pass
        // serialized JSON, as SelectAreaActivity does with Gson.
        OkGo.<VeriticodeSendResult>post(ConstantParams.SUBMITSELECTAREASURL)
                .upJson(bodyString)
                .tag(getView())
                .execute(new JsonCallback<VeriticodeSendResult>() {
                    @Override
                    public void onSuccess(VeriticodeSendResult veriticodeSendResult) {
                        getView().onSuccess(veriticodeSendResult);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void getArealist() {
        getView().onLoading();
        // No parameters are sent; the reply is parsed into AreaList and its obj list is what the
        // view shows.
        OkGo.<AreaList>post(ConstantParams.GETAREALISTURL)
                .tag(getView())
                .execute(new JsonCallback<AreaList>() {
                    @Override
                    public void onSuccess(AreaList areaList) {
                        getView().onGetArealist(areaList);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code, msg);
                    }
                });
    }

    @Override
    public void detach() {
        // Cancelling comes before super.detach, using the same view object that tagged the
        // requests.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
