/*
 * Shows the paged comment list for one news item and lets the user post top-level comments, reply
 * to a comment and praise one. initView reads the news id, type and a picture flag from the
 * intent, then wires pull-to-refresh, error reload, item taps and the bottom input bar. initData
 * and onLoadMoreRequested build HttpParams and hand them to NewsCommentPresenterIml, whose results
 * come back through the NewsCommentView callbacks. The page counter, the list behind the adapter
 * and the reply target fields (mRefeedId, rootUserId, mComentRefeed) are shared between those
 * callbacks and the click handlers. Praise requests arrive as EventPraise over EventBus, so the
 * register call in onCreate is paired with unregister in onDestroy.
 */
package com.zaltefen.springrain.ui.activity.info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.event.EventPicControl;
import com.zaltefen.springrain.event.EventPraise;
import com.zaltefen.springrain.event.EventRefeshNewsComment;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.account.UserJumpActivity;
import com.zaltefen.springrain.ui.activity.info.adapter.AdapterNewsComment;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.info.bean.CommetnDetailBean;
import com.zaltefen.springrain.ui.activity.info.bean.NewsComment;
import com.zaltefen.springrain.ui.activity.login.LoginActivity;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.widget.emoji.BottomEditTextLayout;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.widget.CustomLoadMoreView;
import com.drarevo.widget.MultiStateView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsCommentActivity extends BasemvpSkinActivity<NewsCommentPresenterIml>
        implements NewsCommentContruct.NewsCommentView, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Intent extra keys read in initView: an int news id, a string type, and a boolean that
     * selects which EventBus event a successful comment posts.
     */
    public static String NEWSID = "newsid";
    public static String NEWSTYPE = "newstype";
    public static String ISPICSJUMP = "ispicsjump";
    private AdapterNewsComment mAdapter;
    /**
     * Data behind the adapter; the click handlers and praise() index into it by adapter position.
     * onSuccess reassigns it and passes the new list to setNewData.
     */
    private List<CommetnDetailBean> list = new ArrayList<>();
    private CusPtrClassicFrameLayout mRefresh;
    private BottomEditTextLayout mBetlComment;
    private RecyclerView mRvList;
    private LinearLayoutManager mManager;
    private RecyclerViewHelp mRecyclerViewHelp;
    private MultiStateView mStateView;

    /**
     * 1-based page number; initData resets it to 1 and onLoadMoreRequested increments it before
     * each further request.
     */
    private int page = 1;
    private int pageSize = 10;
    private int mNewsId;
    /**
     * Reply target: -1 with a null rootUserId makes sendComment post a top-level comment, and a
     * tap on a comment's text sets both from that comment.
     */
    private int mRefeedId = -1;
    private String mType;
    private CommetnDetailBean mComentRefeed;
    private boolean mIsPicsJump;
    /**
     * Id of the comment last sent for praise, kept so onSuccessPraise can put it into the refresh
     * event.
     */
    private String praiseConmmentId;
    private String rootUserId = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_comment_news;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Also kept in the typed mPresenter field so the request methods can be called without a
        // cast.
        mPresenter = new NewsCommentPresenterIml();
        return mPresenter;
    }

    private NewsCommentPresenterIml mPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.ib_comment_num).setVisibility(View.GONE);
        final TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.all_comment));
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without extras, mNewsId stays 0, mType null and mIsPicsJump false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mNewsId = extras.getInt(NEWSID);
            mType = extras.getString(NEWSTYPE);
            mIsPicsJump = extras.getBoolean(ISPICSJUMP);
        }
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) findViewById(R.id.refresh);
        mStateView = (MultiStateView) findViewById(R.id.state_view);

        mManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(mManager);
        // The adapter starts on the empty list; data arrives in onSuccess.
        mAdapter = new AdapterNewsComment(list, false, false);

        mAdapter.setOnLoadMoreListener(this, mRvList);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRvList.setAdapter(mAdapter);

        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));


        RefreshHeader header = new RefreshHeader(NewsCommentActivity.this);
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        mRefresh.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload runs after a 1000 ms delay; the header stays in its refreshing state
                // until onSuccess or onError calls refreshComplete.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 1000);
            }
        });

        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {

                initData();
            }
        });
        mBetlComment = (BottomEditTextLayout) findViewById(R.id.betl_comment);
        mBetlComment.setIgnoreRecommendHeight(true);

        mBetlComment.setListener(this, new BottomEditTextLayout.OnButtonClickListener() {
            @Override
            public void sendMessage(String str) {
                sendComment(str);
            }
        });

        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commenting needs App.isPhoneLogin, or both isLogin() and isBindPhone(). The
                // reply target is cleared so the next send is a top-level comment.
                if (App.isPhoneLogin || (isLogin() && isBindPhone())) {
                    rootUserId = null;
                    mRefeedId = -1;
                    initCommentListener(false);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_content:
                        if (App.isPhoneLogin || (isLogin() && isBindPhone())) {
                            // mRefeedId is parsed from the comment's id, which must be a decimal
                            // integer string or parseInt throws NumberFormatException; the
                            // replied-to user becomes rootUserId.
                            mComentRefeed = list.get(position);
                            mRefeedId = Integer.parseInt(mComentRefeed.id);
                            rootUserId = mComentRefeed.userId;
                            initCommentListener(true);
                        }
                        break;
                    case R.id.iv_user:
                        // An avatar tap opens the author's profile with no login check.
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
        // Always restarts at page 1, so a refresh, reload or post-submit refresh replaces the list
        // rather than appending to it.
        page = 1;
        HttpParams params = ConstantParams.getCommentNewsParams(page, pageSize, mNewsId, App.id);
        mPresenter.getCommentData(params);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(NewsComment newsComment) {
        // Called first so the refresh header stops whatever the outcome.
        mRefresh.refreshComplete();
        if (newsComment != null) {

            if (newsComment.code == 200) {

                if (newsComment.obj != null && newsComment.obj.size() > 0) {

                    mStateView.setViewState(MultiStateView.ViewState.CONTENT);

                    // The new page replaces the list and load more is re-enabled. A page shorter
                    // than pageSize, e.g. 7 of 10, marks the end at once, so no second request is
                    // made.
                    list = newsComment.obj;

                    mAdapter.setNewData(list);
                    mAdapter.setEnableLoadMore(true);
                    if (list.size() < pageSize) {
                        mAdapter.loadMoreEnd(false);
                    }
                } else {

                    // Code 200 with a null or empty obj shows the empty state.
                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);

                }
            } else {

                mStateView.setViewState(MultiStateView.ViewState.ERROR);

                showTopYellowToast(newsComment.msg);

            }
        } else {
            mStateView.setViewState(MultiStateView.ViewState.ERROR);

        }
    }

    /**
     * Appends a further page. A full page (10 items) calls loadMoreComplete so scrolling can
     * trigger the next page. A short page, an empty page, a non-200 code or a null result each
     * call loadMoreEnd(false).
     */
    @Override
    public void onSuccessMore(NewsComment newsComment) {
        if (newsComment != null) {

            if (newsComment.code == 200) {

                if (newsComment.obj != null && newsComment.obj.size() > 0) {
                    mAdapter.addData(newsComment.obj);
                    if (newsComment.obj.size() < pageSize) {
                        mAdapter.loadMoreEnd(false);
                    } else {
                        mAdapter.loadMoreComplete();
                    }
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
    public void onSuccessComment(CommentResult commentResult) {
        if (commentResult != null) {
            if (commentResult.code == 200) {
                showTopYellowToast(getString(R.string.comment_success));
                // On success the first page is reloaded, then one event is posted: EventPicControl
                // when mIsPicsJump is set, otherwise EventRefeshNewsComment carrying mNewsId.
                initData();
                if (mIsPicsJump) {
                    EventPicControl eventPicControl = new EventPicControl();
                    eventPicControl.setImageSend(true);
                    EventBus.getDefault().post(eventPicControl);
                } else {
                    EventRefeshNewsComment refeshNewsComment = new EventRefeshNewsComment();
                    refeshNewsComment.setRefeshNewsComment(true);
                    refeshNewsComment.setNewsid(mNewsId);
                    EventBus.getDefault().post(refeshNewsComment);
                }
            } else {

                showTopYellowToast(commentResult.msg);
            }
        }
    }

    @Override
    public void onSuccessPraise(CommentResult commentResult) {
        if (commentResult != null) {
            if (commentResult.code == 200) {
                EventRefeshNewsComment refeshNewsComment = new EventRefeshNewsComment();
                refeshNewsComment.setRefeshNewsCommentPraise(true);
                refeshNewsComment.setNewsid(mNewsId);
                refeshNewsComment.setPraiseConmmentId(praiseConmmentId);
                EventBus.getDefault().post(refeshNewsComment);
            } else {
                showTopYellowToast(commentResult.msg);
            }
            // The list reloads after any non-null praise response, whether or not the code was
            // 200.
            initData();
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Only the refresh header is stopped here; the load-more footer and the state view keep
        // their current state.
        mRefresh.refreshComplete();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is first offered to the input bar. If the bar consumes the event the screen stays;
        // otherwise it finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBetlComment.keyDown(event)) {
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, e.g. from 1 to 2 on the first load-more.
        page++;
        HttpParams params = ConstantParams.getCommentNewsParams(page, pageSize, mNewsId, App.id);
        mPresenter.getCommentDataMore(params);

    }

    private void sendComment(String info) {

        // rootUserId and mRefeedId decide whether this is a reply (set by a comment-text tap) or a
        // top-level comment (null and -1).
        HttpParams params = ConstantParams.submitComment(mNewsId, App.id, rootUserId, mRefeedId, info);
        mPresenter.submitComment(params);

    }

    private void initCommentListener(boolean isRefeed) {
        // An already visible bar is left untouched, hint included. Otherwise the bar is shown with
        // the default hint, which is replaced by a reply hint built from mComentRefeed's user name
        // when isRefeed is true.
        if (mBetlComment.getVisibility() == View.VISIBLE) return;
        mBetlComment.setVisibility(mBetlComment.getVisibility() == View.VISIBLE ?
                View.GONE : View.VISIBLE);
        mBetlComment.getEditText().setHint("发表伟大评论");
        if (isRefeed) {
            mBetlComment.getEditText().setHint(getString(R.string.answer) + mComentRefeed.userName + getString(R.string.answer_comment));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, and only events with isListJump act. Phone-login users get the
     * bind dialog. Logged-in users get a toast if the comment is already praised, or are sent to
     * LoginActivity when isListLogin is set; otherwise praise runs at getPositionList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePraise(EventPraise eventPraise) {
        if (eventPraise != null) {
            if (eventPraise.isListJump()) {
                if (App.isPhoneLogin) {
                    showThirdBindDialog();
                } else {
                    if (isLogin()) {
                        if (eventPraise.isPraised()) {
                            showTopYellowToast(getString(R.string.praise_already));
                        } else {
                            if (eventPraise.isListLogin()) {
                                startActivity(LoginActivity.class, null);
                            } else {
                                int positionList = eventPraise.getPositionList();
                                praise(positionList);
                            }
                        }
                    }
                }
            }
        }
    }

    private void praise(int position) {
        // Stores the comment id for onSuccessPraise, then sends the praise with the news id, the
        // comment's author and the comment id. The position must be a valid index into list.
        praiseConmmentId = list.get(position).id;
        HttpParams praiseParams = ConstantParams.getPraiseParams(App.id, mNewsId, 2, list.get(position).userId,
                list.get(position).id, null);
        mPresenter.praiseComment(praiseParams);
    }
}
