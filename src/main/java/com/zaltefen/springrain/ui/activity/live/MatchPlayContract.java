/*
 * Declares the pair of interfaces for this screen. Each presenter method starts one server
 * request, and the view gets the parsed result through a matching success method or through one of
 * several error methods. Both interfaces are package-private, so implementers must sit in this
 * package.
 */
package com.zaltefen.springrain.ui.activity.live;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.live.bean.HotWordData;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.live.bean.LivePeopleOnline;
import com.zaltefen.springrain.ui.activity.match.bean.MatchStateData;
import com.zaltefen.springrain.ui.activity.match.bean.MathPlayHeader;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.utils.bean.ShareSmallAppBean;

public class MatchPlayContract {
    interface MatchPlayView extends BaseView{
        /**
         * Only some presenter methods raise this before their request, so the view cannot count on
         * it coming before every success or error callback.
         */
        void onLoading();
        void onSuccess(LivePeopleOnline livePeopleOnline);
        /**
         * The general failure path: most requests report here, while three requests use the
         * dedicated error methods below.
         */
        void onError(int code, String msg);

        /**
         * Receives failures from both refreshMatchState and getTuliuState, so this callback alone
         * cannot tell the view which of the two failed.
         */
        void onErrorMatchDetailsQiangge(int code,String msg);
        void onErrorModifyBifen(int code,String msg);
        void onErrorPushMatchState(int code,String msg);
        void onSuccessBg(MathPlayHeader matchDetails);
        void onSuccessState(MatchStateData matchDetails);
        void onSuccessModifyBifen(LiveDetails matchDetails);
        void onSuccesschangeDanmuColor(CommentResult matchDetails);
        void onSuccessaddVedio(CommentResult matchDetails);
        void onSuccessChat(CommentResult matchDetails);
        /**
         * Carries the same LivePeopleOnline type as onSuccess, but it answers getTuliuState, not
         * getLivePeople.
         */
        void onSuccessTuiliuState(LivePeopleOnline matchDetails);
        void onSuccessTuiliuRefresh(LiveDetails matchDetails);
        void onSuccessChangeStream(CommentResult matchDetails);
        void onSuccessPushMatchState(LiveDetails matchDetails);
        void onSuccessPushLiveState(LiveDetails matchDetails);
        void onSuccessGetHotWords(HotWordData data);
        void onSuccessMinprogram(ShareSmallAppBean shareSmallAppBean);
    }

    /**
     * Every method returns void, so each result reaches the caller only later, through the
     * matching MatchPlayView callback.
     */
    interface MatchPlayPresenter{
        void getLivePeople(HttpParams httpParams);
        void getMatchBg(HttpParams httpParams);
        void getHotWord();
        void getMinProgramInfo();
        void getTuliuState(HttpParams httpParams);
        void refreshMatchState(HttpParams httpParams);
        void sendChat(HttpParams httpParams);
        void modifyBifen(HttpParams httpParams);
        void addSpecialVedio(HttpParams httpParams);
        void changeDanmuColor(HttpParams httpParams);
        void tuiliuRefresh(HttpParams httpParams);
        void changeStream(HttpParams httpParams);
        void pushMatchState(HttpParams httpParams);
        void pushLiveState(HttpParams httpParams);
    }
}
