/*
 * Posts the trainer confirmation form to the server through OkGo and relays the parsed
 * CommentResult, or the error code and message, back to the attached view.
 */
package com.zaltefen.springrain.ui.activity.userset.trainer;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class TrainerConfirmPrestenterIml extends BasePresenter<TrainerConfirmContruct.TrainerConfirmView> implements TrainerConfirmContruct.TrainerConfirmPresenter {


    @Override
    public void detach() {
        // Requests are tagged with the view object, so cancelling that tag here cancels any
        // submission still in flight when the screen detaches.
        OkGo.getInstance().cancelTag(getView());
        super.detach();

    }

    @Override
    public void submitConfirm(HttpParams httpParams) {
        // onLoading fires before the request is sent; the JsonCallback then forwards the result or
        // the error unchanged to the view.
        getView().onLoading();
        OkGo.<CommentResult>post(ConstantParams.GETSUBMITCONFIRMURL)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult commentResult) {
                        getView().onSuccess(commentResult);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getView().onError(code,msg);
                    }
                });
    }

}
