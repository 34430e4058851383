/*
 * Pairs the collect screen's view callbacks with the presenter requests it issues; the activity
 * calls each presenter method with HttpParams it builds and receives list, delete, praise and
 * comment results through the view methods.
 */
package com.zaltefen.springrain.ui.activity.userset.collect;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.ui.activity.userset.collect.bean.CollectBean;

public class MyCollectContruct {

    interface MyCollectView extends BaseView{

        void onLoading();

        void onSuccess(CollectBean newsFlashBean);

        void onSuccessDelete(CommentResult commentResult);   //删除收藏成功

        void onSuccessPraise(CommentResult commentResult);

        void onSuccessComment(CommentResult commentResult);  //评论成功

        /**
         * The activity uses this as the failure path for every request: it ends refresh, releases
         * the delete lock and rolls back a failed page.
         */
        void onError(int code, String msg);

        void onSuccessMore(CollectBean newsFlashBean);

    }

    interface MyCollectPresenter{
        void getCollectData(HttpParams params);                                //获取收藏数据

        void getCollectDataMore(HttpParams params);                            //加载更多收藏

        void deleteCollect(HttpParams params);                                  //删除收藏

        void praiseNews(HttpParams params);                                    //快讯点赞

        void submitComment(HttpParams params);                                 //快讯评论
    }
}
