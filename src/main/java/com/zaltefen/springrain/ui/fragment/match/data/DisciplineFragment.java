/*
 * Shows a competition's discipline table, with columns headed yellow card and red card, filled
 * from one server request. initView reads the competition id and season from the arguments and
 * binds the adapter to listNews. setData posts the request. A successful reply goes through
 * parserHomeSearch into the adapter, and an error picks the error or empty state. initData and the
 * error-reload listener both start a load through setData.
 */
package com.zaltefen.springrain.ui.fragment.match.data;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterShooter;
import com.zaltefen.springrain.ui.fragment.bean.ShooterList;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.widget.MultiStateView;

import java.util.ArrayList;
import java.util.List;

public class DisciplineFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

	private RecyclerView mRvList;
	private CusPtrClassicFrameLayout mRefresh;
	private MultiStateView mStateView;

	private int userId;
	private String mCompid, mCompSeason;
	private int page;
	/**
	 * LOG TAG
	 */
	private static String TAG = DisciplineFragment.class.getSimpleName();
	private List<ShooterList.RowsBean> listNews = new ArrayList<>();
	private RecyclerViewHelp mRecyclerViewHelp;
	private LinearLayoutManager mManager;
	private AdapterShooter mAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_shooter;
	}

	@Override
	protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
		// With no arguments, mCompid and mCompSeason stay null and are passed to getCompParams as
		// null.
		Bundle arguments = getArguments();
		if (arguments != null) {
			mCompid = arguments.getString(MatchDetailsActivity.COMPID);
			mCompSeason = arguments.getString(MatchDetailsActivity.COMPSEASON);
		}
		TextView tv_title_shoot = (TextView) view.findViewById(R.id.tv_title_shoot);
		TextView tv_title_point = (TextView) view.findViewById(R.id.tv_title_point);
		// The shared shooter layout is reused here, so its two column headers are relabelled for
		// card counts.
		tv_title_shoot.setText(getString(R.string.yellow_card));
		tv_title_point.setText(getString(R.string.red_card));
		mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
		mRefresh = (CusPtrClassicFrameLayout) view.findViewById(R.id.refresh);
		mStateView = (MultiStateView) view.findViewById(R.id.state_view);
		mManager = new LinearLayoutManager(mActivity);
		mRvList.setLayoutManager(mManager);
		// The adapter starts on the empty listNews; each load swaps in the server rows through
		// setNewData.
		mAdapter = new AdapterShooter(R.layout.item_shooter, listNews);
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
		App.umStatistics("D_",getString(R.string.home_match)+"_"+ getString(R.string.data)+"_" + getString(R.string.discipline));
	}

	private void setData() {
		// Every load resets to the first page, so a reload or refresh always fetches page 1 again.
		page =1;
		HttpParams compParams = ConstantParams.getCompParams(page, mCompid, mCompSeason);
		// Tagging the request with this fragment lets OkGo find or cancel it by tag.
		OkGo.<ShooterList>post(ConstantParams.DISCIPLINEURL)
				.tag(this)
				.params(compParams)
				.execute(new JsonCallback<ShooterList>() {

					@Override
					public void onFinish() {
						super.onFinish();
						// Stops the pull-to-refresh indicator when the request finishes, whatever
						// the outcome.
						mRefresh.refreshComplete();
					}

					@Override
					public void onSuccess(ShooterList getResult) {
						mStateView.setViewState(MultiStateView.ViewState.CONTENT);
						parserHomeSearch(getResult);
					}

					@Override
					public void onError(int code, String msg) {
						LogUtils.d(TAG, "访问结束" +
								"" + "onError" + code + msg);
						// Code -1 shows the error view, where reload calls initData; any other
						// error code shows the empty view.
						if (code == -1) {
							mStateView.setViewState(MultiStateView.ViewState.ERROR);
						} else {
							mStateView.setViewState(MultiStateView.ViewState.EMPTY);
						}
					}
				});
	}

	private void parserHomeSearch(ShooterList data) {
		if (data != null) {
			// Only code 200 fills the list. A null result or any other code switches the CONTENT
			// state set in onSuccess to EMPTY.
			if (data.code == 200) {
					listNews = data.rows;
					mAdapter.setNewData(listNews);
			} else {
				mStateView.setViewState(MultiStateView.ViewState.EMPTY);
			}
		} else {
			mStateView.setViewState(MultiStateView.ViewState.EMPTY);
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
