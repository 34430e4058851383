/*
 * Shows the system messages as a paged list with pull-to-refresh and load-more on scroll. initData
 * resets page to 1 and asks the presenter for the first page. onLoadMoreRequested raises page and
 * asks for the next one. The presenter answers through onSuccess, which replaces the list,
 * onSuccessMore, which appends to it, or onError, which both share. Because of that shared error
 * path, the page field is state shared by both flows. onError reads it to tell a failed load-more
 * from a failed first page, and a MultiStateView switches between content, empty and error views.
 */
package com.zaltefen.springrain.ui.activity.userset.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.message.adapter.AdapterMessage;
import com.zaltefen.springrain.ui.activity.userset.message.bean.MessageBean;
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

/**
 * 我的消息 -- 系统消息
 */

public class MyMessageActivity extends BasemvpSkinActivity<MyMessagePrestenterIml> implements MyMessageContruct.MyMessageView, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Typed reference to the presenter, set in createPresenter, so the activity can call its
     * request methods directly.
     */
    private MyMessagePrestenterIml mPresenter;
    private RecyclerView mRvList;
    private CusPtrClassicFrameLayout mRefresh;
    private MultiStateView mStateView;
    private LinearLayoutManager mManager;
    private AdapterMessage mAdapter;
    /**
     * Backing list for the adapter; a successful first-page response replaces it with the response
     * list.
     */
    private List<MessageBean.ObjBean> list = new ArrayList<>();
    private RecyclerViewHelp mRecyclerViewHelp;
    /**
     * Sent with every request and compared with the returned count to decide whether more pages
     * may exist.
     */
    private int pageSize = 10;
    /**
     * Current 1-based page; initData sets it to 1, load-more increments it and a failed load-more
     * rolls it back.
     */
    private int page;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new MyMessagePrestenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        initTitleNobar(getString(R.string.system_message));
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) findViewById(R.id.refresh);
        mStateView = (MultiStateView) findViewById(R.id.state_view);

        mManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterMessage(R.layout.item_system_message,list);
        mAdapter.setOnLoadMoreListener(this,mRvList);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRvList.setAdapter(mAdapter);

        mRecyclerViewHelp = new RecyclerViewHelp();

        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager,mRvList,0));

        final RefreshHeader mHeader = new RefreshHeader(this);
        mRefresh.setHeaderView(mHeader);
        mRefresh.addPtrUIHandler(mHeader);
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the content cannot scroll further up, so pulling
                // mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload starts 1000 ms after the pull; the header keeps animating until
                // onSuccess or onError calls refreshComplete.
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
                // Reloading from the error view restarts at page 1, the same as a pull-to-refresh.
                initData();
            }
        });

        // 友盟统计
        App.umStatistics("L2_",getString(R.string.system_message));
    }

    @Override
    protected void initData() {
        // Resetting to 1 makes a refresh discard any pages loaded so far, and makes a failure
        // count as a first-page failure in onError.
        page = 1;
        HttpParams params = ConstantParams.getMessageParam(App.id,page,pageSize);
        mPresenter.getMessageData(params);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(MessageBean messageBean) {
        // Called before any check so the refresh header stops on every outcome, including a null
        // or non-200 response.
        mRefresh.refreshComplete();

        if (messageBean!=null){
            if (messageBean.code==200){
                if (messageBean.obj!=null&&messageBean.obj.size()>0){
                    mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    list = messageBean.obj;
                    mAdapter.setNewData(list);
                    // Load-more is re-enabled for the new list; with a page size of 10, a first
                    // response of 7 items marks the list as ended so no second request is made.
                    mAdapter.setEnableLoadMore(true);
                    if (list.size()<pageSize){
                        mAdapter.loadMoreEnd(false);
                    }

                }else {
                    // A 200 response with a null or empty list shows the empty view, and page
                    // stays at 1.
                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }

            }else {
                mStateView.setViewState(MultiStateView.ViewState.ERROR);
                // For a non-200 code the server's own message is shown on top of the error view.
                showTopYellowToast(messageBean.msg);
            }

        }else {
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
        }

    }

    @Override
    public void onSuccessMore(MessageBean messageBean) {
        if (messageBean!=null){
            if (messageBean.code==200){
                if (messageBean.obj!=null&&messageBean.obj.size()>0){
                    mAdapter.addData(messageBean.obj);
                    // A full page (10 of 10) means more may follow, so loading is only marked
                    // complete; a short page such as 4 ends paging.
                    if (messageBean.obj.size()<pageSize){
                        mAdapter.loadMoreEnd(false);
                    }else {
                        mAdapter.loadMoreComplete();
                    }

                }else {
                    // Empty, non-200 or null load-more responses all end paging instead of
                    // offering a retry, and page is not rolled back.
                    mAdapter.loadMoreEnd(false);
                }

            }else {
                mAdapter.loadMoreEnd(false);
            }

        }else {
            mAdapter.loadMoreEnd(false);
        }

    }

    @Override
    public void onError(int code, String msg) {
        mRefresh.refreshComplete();
        // page above 1 means a load-more failed: e.g. page 3 fails, page becomes 2, and the retry
        // increments it back to 3. Otherwise the first page failed and the error view is shown.
        if (page>1){
            page = page-1;
            mAdapter.loadMoreFail();
        }else {
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request so the parameters carry the new page; onError undoes this
        // on failure.
        page = page+1;
        HttpParams params = ConstantParams.getMessageParam(App.id,page,pageSize);
        mPresenter.getMessageMore(params);
    }
}
