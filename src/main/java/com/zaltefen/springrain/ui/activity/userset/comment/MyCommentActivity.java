/*
 * Lists the comments fetched for App.id in pages of pageSize, with pull-to-refresh, load-more on
 * scroll and a delete action on each row. Each request goes through MyCommentPresenterIml, and
 * each result comes back through a MyCommentView callback: onSuccess for the first page,
 * onSuccessMore for later pages, onSuccessDelete after a delete and onError for any failure. The
 * fields page, list, mDetletePosition and isDeleting are shared by these callbacks, so a request
 * and its response must see the same values. The MultiStateView switches between the content,
 * empty and error states, and its error state can reload the first page.
 */
package com.zaltefen.springrain.ui.activity.userset.comment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.comment.adapter.AdapterMyComment;
import com.zaltefen.springrain.ui.activity.userset.comment.bean.CommentBean;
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

public class MyCommentActivity extends BasemvpSkinActivity<MyCommentPresenterIml> implements MyCommentContruct.MyCommentView, BaseQuickAdapter.RequestLoadMoreListener {
    private AdapterMyComment mAdapter;
    private RecyclerView mRvList;
    /**
     * Rows for the adapter. The adapter is built with this list, and onSuccess later replaces the
     * reference with the first page's list before handing it to setNewData.
     */
    private List<CommentBean.ObjBean> list = new ArrayList<>();
    private MyCommentPresenterIml mPresenter;
    private CusPtrClassicFrameLayout mRefresh;
    private LinearLayoutManager mManager;
    private RecyclerViewHelp mRecyclerViewHelp;
    /**
     * Number of the last requested page, starting at 1. initData resets it, onLoadMoreRequested
     * increments it, and onError steps it back after a failed load-more.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Row index saved when delete was tapped. deleteComment and onSuccessDelete both read it, so
     * it must still match the same row when the response arrives.
     */
    private int mDetletePosition;
    /**
     * True while a delete request is pending. A tap on any delete button is ignored until
     * onSuccessDelete or onError clears it.
     */
    private boolean isDeleting;
    private MultiStateView mStateView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_comment;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new MyCommentPresenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleNobar(getString(R.string.my_comment));
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) findViewById(R.id.refresh);
        mStateView = (MultiStateView) findViewById(R.id.state_view);
        mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterMyComment(list);
        mAdapter.setOnLoadMoreListener(this, mRvList);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRvList.setAdapter(mAdapter);
        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));
        final RefreshHeader header = new RefreshHeader(this);
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        // A pull starts a refresh only when the content can be pulled down, that is when the list
        // is at its top, as PtrDefaultHandler reports.
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Reloads page 1 after 1000 ms. The header is closed later by refreshComplete in
                // onSuccess or onError.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 1000);
            }
        });
        // From the error state, reload asks for the first page again.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_news: {
                        Bundle bundle = new Bundle();
                        // newsId is parsed as a decimal int for the details screen. A non-numeric
                        // value throws NumberFormatException here.
                        bundle.putInt(InfoDetailsActivity.INFOID, Integer.parseInt(list.get(position).newsId));
                        startActivity(InfoDetailsActivity.class, bundle);
                    }
                    break;
                    case R.id.tv_delete:
                        if (!isDeleting) {
                            isDeleting = true;
                            // The tapped position is saved so the delete response can remove that
                            // same row.
                            mDetletePosition = position;
                            deleteComment();
                        }
                        break;
                }
            }
        });
        App.umStatistics("L2_", getString(R.string.my_comment));
    }

    /**
     * Builds the delete parameters from App.id and the id of the row at mDetletePosition. That
     * position must still be valid in list when this runs.
     */
    private void deleteComment() {
        HttpParams params = ConstantParams.getDeleteParam(App.id, list.get(mDetletePosition).id);
        mPresenter.deleteComment(params);
    }

    @Override
    protected void initData() {
        // A full reload always restarts at page 1, so the next load-more asks for page 2.
        page = 1;
        HttpParams params = ConstantParams.getCommentParams(page, pageSize, App.id);
        mPresenter.getCommentData(params);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(CommentBean commentBeanResult) {

        // The refresh header is closed first, for every outcome, including a first load that was
        // not started by a pull.
        mRefresh.refreshComplete();
        if (commentBeanResult != null) {

            if (commentBeanResult.code == 200) {
                // Code 200 with at least one item shows the content. Code 200 with a null or empty
                // list shows the empty state. Any other code shows the error state and the
                // server's msg.
                if (commentBeanResult.obj != null && commentBeanResult.obj.size() > 0) {
                    mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    list = commentBeanResult.obj;
                    mAdapter.setNewData(list);
                    mAdapter.setEnableLoadMore(true);
                    // A first page shorter than pageSize means there is nothing more to load. With
                    // pageSize 10 and 7 items, load-more ends at once. With exactly 10 items it
                    // stays enabled, and the next scroll asks for page 2.
                    if (list.size() < pageSize) {
                        mAdapter.loadMoreEnd(false);
                    }
                } else {
                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            } else {
                mStateView.setViewState(MultiStateView.ViewState.ERROR);
                showTopYellowToast(commentBeanResult.msg);
            }
        } else {
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
        }

    }

    @Override
    public void onSuccessDelete(CommentResult commentResult) {
        isDeleting = false;
        if (commentResult != null) {
            if (commentResult.code == 200) {
                // The row is removed locally at the saved position instead of reloading the list.
                list.remove(mDetletePosition);
                mAdapter.notifyDataSetChanged();
            } else {
                showTopYellowToast(commentResult.msg);
            }
        }
    }

    @Override
    public void onSuccessMore(CommentBean commentBeanResult) {
        // Appends a later page. Load-more continues only when code is 200 and exactly pageSize
        // items arrived. A short page, an empty or null list, another code or a null result all
        // end it.
        if (commentBeanResult != null) {
            if (commentBeanResult.code == 200) {
                if (commentBeanResult.obj != null && commentBeanResult.obj.size() > 0) {
                    mAdapter.addData(commentBeanResult.obj);
                    if (commentBeanResult.obj.size() < pageSize) {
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
    public void onError(int code, String msg) {

        // onError is shared by all three requests, so it resets the state each one may have set:
        // the refresh header, the delete guard and, when a load-more was running, the page
        // counter.
        mRefresh.refreshComplete();
        showTopYellowToast(msg);
        isDeleting = false;
        if (mAdapter.isLoading()) {
            // Undoing the increment from onLoadMoreRequested makes a retry ask for the same page.
            // A failed request for page 3 leaves page at 2, so the next load-more asks for 3
            // again.
            page--;
            mAdapter.loadMoreFail();
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // page is incremented before the request so the request carries the next page number.
        page++;
        HttpParams params = ConstantParams.getCommentParams(page, pageSize, App.id);
        mPresenter.getCommentDataMore(params);
    }
}
