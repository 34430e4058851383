/*
 * Pairs the presenter and view interfaces for the user's own live rooms, with each presenter
 * request answered by a matching view callback. The list can be loaded three ways, with results
 * routed to onSuccessOld, onSuccess or onSuccessMore. Live-room actions such as creating a course,
 * collecting, changing state, updating a score or opening details return LiveDetails. Score-type
 * lookups return CheckScoreType and have their own error callback.
 */
package com.zaltefen.springrain.ui.activity.userset.live;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.ui.activity.userset.live.bean.MyLiveData;

public class MyLiveContruct {

    interface MyLivePresenter{

        //请求数据,结果交给 onSuccessOld
        void getLiveDataOld(HttpParams hpTmp);
        //请求数据
        void getLiveData(HttpParams hpTmp);
        //上拉加载
        void getLiveMore(HttpParams hpTmp);
        //创建比赛课
        void createLive(HttpParams hpTmp);
        //添加收藏
        void addLiveCollect(HttpParams hpTmp);
        //取消收藏
        void deleteLiveCollect(HttpParams hpTmp);
        //修改直播间的状态
        void modifyLiveState(HttpParams hpTmp);
        //查询积分类型
        void getIntegralData(HttpParams integralMap);
        //创建竞猜课
        void createLivePayscore(HttpParams integralMap);
        //主播修改比赛的状态
        void hostUpdateScore(HttpParams integralMap);
        //点击直播间跳转到直播间详情
        void jumpDetails(HttpParams integralMap);
    }

    interface MyLiveView extends BaseView{

        void onSuccessOld(MyLiveData myLiveData);
        void onSuccess(MyLiveData myLiveData);
        void onSuccessMore(MyLiveData myLiveData);
        void onError(int code,String msg);
        /**
         * The presenter calls this before each request starts, so the view can show progress
         * before any success or error callback arrives.
         */
        void onLoading();
        void onSuccessCreateLive(LiveDetails myLiveData);
        void onSuccessCollect(LiveDetails myLiveData);
        void onSuccessmodifyLiveState(LiveDetails loginUserInfo);
        void onSuccessIntegral(CheckScoreType loginUserInfo);
        void onSuccessJumpDetails(LiveDetails myLiveData);
        void onErrorIntegral(int code, String msg);
        void onSuccessHostUpdateScore(LiveDetails myLiveData);
    }
}
