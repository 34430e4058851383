/*
 * Declares the callbacks between this view and its presenter for five requests: online count,
 * live-state push, chat send, chat history and user ban. Each request is answered through its own
 * view method.
 */
package com.zaltefen.springrain.ui.activity.live;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.live.bean.LiveChatHistory;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.live.bean.LivePeopleOnline;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;

public class NormalPlayContract {
    interface NormalPlayView extends BaseView{
        void onLoading();
        void onSuccessOnlineNum(LivePeopleOnline peopleOnline);
        void onError(int code, String msg);
        /**
         * Receives only getLastChat failures; every other request fails through onError.
         */
        void onErrorChat(int code, String msg);


        void onSuccessPushLiveState(LiveDetails matchDetails);
        /**
         * Answers a chat send; onSuccessChat below answers the history query, not the send.
         */
        void onSuccessComment(CommentResult commentResult);
        void onSuccessChat(LiveChatHistory commentResult);
        void onSuccessBanUser(CommentResult commentResult);

    }

    interface NormalPlayPresenter{
        void getOnlineNum(HttpParams httpParams);

        void pushLiveState(HttpParams httpParams);
        void sendChat(HttpParams httpParams);
        void getLastChat(HttpParams httpParams);
        void banUser(HttpParams httpParams);
    }
}
