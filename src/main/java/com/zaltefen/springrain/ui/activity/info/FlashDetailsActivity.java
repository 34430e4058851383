/*
 * Shows one news flash with its comment thread, and lets the user praise, comment, reply and
 * share. The header is first filled from the flash passed in the intent; then the presenter is
 * asked for fresh details and the first comment page, and its callbacks update the header, the
 * list and the counters. Replies reuse the bottom input box, and the target comment is kept in
 * fields until the text is sent. A share image is composed off the main thread. After a comment,
 * praise or share has succeeded, finish posts an event carrying the displayed counters.
 */
package com.zaltefen.springrain.ui.activity.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.event.EventFreshFlash;
import com.zaltefen.springrain.event.EventPraise;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.account.UserJumpActivity;
import com.zaltefen.springrain.ui.activity.info.adapter.AdapterNewsComment;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.info.bean.CommetnDetailBean;
import com.zaltefen.springrain.ui.activity.info.bean.InfoDetailsBean;
import com.zaltefen.springrain.ui.activity.info.bean.NewsComment;
import com.zaltefen.springrain.ui.activity.login.LoginActivity;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.fragment.bean.NewsFlashBean;
import com.zaltefen.springrain.ui.widget.emoji.BottomEditTextLayout;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.zaltefen.springrain.utils.DateGetUtils;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.zaltefen.springrain.utils.share.ImageUtils;
import com.zaltefen.springrain.utils.share.ShareBitmap;
import com.zaltefen.springrain.utils.share.ShareUtil;
import com.drarevo.app.loader.XGlide;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.widget.CustomLoadMoreView;
import com.drarevo.widget.MultiStateView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the View for FlashDetailsPresenterIml and as the adapter's load-more listener, so
 * the adapter calls onLoadMoreRequested once onSuccessData has attached this listener.
 */
public class FlashDetailsActivity extends BasemvpSkinActivity<FlashDetailsPresenterIml> implements FlashDetailsContruct.FlashDetailsView, BaseQuickAdapter.RequestLoadMoreListener {

    private ImageView mIvIcon;
    private TextView mTvDfb;
    private TextView mTvTime;
    private TextView mTvNewsTitle;
    private TextView mTvDetails;
    private ImageView mIvImageFlash;
    /**
     * Same instance that createPresenter returns; kept with its own type so the view can call its
     * request methods directly.
     */
    private FlashDetailsPresenterIml mPresenter;
    /**
     * The header holds the flash itself above the comments; the footer is attached only when the
     * first page has no comments.
     */
    private View viewHeader, viewFooter;
    @ViewById(R.id.ib_back)
    private ImageButton mIbBack;
    @ViewById(R.id.tv_title)
    private TextView mTvTitle;
    @ViewById(R.id.state_view)
    private MultiStateView mStateView;
    @ViewById(R.id.refresh)
    private CusPtrClassicFrameLayout mRefresh;
    @ViewById(R.id.rv_list)
    private RecyclerView mRvList;
    @ViewById(R.id.tv_comment)
    private TextView mTvComment;
    @ViewById(R.id.tv_share)
    private TextView mTvShare;
    @ViewById(R.id.tv_prise)
    private TextView mTvPrise;
    @ViewById(R.id.betl_comment)
    private BottomEditTextLayout mBetlComment;

    private RecyclerViewHelp mRecyclerViewHelp;
    private AdapterNewsComment mAdapter;
    /**
     * Current comment page, starting at 1: refreshData resets it to 1 and onLoadMoreRequested
     * increments it before each further request.
     */
    private int page;
    /**
     * Page size sent to the server; a page shorter than this is taken as the last one.
     */
    private int pageSize = 10;
    /**
     * Backs the adapter; onSuccessData replaces it wholesale with the first page, and the click
     * handlers read rows from it.
     */
    private List<CommetnDetailBean> list = new ArrayList<>();
    private static String TAG = "FlashDetailsActivity";
    /**
     * Intent extra key under which the caller passes the serialized NewsFlashBean that fills the
     * header before the details request returns.
     */
    public static String DETAILSEBEAN = "detailsbean";

