/*
 * Shows a list of honours handed in by the caller through setData(List), with no network request.
 * initView builds the adapter over that list, turns load-more off and shows the content state at
 * once. initData, also called by the error-reload listener, then switches to the empty state when
 * the list is null or empty.
 */
package com.zaltefen.springrain.ui.fragment.match.data;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.activity.match.bean.HonorlistBean;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterHonor;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.widget.CustomLoadMoreView;
import com.drarevo.widget.MultiStateView;

import java.util.List;

public class HonorFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

	private RecyclerView mRvList;
	private CusPtrClassicFrameLayout mRefresh;
	private MultiStateView mStateView;
	private int userId;
	private int page;
	private static String TAG = "DfbFragment";
	private RecyclerViewHelp mRecyclerViewHelp;
	private LinearLayoutManager mManager;
	private AdapterHonor mAdapter;
	private List<HonorlistBean> honorlist;

	/**
	 * Must be called before initView, because the adapter is built over whatever list is held at
	 * that moment. Returns this so it can be chained after construction.
	 */
	public HonorFragment setData(List<HonorlistBean> honorlist) {
		this.honorlist = honorlist;
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_main_infomation;
	}

	@Override
	protected void initView(View rootView, ViewGroup container, Bundle savedInstanceState) {
		mRvList = rootView.findViewById(R.id.rv_list);
		mRefresh = rootView.findViewById(R.id.refresh);
		mStateView = rootView.findViewById(R.id.state_view);
		mManager = new LinearLayoutManager(mActivity);
		mRvList.setLayoutManager(mManager);
		mAdapter = new AdapterHonor(R.layout.item_honor, honorlist);
		// The load-more listener is registered, but the next lines turn load-more off, so
		// scrolling to the end does not trigger onLoadMoreRequested.
		mAdapter.setOnLoadMoreListener(this, mRvList);
		mAdapter.setLoadMoreView(new CustomLoadMoreView());
		mAdapter.setEnableLoadMore(false);
		mRvList.setAdapter(mAdapter);
		mRecyclerViewHelp = new RecyclerViewHelp();
		RecyclerViewHelp.RecyclerViewListener listener = mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0);
		mRvList.addOnScrollListener(listener);
		mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
			@Override
			public void reload() {
				initData();
			}
		});
		mRefresh.refreshComplete();
		// Content is shown unconditionally here; initData can later replace it with the empty
		// state.
		mStateView.setViewState(MultiStateView.ViewState.CONTENT);
	}

	private void setData() {
		// A null list or size 0 gives EMPTY; any other list leaves the view state unchanged.
		if (honorlist == null || honorlist.size() <= 0) {
			mStateView.setViewState(MultiStateView.ViewState.EMPTY);
			return;
		}
	}


	@Override
	protected void initData() {
		setData();
	}

	@Override
	public void onLoadMoreRequested() {
		page++;
	}
}
