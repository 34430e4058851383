/*
 * Pairs the view and presenter interfaces for the invitation statistics screen. Each of the
 * presenter's three request methods takes HttpParams, and results come back through the view's
 * success and error callbacks. The more-data request reports success through its own callback, so
 * the view can handle a later page separately from the first load.
 */
package com.zaltefen.springrain.ui.activity.userset.invitation;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.ui.activity.userset.invitation.bean.InvitationResponse;

/**
 * 邀请信息统计  契约类
 */
public class InvitationContruct {

    interface InvitationView extends BaseView{

        void onSucessGetMyInviteData(InvitationResponse invitationResponse);
        void onSucessGetRankListData(InvitationResponse invitationResponse);
        void onErrorGetRankListData(int code, String msg);
        void onErrorGetMyInviteData(int code, String msg);
        void onSucessGetRankMoreData(InvitationResponse invitationResponse);

    }

    interface InvitationPresenter{

        void getRequestRankListData(HttpParams params);
        void getRequestMyInviteData(HttpParams params);
        void getRequestMoreData(HttpParams params);

    }
}
