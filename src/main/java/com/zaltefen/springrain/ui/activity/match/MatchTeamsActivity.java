/*
 * Shows a team points ranking for one competition and season, read from the launching intent's
 * extras. It reuses the message list layout, fills a RecyclerView through AdapterTeamRank, and
 * asks MatchTeamsPresenterIml for page 1 whenever data is needed. Pull-to-refresh waits one second
 * before reloading, and the error state's reload button reloads at once. The presenter calls back
 * onLoading, then onSuccess or onError. Those callbacks end the refresh animation, hide progress
 * and set the MultiStateView to content, empty or error.
 */
package com.zaltefen.springrain.ui.activity.match;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterTeamRank;
import com.zaltefen.springrain.ui.fragment.bean.TeanRankingData;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.widget.MultiStateView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分排行
 */

public class MatchTeamsActivity extends BasemvpSkinActivity<MatchTeamsPresenterIml> implements MatchTeamsConTract.MatchTeamsView {

    private RecyclerView mRvList;
    private CusPtrClassicFrameLayout mRefresh;
    /**
     * Backing list handed to the adapter; parserHomeSearch replaces this reference with each
     * response's rows rather than filling it.
     */
    private List<TeanRankingData.RowsBean> list = new ArrayList<>();
    private AdapterTeamRank mAdapter;
    private LinearLayoutManager mManager;
    private RecyclerViewHelp mRecyclerViewHelp;
    /**
     * Kept as a typed reference so initData can call getInfo without casting the base presenter.
     */
    private MatchTeamsPresenterIml mPresenter;
    private MultiStateView mStateView;
    /**
     * Competition id and season from the intent extras; they stay null if the activity was started
     * without extras and are passed to the request that way.
     */
    private String mCompid;
    private String mCompSeason;

    @Override
    protected int getLayoutId() {
        // Reuses the message list layout, which supplies rv_list, refresh and state_view.
        return R.layout.activity_my_message;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Stored in mPresenter and returned to the base activity.
        mPresenter = new MatchTeamsPresenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras!=null) {
            mCompid = extras.getString(MatchDetailsActivity.COMPID);
            mCompSeason = extras.getString(MatchDetailsActivity.COMPSEASON);
        }
        initTitleNobar(getString(R.string.ranking));
        mRvList = ((RecyclerView) findViewById(R.id.rv_list));
        mRefresh = ((CusPtrClassicFrameLayout) findViewById(R.id.refresh));
        mStateView = ((MultiStateView) findViewById(R.id.state_view));

        mManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterTeamRank(R.layout.item_team, list, true);
        mRvList.setAdapter(mAdapter);
        mRecyclerViewHelp = new RecyclerViewHelp();
        // The helper's inner listener class is created with the outer mRecyclerViewHelp instance,
        // and is given the layout manager, the list and 0.
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0) );

        // The header is both the header view and a UI handler, so it can follow the pull progress
        // and the refresh state.
        RefreshHeader header = new RefreshHeader(this);
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        //下拉刷新
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Lets a refresh start only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads one second after the pull begins; refreshComplete is called later from
                // onSuccess or onError.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 1000);
            }
        });
        // The error state's reload reloads at once, without the one-second delay used by
        // pull-to-refresh.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // The ranking is always requested as page 1, so reloading replaces the whole list.
        int page = 1;
        HttpParams params = ConstantParams.getCompParams(page, mCompid, mCompSeason);
        mPresenter.getInfo(params);
    }


    @Override
    public void onLoading() {
        showPd();
    }

    @Override
    public void onSuccess(TeanRankingData teamList) {
        // Each result ends the progress dialog and the pull-to-refresh animation before the data
        // is checked.
        hidePd();
        mRefresh.refreshComplete();
        // CONTENT is set first and parserHomeSearch may override it, so an empty or null result
        // still ends in EMPTY or ERROR.
        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
        parserHomeSearch(teamList);
    }

    /**
     * Swaps the adapter data for the response rows; a non-null response with, for example, 0 rows
     * ends in EMPTY, and a null response ends in ERROR without touching the adapter.
     */
    private void parserHomeSearch(TeanRankingData teamList) {
        if (teamList != null) {
            list = teamList.rows;
            mAdapter.setNewData(list);

            if (list.size() == 0) {
                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }
        } else {
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    /**
     * Any request failure ends progress and refresh and shows ERROR, whose reload button calls
     * initData again.
     */
    @Override
    public void onError(int code, String error) {
        hidePd();
        mRefresh.refreshComplete();
        mStateView.setViewState(MultiStateView.ViewState.ERROR);
    }
}
