/*
 * Sends the message-list requests for the system message screen and forwards each result to its
 * view. Both methods post to the same URL, and only the page inside the caller's params differs.
 * The first-page call reports through onSuccess and the load-more call through onSuccessMore.
 * Failures from both reach the same onError, so the view tells them apart by its own page state.
 * Requests are tagged with the view so detach can cancel them together.
 */
package com.zaltefen.springrain.ui.activity.userset.message;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.userset.message.bean.MessageBean;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class MyMessagePrestenterIml extends BasePresenter<MyMessageContruct.MyMessageView> implements MyMessageContruct.MyMessagePresenter {
    @Override
    public void getMessageData(HttpParams params) {
        getView().onLoading();
        // Tagging with the view object groups this request with the load-more request for
        // cancellation in detach.
        OkGo.<MessageBean>post(ConstantParams.GETMESSAGEURL).params(params).tag(getView()).execute(new JsonCallback<MessageBean>() {
            @Override
            public void onSuccess(MessageBean messageBean) {
                getView().onSuccess(messageBean);
            }

            @Override
            public void onError(int code, String msg) {
                getView().onError(code,msg);
            }
        });
    }

    @Override
    public void getMessageMore(HttpParams params) {
        getView().onLoading();
        OkGo.<MessageBean>post(ConstantParams.GETMESSAGEURL).params(params).tag(getView()).execute(new JsonCallback<MessageBean>() {
            @Override
            public void onSuccess(MessageBean messageBean) {
                // Routed to onSuccessMore so the view appends instead of replacing the list.
                getView().onSuccessMore(messageBean);
            }

            @Override
            public void onError(int code, String msg) {
                // Same error callback as the first-page request; the view relies on its page
                // counter to know which request failed.
                getView().onError(code,msg);
            }
        });
    }

    @Override
    public void detach() {
        // Cancels every pending request tagged with the view by the two methods above, before the
        // base class detaches.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
