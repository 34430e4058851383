/*
 * Sends the invitation-screen POST requests through OkGo and hands each parsed InvitationResponse,
 * or an error code and message, to the attached view. Ranking data uses one endpoint. My-invite
 * data and the more-data page share a second endpoint and differ only in which success callback
 * they call, while both report failures through onErrorGetMyInviteData. Each request is tagged
 * with this presenter, so holders of the presenter can cancel all of them with OkGo's
 * cancel-by-tag.
 */
package com.zaltefen.springrain.ui.activity.userset.invitation;

import com.example.b_common.constance.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.userset.invitation.bean.InvitationResponse;

public class InvitationPrestenterIml extends BasePresenter<InvitationContruct.InvitationView> implements InvitationContruct.InvitationPresenter {
    @Override
    public void getRequestRankListData(HttpParams params) {

        PostRequest<InvitationResponse> postRequest = OkGo.<InvitationResponse>post(ConstantParams.GETINVITATIONSRANK).params(params);
        // Tagging with the presenter instance puts all three request kinds under one key for
        // OkGo.cancelTag.
        postRequest.tag(this);
        postRequest.execute(new JsonCallback<InvitationResponse>() {
            @Override
            public void onSuccess(InvitationResponse data) {

                getView().onSucessGetRankListData(data);

            }

            @Override
            public void onError(int code, String msg) {
                getView().onErrorGetRankListData(code, msg);
            }
        });
    }

    @Override
    public void getRequestMyInviteData(HttpParams params) {

        PostRequest<InvitationResponse> postRequest = OkGo.<InvitationResponse>post(ConstantParams.GETUSERINVITATION).params(params);
        postRequest.tag(this);
        postRequest.execute(new JsonCallback<InvitationResponse>() {
            @Override
            public void onSuccess(InvitationResponse data) {

                getView().onSucessGetMyInviteData(data);

            }

            @Override
            public void onError(int code, String msg) {
                getView().onErrorGetMyInviteData(code, msg);
            }
        });
    }

    @Override
    public void getRequestMoreData(HttpParams params) {

        // Same endpoint as getRequestMyInviteData; a later page is appended by onSucessGetRankMoreData.
        PostRequest<InvitationResponse> postRequest = OkGo.<InvitationResponse>post(ConstantParams.GETUSERINVITATION).params(params);
        postRequest.tag(this);
        postRequest.execute(new JsonCallback<InvitationResponse>() {
            @Override
            public void onSuccess(InvitationResponse data) {

                getView().onSucessGetRankMoreData(data);

            }

            @Override
            public void onError(int code, String msg) {
                // Shares the my-invite error callback, so by callback alone the view cannot tell a
                // failed first load from a failed later page.
                getView().onErrorGetMyInviteData(code, msg);
            }
        });
    }


}
