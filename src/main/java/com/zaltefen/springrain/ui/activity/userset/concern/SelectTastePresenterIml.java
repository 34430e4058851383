/*
 * Implements the taste presenter over OkGo. Each call first tells the view it is loading, then
 * posts to a fixed URL and routes the parsed response to the view's success or list callback, or
 * any error to onError. Requests are tagged with the view, so detach can cancel both kinds
 * together.
 */
package com.zaltefen.springrain.ui.activity.userset.concern;

import com.lzy.okgo.OkGo;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.AreaList;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class SelectTastePresenterIml extends BasePresenter<SelectTasteContruct.SelectTasteView> implements SelectTasteContruct.SelectTastePresenter {
    @Override
    public void submitData(String json) {
        // No call here ends the loading state, so the view has to clear it itself in onSuccess or
        // onError.
        getView().onLoading();
        OkGo.<VeriticodeSendResult>post(ConstantParams.SUBMITSELECTAREASURL)
                .upJson(json)
                .tag(getView())
                .execute(new JsonCallback<VeriticodeSendResult>() {
                    @Override
                    public void onSuccess(VeriticodeSendResult t) {
                        getView().onSuccess(t);
                    }

                    @Override
                    public void onError(int code, String messge) {
                        getView().onError(code, messge);
                    }
                });
    }

    @Override
    public void getTastelist() {
        getView().onLoading();
        // Posts with no body; the response is parsed as an AreaList and goes to onGetTastelist
        // rather than onSuccess.
        OkGo.<AreaList>post(ConstantParams.GETAREALISTURL)
                .tag(getView())
                .execute(new JsonCallback<AreaList>() {
                    @Override
                    public void onSuccess(AreaList t) {
                        getView().onGetTastelist(t);
                    }

                    @Override
                    public void onError(int code, String messge) {
                        getView().onError(code, messge);
                    }
                });
    }

    @Override
    public void detach() {
        // Cancels every pending request tagged with this view, covering both submitData and
        // getTastelist, before the base detach runs.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
