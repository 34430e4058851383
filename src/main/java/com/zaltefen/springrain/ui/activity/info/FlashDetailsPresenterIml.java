/*
 * Presenter for a detail screen. Each public method first shows the view's loading state, then
 * sends one OkGo request with the caller's params: a GET for the details, and POSTs for comments,
 * comment submission and praise. The parsed JsonCallback result, or the error code and message,
 * goes to the matching view callback. Every request is tagged with the current view, so detach can
 * cancel all in-flight requests for that view in one call before the base class detaches it. A
 * details failure goes to onErrorInfo, while comment, submit and praise failures all share
 * onError.
 */
package com.zaltefen.springrain.ui.activity.info;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.info.bean.InfoDetailsBean;
import com.zaltefen.springrain.ui.activity.info.bean.NewsComment;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class FlashDetailsPresenterIml extends BasePresenter<FlashDetailsContruct.FlashDetailsView> implements FlashDetailsContruct.FlashDetailsPresenter {


    /**
     * A failure here is reported through onErrorInfo rather than onError, so the view can tell a
     * failed page load apart from a failed comment action.
     */
    @Override
    public void getDetailsData(HttpParams infoDetailsParams) {

        getView().onLoading();
        OkGo.<InfoDetailsBean>get(ConstantParams.GETINFODETAILSURL)
                .params(infoDetailsParams)
                .tag(getView())
                .execute(new JsonCallback<InfoDetailsBean>() {
                    @Override
                    public void onSuccess(InfoDetailsBean infoDetailsBean) {
                        getView().onSuccess(infoDetailsBean);
                    }

                    @Override
                    public void onError(int ErrorCode, String ErrorMsg) {
                        getView().onErrorInfo(ErrorCode, ErrorMsg);
                    }
                });
    }

    /**
     * Posts to the same comment address as getCommentData, and only the view callback differs
     * (onSuccessMore instead of onSuccessData). Which page comes back therefore depends entirely
     * on what commentParam carries.
     */
    @Override
    public void getCommentDataMore(HttpParams commentParam) {
        getView().onLoading();
        OkGo.<NewsComment>post(ConstantParams.GETNEWSCOMMENTURL)
                .tag(getView())
                .params(commentParam)
                .execute(new JsonCallback<NewsComment>() {
                    @Override
                    public void onSuccess(NewsComment newsComment) {
                        getView().onSuccessMore(newsComment);
                    }

                    @Override
                    public void onError(int ErrorCode, String ErrorMsg) {
                        getView().onError(ErrorCode, ErrorMsg);
                    }
                });
    }

    /**
     * Same request as getCommentDataMore, but the result is delivered through onSuccessData, so
     * the view can treat an initial load differently from a further page.
     */
    @Override
    public void getCommentData(HttpParams commentParam) {
        getView().onLoading();
        OkGo.<NewsComment>post(ConstantParams.GETNEWSCOMMENTURL)
                .tag(getView())
                .params(commentParam)
                .execute(new JsonCallback<NewsComment>() {
                    @Override
                    public void onSuccess(NewsComment newsComment) {
                        getView().onSuccessData(newsComment);
                    }

                    @Override
                    public void onError(int ErrorCode, String ErrorMsg) {
                        getView().onError(ErrorCode, ErrorMsg);
                    }
                });
    }

    /**
     * Posts a new comment and hands the parsed result object straight to onSuccessComment with no
     * checks of its own.
     */
    @Override
    public void submitComment(HttpParams commentParam) {
        getView().onLoading();
        OkGo.<CommentResult>post(ConstantParams.SUBMITCOMMENTURL)
                .tag(getView())
                .params(commentParam)
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult liveToken) {
                        getView().onSuccessComment(liveToken);
                    }

                    @Override
                    public void onError(int ErrorCode, String ErrorMsg) {
                        getView().onError(ErrorCode, ErrorMsg);
                    }
                });

    }

    /**
     * Reuses the CommentResult type for the praise response, so the view reads praise results
     * through the same shape as comment submissions.
     */
    @Override
    public void praiseComment(HttpParams praiseParmas) {
        getView().onLoading();
        OkGo.<CommentResult>post(ConstantParams.GETPRAISEURL)
                .tag(getView())
                .params(praiseParmas)
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult stringBaseGsonResult) {

                        getView().onSuccessPraise(stringBaseGsonResult);
                    }

                    @Override
                    public void onError(int ErrorCode, String ErrorMsg) {
                        getView().onError(ErrorCode, ErrorMsg);
                    }
                });
    }

    /**
     * Cancels by the same view tag every request above used, and does so before super.detach() so
     * getView() is read while the presenter still holds its view.
     */
    @Override
    public void detach() {
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
