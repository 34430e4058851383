/*
 * Shows player statistics for a competition in two lists: a list of category titles, and the
 * player rows for the selected category. initData posts for the titles. On success it stores them
 * and calls getDataList(0), which marks the chosen title, sets the header text, and fetches that
 * category's rows by GET, using the title's nameEng as the type. isGettingData drops title clicks
 * while a category request is running. Two MultiStateViews report the title request and the list
 * request separately, and their reload hooks repeat the titles request or the selected category.
 */
package com.zaltefen.springrain.ui.fragment.match.data;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.PlayerDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterPlayerList;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterTitle;
import com.zaltefen.springrain.ui.fragment.bean.ListDataBean;
import com.zaltefen.springrain.ui.fragment.bean.ListTitleData;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.widget.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 比赛的-球员
 */

public class PlayerFragment extends BaseFragment {

    private static String                     TAG                = "PlayerFragment";
    private        RecyclerViewHelp           mRecyclerViewHelpTitle;
    private        LinearLayoutManager        mManagerTitle;
    private        RecyclerView               mRvListTitle;
    private        RecyclerViewHelp           mRecyclerViewHelp;
    private        LinearLayoutManager        mManager;
    private        RecyclerView               mRvList;
    private        AdapterTitle               mAdapterTitle;
    /**
     * Replaced by the reply's rows in getTitle, so this field and the title adapter share one
     * list. The isSelect flag on its items marks the current category.
     */
    private        List<ListTitleData.RowsBean>    listNewsTitle       = new ArrayList<ListTitleData.RowsBean>();
    /**
     * Replaced by each category reply. Child-click positions index into it, so it must stay the
     * same list the adapter shows.
     */
    private        List<ListDataBean.GoalBean>     listNews = new ArrayList<ListDataBean.GoalBean>();
    private        AdapterPlayerList          mAdapter;
    private        String                     mCompid;
    private        String                     mCompSeason;
    private        MultiStateView             mStateView;
    private        MultiStateView             mStateViewList;
    private        boolean                    isGettingData;//当前是否正在获取数据
    private        TextView                   tv_total;
    private        int                        userId;
    private        int                        page;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        //接收Activity传递过来的值
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCompid = arguments.getString(MatchDetailsActivity.COMPID);
            mCompSeason = arguments.getString(MatchDetailsActivity.COMPSEASON);
        }

        mRvListTitle = (RecyclerView) view.findViewById(R.id.rv_list_title);
        mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);
        mStateViewList = (MultiStateView) view.findViewById(R.id.state_view_list);
        tv_total = (TextView) view.findViewById(R.id.tv_total);
        // 初始化顶部标题
        mManagerTitle = new LinearLayoutManager(mActivity);
        mRvListTitle.setLayoutManager(mManagerTitle);
        mAdapterTitle = new AdapterTitle(R.layout.item_palye_title, listNewsTitle);
        mRvListTitle.setAdapter(mAdapterTitle);
        mRecyclerViewHelpTitle = new RecyclerViewHelp();
        /**
         *  给RecyclerView添加滑到底部的接口回调
         */
        mRvListTitle.addOnScrollListener(mRecyclerViewHelpTitle.new RecyclerViewListener(mManagerTitle, mRvListTitle, 0));
        // 初始化真正的列表
        mManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterPlayerList(R.layout.item_player_list, listNews);
        mRvList.setAdapter(mAdapter);
        mRecyclerViewHelp = new RecyclerViewHelp();
        /**
         *  给RecyclerView添加滑到底部的接口回调
         */
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));
        // Tapping a row's name opens the player details, and tapping its team opens the team
        // details. The id is turned into a string by concatenation, and the competition id and
        // season are passed along in both cases.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle;
                switch (view.getId()) {
                    case R.id.tv_rank_name:
                        bundle = new Bundle();
                        bundle.putBoolean(PlayerDetailsActivity.ISPLAYER, true);
                        bundle.putString(PlayerDetailsActivity.PLAYERID, "" + listNews.get(position).playId);
                        bundle.putString(MatchDetailsActivity.COMPID, mCompid);
                        bundle.putString(MatchDetailsActivity.COMPSEASON, mCompSeason);
                        startActivity(PlayerDetailsActivity.class, bundle);
                        App.umStatistics("L3_", getString(R.string.player) + "_" + listNews.get(position).playName);
                        break;
                    case R.id.tv_team_name:
                        bundle = new Bundle();
                        bundle.putString(TeamDetailsActivity.TEAMID, "" + listNews.get(position).clubId);
                        bundle.putString(MatchDetailsActivity.COMPID, mCompid);
                        bundle.putString(MatchDetailsActivity.COMPSEASON, mCompSeason);
                        startActivity(TeamDetailsActivity.class, bundle);
                        break;
                }
            }
        });

        mAdapterTitle.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Title clicks are ignored while a category request is in flight, so a new
                // category cannot be requested over a running one from the title list.
                if (!isGettingData) {
                    getDataList(position);
                }
            }
        });

        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });
        mStateViewList.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                // Retrying the list requests again the first title flagged isSelect. With no
                // titles, or none selected, it does nothing.
                if (listNewsTitle != null && listNewsTitle.size() > 0) {
                    for (int i = 0; i < listNewsTitle.size(); i++) {
                        if (listNewsTitle.get(i).isSelect) {
                            getDataList(i);
                            return;
                        }
                    }
                }
            }
        });
        App.umStatistics("D_", getString(R.string.home_match) + "_" + getString(R.string.data)  + "_"+ getString(R.string.shooter));
    }

    @Override
    protected void initData() {
        getTitle();
    }

    /**
     * 第一步:获取标题
     */
    private void getTitle() {
        // The competition id and season go into the URL itself, so the POST carries no parameters.
        final String url = ConstantParams.getPlayerListUrl(mCompid, mCompSeason);
        PostRequest<ListTitleData> request = OkGo.<ListTitleData>post(url)
                .tag(this);
        request.execute(new JsonCallback<ListTitleData>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(ListTitleData listTitleData) {
                // A non-200 reply shows the error state, from which the titles can be reloaded.
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // If rows is null, listNewsTitle becomes null and getDataList(0) ends in the empty
                // list state instead of sending a request.
                if (listTitleData != null && listTitleData.code == 200) {
                    listNewsTitle = listTitleData.rows;
                    mAdapterTitle.setNewData(listNewsTitle);
                    getDataList(0);
                } else {
                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d(TAG, "访问结束" + "onError" + code + msg);
                // Code -1 shows the error state with its reload hook. Any other error shows the
                // empty state, which has no reload from here.
                if (code == -1) {
                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }
        });
    }

    /**
     * 第二步:获取真正的数据 index 用于判断请求的数据
     *
     * @param index
     */
    private void getDataList(int index) {
        isGettingData = true;
        mStateViewList.setViewState(MultiStateView.ViewState.LOADING);
        // The "goal" category gets the score-and-point header, and every other category gets the
        // total header. With no titles, the total header is used.
        if (listNewsTitle != null && listNewsTitle.size() > 0 && TextUtils.equals("goal", listNewsTitle.get(index).nameEng)) {
            tv_total.setText(getString(R.string.score_and_point));
        } else {
            tv_total.setText(getString(R.string.total));
        }
        // 将选中的数据修改回来
        if (listNewsTitle != null && listNewsTitle.size() > 0) {
            // All flags are cleared before the chosen one is set, so exactly one title shows as
            // selected.
            for (int i = 0; i < listNewsTitle.size(); i++) {
                listNewsTitle.get(i).isSelect = false;
            }
            listNewsTitle.get(index).isSelect = true;
            mAdapterTitle.notifyDataSetChanged();
        }
        // 没有标题时无法确定请求类型
        if (listNewsTitle == null || listNewsTitle.size() <= index) {
            isGettingData = false;
            mStateViewList.setViewState(MultiStateView.ViewState.EMPTY);
            return;
        }
        // The title's English name is the type segment of the data URL. Example: the "goal" title
        // requests the goal list.
        String type = listNewsTitle.get(index).nameEng; // 用于数据请求的类型
        String listDataUrl = ConstantParams.getPlayerDataUrl(mCompid, mCompSeason, type);
        GetRequest<ListDataBean> request = OkGo.<ListDataBean>get(listDataUrl)
                .tag(this);
        request.execute(new JsonCallback<ListDataBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared here as well as in onSuccess and onError, so the flag is released on
                // every outcome.
                isGettingData = false;
            }

            @Override
            public void onSuccess(ListDataBean listDataBean) {
                isGettingData = false;
                // The list is shown first and then switched to EMPTY when the reply has no rows in
                // state.
                mStateViewList.setViewState(MultiStateView.ViewState.CONTENT);
                LogUtils.d(TAG, "获取到的数据" + (listDataBean == null) + (listDataBean == null || listDataBean.state == null));
                if (listDataBean != null && listDataBean.state != null && listDataBean.state.size() > 0) {
                    // Rows are replaced rather than appended. The list scrolls back to the top so
                    // the new category starts at its first row.
                    listNews = listDataBean.state;
                    LogUtils.d(TAG, "获取到的数据" + listNews.size());
                    mAdapter.setNewData(listNews);
                    mRvList.smoothScrollToPosition(0);
                } else {
                    mStateViewList.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }

            @Override
            public void onError(int code, String msg) {
                isGettingData = false;
                LogUtils.d(TAG, "访问结束" + "onError" + code + msg);
                // Same split as for the titles: code -1 allows a reload through the selected
                // title, and other errors show the empty state.
                if (code == -1) {
                    mStateViewList.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    mStateViewList.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }
        });
    }

}