    //快讯id
    private int mInfoId;
    //评论实体
    private CommetnDetailBean mComentRefeed;
    //回复的评论id
    private int mRefeedId = -1;
    //父评论用户id
    private String rootUserId = null;
    /**
     * Finished share image; while it is null, shareToAll only logs.
     */
    private volatile Bitmap bitmap;
    /**
     * Generation counter for share images: each build bumps it, and a background build stores its
     * result only if the counter still matches, so the newest request wins.
     */
    private volatile int shareGen;
    /**
     * URL of the first flash image, or null while none has been seen; getShareBitmap does nothing
     * without it.
     */
    private String shareImage = null;
    private String shareTitle;
    /**
     * Share count as text from the server, parsed as an int when a share succeeds.
     */
    private String shareNum;
    private String shareContent;
    private ShareUtil shareUtil;
    /**
     * Set after a successful comment, praise or share; finish posts EventFreshFlash only when it
     * is true.
     */
    private boolean isRefreshList;
    /**
     * Whether the user has already praised the flash; set only from the details response, and it
     * blocks a second praise tap.
     */
    private boolean isPraise;
    /**
     * Raw downloaded image that goes inside the share bitmap; it is only logged when sharing.
     */
    private volatile Bitmap shareBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash_details;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new FlashDetailsPresenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Inflated without a parent because the adapter adds them as header and footer rows.
        viewHeader = getLayoutInflater().inflate(R.layout.flash_details_header, null);
        viewFooter = getLayoutInflater().inflate(R.layout.flash_details_null, null);
        mIvIcon = (ImageView) viewHeader.findViewById(R.id.iv_icon);
        mTvDfb = (TextView) viewHeader.findViewById(R.id.tv_dfb);
        mTvTime = (TextView) viewHeader.findViewById(R.id.tv_time);
        mTvNewsTitle = (TextView) viewHeader.findViewById(R.id.tv_news_title);
        mTvDetails = (TextView) viewHeader.findViewById(R.id.tv_details);
        mIvImageFlash = (ImageView) viewHeader.findViewById(R.id.iv_image_flash);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterNewsComment(list, false, true);
        // The header shifts every comment row down by the header count in adapter positions.
        mAdapter.addHeaderView(viewHeader);
        mRvList.setAdapter(mAdapter);
        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));
        RefreshHeader header = new RefreshHeader(this);
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        // Pull-to-refresh is allowed only when the content is scrolled to the top; onRefreshBegin
        // waits 1000 ms before reloading, and onSuccessData ends the refresh animation.
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout ptrFrameLayout) {
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 1000);
            }
        });
        // onErrorInfo sets this error state when the details request fails; retry reloads
        // everything.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });
        mBetlComment.setIgnoreRecommendHeight(true);
        // The send button in the bottom box posts the text as a comment, or as a reply when a
        // comment was chosen.
        mBetlComment.setListener(this, new BottomEditTextLayout.OnButtonClickListener() {
            @Override
            public void sendMessage(String msg) {
                sendComment(msg);
            }
        });

        // Tapping a comment's text makes it the reply target: its id and user id are stored for
        // sendComment, and the input box opens with a reply hint. Tapping the avatar opens that
        // user's page.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_content:
                        mComentRefeed = list.get(position);
                        mRefeedId = Integer.parseInt(mComentRefeed.id);
                        rootUserId = mComentRefeed.userId;
                        initCommentListener(true);
                        break;
                    case R.id.iv_user:
                        Bundle bundle = new Bundle();
                        bundle.putString(UserJumpActivity.JUMPUSERID, list.get(position).userId);
                        startActivity(UserJumpActivity.class, bundle);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Also runs on pull-to-refresh, on error retry and after a successful comment; each run
        // refills the header from the intent extra, then requests the details and the first
        // comment page.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mInfoId = bundle.getInt(InfoDetailsActivity.INFOID);
            NewsFlashBean transBeam = (NewsFlashBean) bundle.getSerializable(DETAILSEBEAN);
            if (null != transBeam) initHeader(transBeam);
        }
        getInfo();
        refreshData();
    }

    /**
     * Fills the header from the bean passed by the caller so it shows at once; onSuccess later
     * overwrites the same views with server data. Unlike onSuccess, it neither sets isPraise nor
     * builds a text-only share bitmap.
     */
    private void initHeader(NewsFlashBean data) {
        if (data.tagInfo != null) {
            NewsFlashBean.TagInfoBean tagInfo = data.tagInfo;
            XGlide.with(this).fitCenter().load(tagInfo.imgUrl)
                    .isNoLoad(App.picstate).placeholder(R.mipmap.ic_icon).error(R.mipmap.ic_icon).into(mIvIcon);
            if (TextUtils.isEmpty(tagInfo.tagname)) {
                mTvDfb.setText(getString(R.string.quick_info));
            } else {
                mTvDfb.setText(tagInfo.tagname);
            }
        }
        // publishTime is taken as epoch milliseconds; a value of 0 or less leaves the time view
        // unchanged.
        if (data.publishTime> 0) {
            long rrr = data.publishTime;
            Date date = new Date(rrr);
            mTvTime.setText(DateGetUtils.dateToStringM(date));
        }
        mTvNewsTitle.setText(data.title);
        mTvDetails.setText(data.content);
        shareTitle = data.title;
        shareContent = data.content;
        // Only the first image is shown and shared, and finding one starts a background
        // share-bitmap build.
        if (data.imageUrls!=null&&data.imageUrls.size()>0&&data.imageUrls.get(0)!=null) {
            XGlide.with(this).fitCenter().load(data.imageUrls.get(0).imageUrl)
                    .isNoLoad(App.picstate).placeholder(R.drawable.thum_item_details_big).error(R.drawable.thum_item_details_big).into(mIvImageFlash);
            mIvImageFlash.setVisibility(View.VISIBLE);
            shareImage = data.imageUrls.get(0).imageUrl;
            getShareBitmap();
        } else {
            mIvImageFlash.setVisibility(View.GONE);
        }
        mTvShare.setText(data.shareNum);
        shareNum = data.shareNum;
        mTvPrise.setText(data.praiseNum);
        // Only the exact string "1" marks the praise button as selected.
        mTvPrise.setSelected("1".equals(data.isPraise));
        mTvComment.setText(data.commentNum);
        shareTitle = data.title;
        shareContent = data.content;
    }

    /**
     * Resets to page 1 and requests the first comment page.
     */
    private void refreshData() {
        page = 1;
        HttpParams params = ConstantParams.getCommentNewsParams(page, pageSize, mInfoId, App.id);
        mPresenter.getCommentData(params);
    }

    @Override
    public void onLoading() {

    }

    /**
     * The back key goes first to the comment box, which may use it to close itself; only when the
     * box does not use it is the screen finished, through finish so the refresh event is still
     * posted.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBetlComment.keyDown(event)) {
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the details response: with code 200 it refreshes the header, counters and share
     * fields; other codes and null are ignored.
     */
    @Override
    public void onSuccess(InfoDetailsBean bean) {
        if (null != bean) {
            if (bean.code == 200) {
                if (bean.obj.tagInfo != null) {
                    InfoDetailsBean.ObjBean.TagInfoBean tagInfo = bean.obj.tagInfo;
                    XGlide.with(this).fitCenter().load(tagInfo.imgUrl)
                            .isNoLoad(App.picstate).placeholder(R.mipmap.ic_icon).error(R.mipmap.ic_icon).into(mIvIcon);
                    if (TextUtils.isEmpty(tagInfo.tagname)) {
                        mTvDfb.setText(getString(R.string.quick_info));
                    } else {
                        mTvDfb.setText(tagInfo.tagname);
                    }
                }
                if (bean.obj.publishTime> 0) {
                    long rrr = bean.obj.publishTime;
                    Date date = new Date(rrr);
                    mTvTime.setText(DateGetUtils.dateToStringM(date));
                }
                mTvNewsTitle.setText(bean.obj.title);
                mTvDetails.setText(bean.obj.content);
                shareTitle = bean.obj.title;
                shareContent = bean.obj.content;
                // With an image, the share bitmap is built in the background. Without one,
                // shareGen is bumped so any pending image build is dropped, and a text-only bitmap
                // is built here on the calling thread.
                if (bean.obj.imageUrls!=null&&bean.obj.imageUrls.size()>0) {
                    XGlide.with(this).fitCenter().load(bean.obj.imageUrls.get(0).imageUrl)
                            .isNoLoad(App.picstate).placeholder(R.drawable.thum_item_details_big).error(R.drawable.thum_item_details_big).into(mIvImageFlash);
                    mIvImageFlash.setVisibility(View.VISIBLE);
                    shareImage = bean.obj.imageUrls.get(0).imageUrl;
                    getShareBitmap();
                } else {
                    mIvImageFlash.setVisibility(View.GONE);
                    shareGen++;
                    bitmap = ShareBitmap.getBitmapByView3(bean.obj.title, bean.obj.content, null);
                }
                mTvShare.setText(bean.obj.shareNum);
                shareNum = bean.obj.shareNum;
                mTvPrise.setText(bean.obj.praiseNum);
                mTvPrise.setSelected("1".equals(bean.obj.isPraise));
                mTvComment.setText(bean.obj.commentNum);
                // Feeds the praise click guard and the finish event; e.g. "1" gives true and "0"
                // gives false, and any value other than "0" counts as praised.
                isPraise = !"0".equals(bean.obj.isPraise);
                shareTitle = bean.obj.title;
                shareContent = bean.obj.content;
            }
        }
    }

    /**
     * Snapshots the image URL, title and content and takes a new generation number, then downloads
     * the image and composes the share bitmap on a new thread. E.g. initHeader starts generation 1
     * and onSuccess starts generation 2; if the first thread ends last, 1 no longer equals 2 and
     * its result is dropped.
     */
    private void getShareBitmap() {
        if (shareImage != null) {
            final String image = shareImage, title = shareTitle, content = shareContent;
            final int gen = ++shareGen;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap sb = ImageUtils.getBitMBitmap(image);
                    LogUtils.d(TAG,"获取到的图"+(sb==null));
                    Bitmap b = ShareBitmap.getBitmapByView3(title,content,sb);
                    LogUtils.d(TAG,"bitmap"+(b==null));
                    // The check and both stores happen under the activity's lock, so the image and
                    // the bitmap are kept as a pair from the same generation.
                    synchronized (FlashDetailsActivity.this) {
                        if (gen == shareGen) {
                            shareBitmap = sb;
                            bitmap = b;
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Requests the flash details for mInfoId with the current user id.
     */
    private void getInfo() {
        HttpParams params = ConstantParams.getInfoDetalisParams(mInfoId, App.id);
        mPresenter.getDetailsData(params);
    }

    /**
     * Appends a further page. A full page of 10 keeps load-more open; a page of 7 rows, an empty
     * page, a non-200 code or a null bean all end it.
     */
    @Override
    public void onSuccessMore(NewsComment bean) {
        if (null != bean) {
            if (bean.code == 200) {
                if (null != bean.obj && bean.obj.size() > 0) {
                    mAdapter.addData(bean.obj);
                    if (bean.obj.size() < pageSize)
                        mAdapter.loadMoreEnd(false);
                    else mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd(false);
                }
            } else {
                mAdapter.loadMoreEnd(false);
            }
        } else {
            mAdapter.loadMoreEnd(false);
        }
    }

    @Override
    public void onSuccessData(NewsComment bean) {
        // Ends the pull-to-refresh animation whatever the result.
        mRefresh.refreshComplete();
        if (null != bean)
            if (bean.code == 200) {
                // A non-empty first page attaches load-more, replaces the data, and ends load-more
                // at once if it has fewer than pageSize rows; an empty page shows the no-comments
                // footer instead. Every branch shows the content state.
                if (null != bean.obj && bean.obj.size() > 0) {
                    mAdapter.removeAllFooterView();
                    mAdapter.setOnLoadMoreListener(this, mRvList);
                    mAdapter.setLoadMoreView(new CustomLoadMoreView());
                    mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    list = bean.obj;
                    mAdapter.setNewData(list);
                    mAdapter.setEnableLoadMore(true);
                    if (list.size() < pageSize) mAdapter.loadMoreEnd(false);
                } else {
                    mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    mAdapter.removeAllFooterView();
                    mAdapter.addFooterView(viewFooter);
                }
            } else {
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                showTopYellowToast(bean.msg);
            }
        else mStateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    /**
     * After a successful comment everything is reloaded so the new comment and counters appear,
     * and the flag makes finish post the refresh event.
     */
    @Override
    public void onSuccessComment(CommentResult bean) {
        if (bean != null) {
            if (bean.code == 200) {
                initData();
                isRefreshList = true;
            } else
                showTopYellowToast(bean.msg);
        }
    }

    /**
     * After a successful praise only the details are reloaded, which updates the praise count and
     * isPraise.
     */
    @Override
    public void onSuccessPraise(CommentResult bean) {
        if (bean != null) {
            if (bean.code == 200) {
                isRefreshList = true;
                getInfo();
            } else
                showTopYellowToast(bean.msg);
        }
    }

    @Override
    public void onError(int code, String msg) {

    }

    /**
     * A failed details request switches to the error view, whose retry calls initData.
     */
    @Override
    public void onErrorInfo(int code, String msg) {
        mStateView.setViewState(MultiStateView.ViewState.ERROR);
    }

    /**
     * The adapter calls this when the list nears its end; the next page number is sent, and the
     * answer arrives in onSuccessMore.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        HttpParams params = ConstantParams.getCommentNewsParams(page, pageSize, mInfoId, App.id);
        mPresenter.getCommentDataMore(params);
    }

    /**
     * 显示评论输入框
     */
    private void initCommentListener(boolean user) {
        // This only opens the box; if it is already visible, only the hint is updated.
        if (mBetlComment.getVisibility() != View.VISIBLE)
            mBetlComment.setVisibility(View.VISIBLE);
        // Default hint for a top-level comment; when user is true it is replaced by a reply hint
        // with the target's user name.
        mBetlComment.getEditText().setHint("发表伟大评论");
        if (user)
            mBetlComment.getEditText().setHint(getString(R.string.answer) + mComentRefeed.userName + getString(R.string.answer_comment));
    }

    @OnClick(R.id.ib_back)
    private void ibBackClick() {
        finish();
    }

    @OnClick(R.id.tv_share)
    private void tvShareClick() {
        shareToAll(null);
    }

    /**
     * Praises the flash itself. It needs a login and is blocked once isPraise is true. The third
     * parameter is 1 here, while receivePraise passes 2 together with the comment's user id and
     * id.
     */
    @OnClick(R.id.tv_prise)
    private void tvPriseClick() {
        if (isLogin()) {
            if (isPraise) {
                showTopYellowToast(getString(R.string.praise_already));
                return;
            }
            HttpParams p = ConstantParams.getPraiseParams(App.id, mInfoId, 1, null,null,null);
            mPresenter.praiseComment(p);
        }
    }

    @OnClick(R.id.tv_comment)
    private void tvCommentClick() {
        // Clearing the reply target before the box opens makes the next send a top-level comment.
        if (isLogin()) {
            rootUserId = null;
            mRefeedId = -1;
            initCommentListener(false);
        }
    }

    /**
     * 提交评论
     */
    private void sendComment(String comment) {
        // Uses the reply target left by the last tap, or -1 and null for a top-level comment.
        HttpParams p = ConstantParams.submitComment(mInfoId, App.id, rootUserId, mRefeedId, comment);
        mPresenter.submitComment(p);
    }

    /**
     * 回传 友盟回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can finish its callback flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);//友盟回调
    }

    /**
     * 分享
     */
    private void shareToAll(@Nullable SHARE_MEDIA platform) {
        // Returns while no title is known yet; initHeader or onSuccess sets shareTitle.
        if (shareTitle == null) {
            return;
        }
        LogUtils.d(TAG,"分享获取的bitmap"+(shareBitmap==null));
        if (bitmap != null) {
            UMImage image = new UMImage(this, bitmap);//bitmap文件
            // The same image serves as its own thumbnail.
            image.setThumb(image);
            shareUtil = new ShareUtil.Builder()
                    .setActivity(this)
                    .setImage(image)
                    .setStatisticsNewsFlashId("" + mInfoId)
                    .setStatisticsNewsType("4")
                    .setNeedCallBack(new ShareUtil.ShareResult() {
                        @Override
                        public void shareSuccess() {
                            isRefreshList = true;
                            showTopYellowToast("分享成功");
                            if (shareNum != null) {
                                // Shows the server count plus one; e.g. "12" becomes "13". This
                                // displayed text is what finish later posts.
                                int i = Integer.parseInt(shareNum) + 1;
                                mTvShare.setText("" + i);
                            }
                        }

                        @Override
                        public void shareFail() {

                        }

                        @Override
                        public void shareCancle() {

                        }
                    })
                    .builde();
            shareUtil.shareToAll();
        } else {
            LogUtils.i(TAG, "DrawingCache=null");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from a share target, hidePd is called on the last ShareUtil.
        if (shareUtil != null) {
            shareUtil.hidePd();
        }
    }

    /**
     * The event is posted after super.finish with the counters as displayed, so a list screen can
     * update this flash's row.
     */
    @Override
    public void finish() {
        super.finish();
        if (isRefreshList) {
            EventFreshFlash event = new EventFreshFlash();
            event.setNewsId(mInfoId);
            event.setShareNum(mTvShare.getText().toString());
            event.setPraiseNum(mTvPrise.getText().toString());
            event.setCommentNum(mTvComment.getText().toString());
            event.setIsPraise(isPraise ? "1" : "0");
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole activity life so receivePraise gets EventPraise; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread for praise requests raised from comment rows. It acts only when the
     * event comes from this flash screen and the user is logged in. An already-praised comment
     * shows a toast, a login-needed event opens the login screen, and otherwise the comment is
     * praised.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePraise(EventPraise event) {
        if (event != null) {
            if (event.isFlashJump() && isLogin()) {
                if (event.isPraised())
                    showTopYellowToast(getString(R.string.praise_already));
                else if (event.isInfoLogin())
                    startActivity(LoginActivity.class, null);
                else {
                    int k = event.getPositionInfo() - mAdapter.getHeaderLayoutCount();
                    // getPositionInfo() is the row's place in the list view, which counts the
                    // flash header; without it, it is the index into list of the comment whose
                    // user id and id are sent.
                    HttpParams p = ConstantParams.getPraiseParams(App.id, mInfoId, 2, list.get(k).userId, list.get(k).id,null);
                    mPresenter.praiseComment(p);
                }
            }
        }
    }

}
