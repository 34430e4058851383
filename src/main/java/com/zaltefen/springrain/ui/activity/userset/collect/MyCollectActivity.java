/*
 * Shows the signed-in user's collected items as a paged list with pull-to-refresh, load-more and
 * per-item actions for sharing, praising, commenting, opening details and deleting. Each action
 * stores the tapped position or item in a field, then calls the presenter with HttpParams built
 * through ConstantParams. The presenter's results come back through the MyCollectView callbacks,
 * which read those fields to find the item to update in listNews. The adapter works on listNews,
 * so changes to that list appear after a notify call. initData restarts at page 1, each load-more
 * raises page, and onError lowers it again when a load-more fails.
 */
package com.zaltefen.springrain.ui.activity.userset.collect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.FlashDetailsActivity;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;
import com.zaltefen.springrain.ui.activity.info.MatchGatherActivity;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.info.bean.ShareBean;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.collect.adapter.AdapterNewCollect;
import com.zaltefen.springrain.ui.activity.userset.collect.bean.CollectBean;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.bean.NewsFlashBean;
import com.zaltefen.springrain.ui.web.ImagePhotoActivity;
import com.zaltefen.springrain.ui.widget.emoji.BottomEditTextLayout;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.share.ShareUtil;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.utils.SystemUtils;
import com.drarevo.widget.CustomLoadMoreView;
import com.drarevo.widget.MultiStateView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BasemvpSkinActivity<MyCollectPresenterIml> implements MyCollectContruct.MyCollectView, BaseQuickAdapter.RequestLoadMoreListener {
    private static String TAG = "MyCollectActivity";
    /**
     * The adapter is built on this list and setNewData is passed the same object, so the callbacks
     * change it in place and then notify the adapter.
     */
    private List<NewsFlashBean> listNews = new ArrayList<>();
    private CusPtrClassicFrameLayout mRefresh;
    private RecyclerView mRvList;
    private AdapterNewCollect mAdapter;
    private RecyclerViewHelp mRecyclerViewHelp;
    private LinearLayoutManager mManager;
    private BottomEditTextLayout mBetlComment;
    private MultiStateView mStateView;
    /**
     * Set when the share button is tapped and read by shareToAll to choose the item.
     */
    private int mSharePositon;
    /**
     * Set on a praise tap and read again in onSuccessPraise to find the item whose count goes up.
     */
    private int mPraisePosition;
    /**
     * Set when the comment box is opened; sendComment and onSuccessComment both use it, so it
     * targets the item last tapped for comment.
     */
    private int mCommentPositon;
    private MyCollectPresenterIml mPrenseter;
    /**
     * Set to 1 by initData, raised before each load-more request and lowered when that request
     * fails.
     */
    private int  page;                   //目前请求到第几页
    private int mDetletePosition;  //删除收藏的位置
    /**
     * Captured before the delete request so that the success callback removes this object and not
     * whatever sits at the old index.
     */
    private NewsFlashBean mDeleteItem;  //删除收藏的对象
    /**
     * A returned batch smaller than this means there are no further pages and ends load-more.
     */
    private int pageSize=10;           //每页显示的数量

    /**
     * Set on a delete tap and cleared in onSuccessDelete and onError; while it is set, further
     * delete taps are ignored, so mDetletePosition and mDeleteItem are not overwritten during a
     * request.
     */
    private boolean isDeleting;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPrenseter = new MyCollectPresenterIml();
        return mPrenseter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.ib_comment_num).setVisibility(View.GONE);                       // 回复数
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.my_collect));

        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRvList = findViewById(R.id.rv_list);
        mRefresh = findViewById(R.id.refresh);
        mStateView = findViewById(R.id.state_view);            //包含三种状态布局的控件

        mManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterNewCollect(listNews);
        // Registers this activity as the load-more listener on the list, so scrolling to the end
        // calls onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRvList);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRvList.setAdapter(mAdapter);
        mRecyclerViewHelp = new RecyclerViewHelp();

        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));
        final RefreshHeader header = new RefreshHeader(this);
        mRefresh.setHeaderView(header);
        // The header is both the header view and a UI handler, so it receives the pull progress
        // and refresh state from the frame.
        mRefresh.addPtrUIHandler(header);

        /***
         * 下拉刷新方法
         */
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Waits 1000 ms before reloading; the refresh indicator stays until onSuccess or
                // onError calls refreshComplete.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 1000);
            }
        });

        //设置加载失败后重新加载
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                // Retrying from the error view runs the same first-page request, which resets page
                // to 1.
                initData();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks do anything only when SystemUtils.isNotFastClick() returns true.
                if (SystemUtils.isNotFastClick()) {
                    switch (view.getId()) {
                        case R.id.tv_share:  //分享
                            mSharePositon = position;
                            shareToAll(null);
                            break;
                        case R.id.tv_prise:  //点赞
                            // Praise is sent only when isPraise is exactly "0"; any other value,
                            // null included, shows the already-praised toast.
                            if ("0".equals(listNews.get(position).isPraise)) {
                                mPraisePosition = position;
                                praiseFlash();
                            } else {
                                showTopYellowToast(getString(R.string.praise_already));
                            }
                            break;
                        case R.id.tv_comment_flash: //评论/回复
                            mCommentPositon = position;
                            initCommentListener(false);
                            break;
                        case R.id.ll_item:        //跳转到详情页面
                            // Items of type 4 need two taps: the first expands the item, and a tap
                            // on the item that is already expanded opens flash details.
                            if (listNews.get(position).getItemType() == 4) {
                                if (listNews.get(position).isShowBigImage) {
                                    jumpFlashDetails(position);
                                } else {
                                    // Collapses every other item first, so at most one item shows
                                    // its big image at a time.
                                    for (int i = 0; i < listNews.size(); i++) {
                                        if (listNews.get(i).isShowBigImage) {
                                            listNews.get(i).isShowBigImage = false;
                                        }

                                    }
                                    listNews.get(position).isShowBigImage = true;
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Other types are routed by the trimmed reportId: "5" fetches live
                                // details, "6" opens the league page, "7" opens the image viewer,
                                // and anything else, including null, opens news details. For
                                // example, " 6 " trims to "6" and opens the league page.
                                if (listNews.get(position).reportId != null && "5".equals(listNews.get(position).reportId.trim())) {        //赛事直播详情
                                    jumpDetails(position);
                                } else if (listNews.get(position).reportId != null && "6".equals(listNews.get(position).reportId.trim())) { //跳转联赛详情
                                    Bundle bundle = new Bundle();
                                    bundle.putString(MatchGatherActivity.MATCHNAME, listNews.get(position).matchName);
                                    bundle.putString(MatchGatherActivity.MATCHSEASON, listNews.get(position).season);
                                    startActivity(MatchGatherActivity.class, bundle);
                                } else if (listNews.get(position).reportId != null && "7".equals(listNews.get(position).reportId.trim())) { //跳转图片详情
                                    NewsFlashBean newsFlashBean = listNews.get(position);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(InfoDetailsActivity.INFOID, newsFlashBean.id);           //id
                                    bundle.putString(ImagePhotoActivity.COLLECTSTATE, newsFlashBean.isCollect);    //是否收藏
                                    bundle.putString(ImagePhotoActivity.COMMENTNUM, newsFlashBean.commentNum);     //回复数
                                    // Passes this activity's simple class name and the list
                                    // position so the image viewer knows where it was opened from.
                                    bundle.putString(ImagePhotoActivity.JUMPCLASSNAME, getClass().getSimpleName());
                                    bundle.putString(ImagePhotoActivity.AUTHORNAME, newsFlashBean.author);
                                    bundle.putString(ImagePhotoActivity.NEWTITLE, newsFlashBean.title);
                                    bundle.putString(ImagePhotoActivity.NEWTYPE, newsFlashBean.type + "");  //新闻类型
                                    bundle.putInt(ImagePhotoActivity.PICPOSTIONT, position); //传递的位置
                                    startActivity(ImagePhotoActivity.class, bundle);
                                } else { //新闻详情
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(InfoDetailsActivity.INFOID, listNews.get(position).id);
                                    startActivity(InfoDetailsActivity.class, bundle);
                                }
                            }
                            break;
                        case R.id.tv_delete:
                            // Only one delete can be in flight; the flag is released in
                            // onSuccessDelete or onError.
                            if (!isDeleting) {
                                isDeleting = true;
                                mDetletePosition = position;
                                deleteComment();      //删除收藏
                            }
                            break;
                        case R.id.tv_all_text:               //跳转详情
                            jumpFlashDetails(position);
                            break;
                    }

                }
            }
        });

        mBetlComment = findViewById(R.id.betl_comment);
        mBetlComment.setIgnoreRecommendHeight(true);
        // The send button posts the typed text as a comment on the item at mCommentPositon.
        mBetlComment.setListener(this, new BottomEditTextLayout.OnButtonClickListener() {
            @Override
            public void sendMessage(String message) {
                sendComment(message);
            }
        });
        App.umStatistics("L2_",getString(R.string.my_collect));
    }

    /***
     * 跳转到直播详情
     */
    private void jumpDetails(int position) {
        // Shows the mask, requests live details using the item's live, match, competition and
        // season ids, and opens MatchPlayActivity only when the response has code 200 and a
        // non-null obj. onFinish hides the mask on both success and error. Any other code shows
        // the server message, and a null response does nothing.
        showPd();           //显示遮罩
        NewsFlashBean newsFlashBean = listNews.get(position);
        HttpParams homeLiveParams = ConstantParams.getLiveStateParam(newsFlashBean.liveId, newsFlashBean.matchId, newsFlashBean.compId, newsFlashBean.compSeasonId);
        OkGo.<LiveDetails>get(ConstantParams.GETLIVEDETAILSURL).tag(this).
                params(homeLiveParams).execute(new JsonCallback<LiveDetails>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hidePd();
            }

            @Override
            public void onSuccess(LiveDetails liveDetails) {
                if (liveDetails != null) {
                    if (liveDetails.code == 200) {         //返回正常
                        LiveDatasBean obj = liveDetails.obj;
                        if (obj != null) {
                            Bundle bundle = new Bundle();
                            // Passes the whole details object to the play screen together with a
                            // true flag.
                            bundle.putSerializable(MatchPlayActivity.DETAILSBEAN, obj);
                            bundle.putBoolean(MatchPlayActivity.ISGUANGMINGBEAN, true);
                            LogUtils.d(TAG, "传递的数据" + new Gson().toJson(obj));
                            startActivity(MatchPlayActivity.class, bundle);
                        }
                    } else {
                        showTopYellowToast(liveDetails.msg);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showTopYellowToast(msg);
            }
        });

    }

    /**
     * 删除收藏
     */
    private void deleteComment() {
        // Keeps the item object for onSuccessDelete, then sends the user id and the item id, as a
        // string, to the presenter.
        mDeleteItem = listNews.get(mDetletePosition);
        HttpParams deleteParam = ConstantParams.getDeleteParamCollect(App.id,listNews.get(mDetletePosition).id+"");
        mPrenseter.deleteCollect(deleteParam);
    }

    @Override
    protected void initData() {
        // Always starts again from the first page of pageSize items; the result arrives in
        // onSuccess as a refresh.
        page = 1;
        HttpParams commentParams = ConstantParams.getCommentParams(page, pageSize, App.id);
        mPrenseter.getCollectData(commentParams);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(CollectBean collectBean) {
        // Stops the pull-to-refresh indicator before parsing, because a refresh or an error-view
        // retry may be waiting on it.
        mRefresh.refreshComplete();
        parserHomeSearch(collectBean, true);
    }

    @Override
    public void onSuccessMore(CollectBean collectBean) {
        // Load-more results are parsed without touching the refresh indicator.
        parserHomeSearch(collectBean, false);
    }

    @Override
    public void onSuccessDelete(CommentResult commentResult) {   //删除收藏成功
        // Cleared before checking the result, so a null or non-200 response still allows another
        // delete.
        isDeleting = false;
        if (commentResult != null) {
            if (commentResult.code == 200) {   //删除成功
                // Removes the item stored when the delete was requested, not by index.
                listNews.remove(mDeleteItem);
                mAdapter.notifyDataSetChanged();
                // Removing the last item switches to the empty view.
                if (listNews.size() == 0) {
                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            } else {
                showTopYellowToast(commentResult.msg);
            }
        }
    }

    @Override
    public void onSuccessPraise(CommentResult commentResult) {
        //点赞
        if (commentResult != null) {
            if (commentResult.code == 200) {   //返回正确
                // Marks the item as praised and adds one to its count string, so "12" becomes
                // "13". When praiseNum is null only the flag changes and the adapter is not
                // notified.
                listNews.get(mPraisePosition).isPraise = "1";
                String praiseNum = listNews.get(mPraisePosition).praiseNum;
                if (praiseNum != null) {
                    int praiseN = Integer.parseInt(praiseNum) + 1;
                    LogUtils.d(TAG, "点赞前" + listNews.get(mPraisePosition).praiseNum);
                    listNews.get(mPraisePosition).praiseNum = "" + praiseN;
                    LogUtils.d(TAG, "点赞后" + listNews.get(mPraisePosition).praiseNum);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                showTopYellowToast(commentResult.msg);
            }
        }
    }

    @Override
    public void onSuccessComment(CommentResult commentResult) {
        //评论成功
        if (commentResult != null) {
            if (commentResult.code == 200) {   //提交成功
                // Adds one to the comment count string of the commented item, so "7" becomes "8";
                // a null count leaves the view unchanged.
                String commentNum = listNews.get(mCommentPositon).commentNum;
                if (commentNum != null) {
                    int praiseN = Integer.parseInt(commentNum) + 1;
                    LogUtils.d(TAG, "评论前" + listNews.get(mCommentPositon).commentNum);
                    listNews.get(mCommentPositon).commentNum = "" + praiseN;
                    LogUtils.d(TAG, "评论后" + listNews.get(mCommentPositon).commentNum);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                showTopYellowToast(commentResult.msg);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Every failed presenter request ends here: it stops the refresh indicator, shows the
        // message and releases the delete lock.
        mRefresh.refreshComplete();
        showTopYellowToast(msg);
        isDeleting = false;
        // When a load-more was running, page goes back by one so the next scroll asks for the same
        // page again; for example, a failed page 3 resets page to 2 and the retry requests 3.
        if (mAdapter.isLoading()) {
            page--;
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Raises page before building the request, so after a first page of 1 this asks for page
        // 2.
        page++;
        HttpParams commentParams = ConstantParams.getCommentParams(page, pageSize, App.id);
        mPrenseter.getCollectDataMore(commentParams);
    }

    /**
     * 解析返回数据
     */
    private void parserHomeSearch(CollectBean data, boolean refresh) {
        // A null response, a code other than 200 or a null obj shows the error view, for refreshes
        // and load-mores alike.
        if (data != null && (data.code == 200) && (data.obj != null)) {       //成功
            List<NewsFlashBean> list = data.obj;
            // The list is only changed when at least one returned item is missing from listNews,
            // as judged by NewsFlashBean equality. An empty batch counts as contained, so it falls
            // through to the branches below.
            if (!listNews.containsAll(list)) {                         //包含所有对象。数据不改变的时候不重新设置数据
                if (refresh) {   //下拉刷新
                    if (list.size() > 0) {
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        listNews.clear();
                        listNews.addAll(list);
                        // Replaces the whole list and re-enables load-more; a first page shorter
                        // than pageSize, for example 6 of 10, ends load-more at once.
                        mAdapter.setNewData(listNews);
                        mAdapter.setEnableLoadMore(true);
                        if (list.size() < pageSize)
                            mAdapter.loadMoreEnd(false);
                    } else {
                        mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                } else {  //上拉加载
                    if (list == null || list.size() == 0) {       //判断数据是否为空
                        mAdapter.loadMoreEnd(false);
                        return;
                    }
                    // A short batch, such as 4 of 10, is appended and ends load-more; a full batch
                    // of 10 is appended and leaves load-more open for the next page.
                    if (list.size() < pageSize) {   //当前显示的数据不足一页,结束加载
                        mAdapter.addData(list);
                        mAdapter.loadMoreEnd(false);
                    } else {
                        mAdapter.addData(list);
                        mAdapter.loadMoreComplete();
                    }
                }
            } else if (refresh && list.size() == 0) {  //当刷新，并且数据为空则显示空试图
                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else if (!refresh) {
                if (list.size() < pageSize) {
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        } else {
            // Shows the error view, whose reload listener calls initData.
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
        }

    }

    /***
     * 跳转到详情页面
     */
    private void jumpFlashDetails(int position) {
        Bundle bundle = new Bundle();
        // Sends both the id and the whole serialized item to the flash details screen.
        bundle.putInt(InfoDetailsActivity.INFOID, listNews.get(position).id);           //新闻ID
        bundle.putSerializable(FlashDetailsActivity.DETAILSEBEAN, listNews.get(position));      //传递Bean对象
        startActivity(FlashDetailsActivity.class, bundle);
    }

    /***
     * 快讯点赞
     */
    private void praiseFlash() {
        NewsFlashBean newsFlashBean = listNews.get(mPraisePosition);
        // Sends a praise of type 1 for the item at mPraisePosition; the result returns in
        // onSuccessPraise.
        HttpParams praiseParams = ConstantParams.getPraiseParams(App.id, newsFlashBean.id, 1, null, null, null);
        mPrenseter.praiseNews(praiseParams);
    }

    private void sendComment(String message) {
        // Builds a comment on the item at mCommentPositon from the current user and the typed
        // message.
        HttpParams params = ConstantParams.submitComment(listNews.get(mCommentPositon).id,
                App.id, null, -1, message);
        mPrenseter.submitComment(params);
    }
    /**
     * 点击评论的监听事件
     *
     * @param commentUser 是否是评论作者
     */
    private void initCommentListener(boolean commentUser) {
        // Only ever opens the comment box: if it is already visible it returns, so the next line
        // always makes it visible.
        if (mBetlComment.getVisibility() == View.VISIBLE) {
            return;
        }
        mBetlComment.setVisibility(mBetlComment.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        mBetlComment.getEditText().setHint("发表伟大评论");
    }

    /**
     * 分享到所有平台
     */
    private void shareToAll(@Nullable SHARE_MEDIA share_media) {
        NewsFlashBean newsFlashBean = listNews.get(mSharePositon);
        String shareTitle = newsFlashBean.title;
        String reportId = newsFlashBean.reportId;
        String shareUrl;
        // Items with reportId "2" share a "predictNews/" page and all others a "news/" page; for
        // example, id 58 gives H5_URL followed by "news/58".
        if ("2".equals(reportId)) {
            shareUrl = ConstantParams.H5_URL + "predictNews/" + newsFlashBean.id;
        } else {
            shareUrl = ConstantParams.H5_URL + "news/" + newsFlashBean.id;
        }
        UMImage mUMImage = new UMImage(App.application, R.mipmap.ic_icon);
        // Builds one ShareBean per platform, five in total; the WEIXIN and QQ entries get a
        // prefixed description, and the others use the bare title.
        Map<SHARE_MEDIA, ShareBean> map = new HashMap<>();
        map.put(SHARE_MEDIA.WEIXIN, new ShareBean(SHARE_MEDIA.WEIXIN, shareTitle, "分享自#搜达足球app#" + shareTitle, mUMImage, shareUrl));
        map.put(SHARE_MEDIA.WEIXIN_CIRCLE, new ShareBean(SHARE_MEDIA.WEIXIN_CIRCLE, shareTitle, shareTitle, mUMImage, shareUrl));
        map.put(SHARE_MEDIA.SINA, new ShareBean(SHARE_MEDIA.SINA, shareTitle, shareTitle, mUMImage, shareUrl));
        map.put(SHARE_MEDIA.QQ, new ShareBean(SHARE_MEDIA.QQ, shareTitle, "分享自#搜达足球app#" + shareTitle, mUMImage, shareUrl));
        map.put(SHARE_MEDIA.QZONE, new ShareBean(SHARE_MEDIA.QZONE, shareTitle, shareTitle, mUMImage, shareUrl));
        // A null media, which is how the share button calls this, hands the whole map to ShareUtil
        // for a choice of platform. A given media shares directly with that platform's title, and
        // both paths report news type "4" for statistics.
        if (share_media == null) {
            new ShareUtil.Builder()
                    .setActivity(this)
                    .setMedia(share_media)
                    .setShareMap(map)
                    .setStatisticsNewsId(listNews.get(mSharePositon).id + "")
                    .setStatisticsNewsType("4")
                    .builde()
                    .shareToAll();
        } else {
            new ShareUtil.Builder()
                    .setActivity(this)
                    .setTitle(map.get(share_media).getTitle())
                    .setUrl(shareUrl)
                    .setMedia(share_media)
                    .setMessage(map.get(share_media).getTitle())
                    .setStatisticsNewsId(listNews.get(mSharePositon).id + "")
                    .setStatisticsNewsType("4")
                    .setImage(mUMImage)
                    .builde()
                    .share();
        }
    }
}
