/*
 * Shows team statistics for one competition season as two linked lists: a column of category tabs
 * and a list of teams for the selected tab. initData posts for the tabs, and a successful reply
 * marks the first tab and fetches its rows. Tapping another tab fetches that category, but the
 * isGettingData flag drops taps until the current fetch ends. Competition id and season come from
 * the fragment arguments; they go into both request URLs and on to the team details screen when a
 * team is tapped. One state view covers the tabs request and a second covers the team list, so
 * each can fail and reload on its own.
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
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterTeamList;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterTitle;
import com.zaltefen.springrain.ui.fragment.bean.ListDataBean;
import com.zaltefen.springrain.ui.fragment.bean.ListTitleData;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.widget.MultiStateView;

import java.util.ArrayList;
import java.util.List;

public class TeamFragment extends BaseFragment {

    private static String TAG = "TeamFragment";

    /**
     * Backs the team adapter and is replaced by each successful reply. The item click handler
     * reads rows from it by position, so it must stay the list the adapter shows.
     */
    private List<ListDataBean.GoalBean> listNews = new ArrayList<>();

    private AdapterTeamList mAdapter;
    private AdapterTitle mAdapterTitle;
    private LinearLayoutManager mManager;
    private LinearLayoutManager mManagerTitle;
    private RecyclerViewHelp mRecyclerViewHelp;
    private RecyclerViewHelp mRecyclerViewHelpTitle;
    private RecyclerView mRvList;
    private RecyclerView mRvListTitle;
    private MultiStateView mStateView;
    private MultiStateView mStateViewList;
    private int userId;
    private String mCompid;
    private String mCompSeason;
    /**
     * Tab rows from the tabs reply. Their isSelect flags mark the current tab, which the list
     * reload handler looks up to know what to refetch.
     */
    private List<ListTitleData.RowsBean> listNewsTitle;
    private int page;
    private TextView tv_total;
    /**
     * True from the start of getDataList until its request ends or it returns early. Tab taps are
     * ignored while it is set.
     */
    private boolean isGettingData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player;
    }

    @Override
    protected void initView(View view, final ViewGroup container, final Bundle savedInstanceState) {
        // Without arguments, mCompid and mCompSeason stay null and are still used to build both
        // request URLs.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCompid = arguments.getString(MatchDetailsActivity.COMPID);
            mCompSeason = arguments.getString(MatchDetailsActivity.COMPSEASON);
        }
        mRvListTitle = (RecyclerView) view.findViewById(R.id.rv_list_title);
        mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);
        mStateViewList = (MultiStateView) view.findViewById(R.id.state_view_list);

        TextView tv_team_type = (TextView) view.findViewById(R.id.tv_team_type);
        // The type heading shows the team label, and the team title column is hidden with
        // INVISIBLE, so it keeps its space in the row layout.
        tv_team_type.setText(getString(R.string.ball_team));
        View tv_team_title = view.findViewById(R.id.tv_team_title);
        tv_team_title.setVisibility(View.INVISIBLE);
        tv_total = (TextView) view.findViewById(R.id.tv_total);


        mManagerTitle = new LinearLayoutManager(mActivity);
        mRvListTitle.setLayoutManager(mManagerTitle);
        listNewsTitle = new ArrayList<>();
        mAdapterTitle = new AdapterTitle(R.layout.item_palye_title, listNewsTitle);
        mRvListTitle.setAdapter(mAdapterTitle);
        mRecyclerViewHelpTitle = new RecyclerViewHelp();
        mRvListTitle.addOnScrollListener(mRecyclerViewHelpTitle.new RecyclerViewListener(mManagerTitle, mRvListTitle, 0));

        mManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterTeamList(R.layout.item_team_list, listNews);
        mRvList.setAdapter(mAdapter);
        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));


        // Tapping a team opens its details screen with the club id as a string (clubId + "", so 15
        // becomes "15") and the current competition id and season.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundles = new Bundle();
                bundles.putString(TeamDetailsActivity.TEAMID, listNews.get(position).clubId + "");
                bundles.putString(MatchDetailsActivity.COMPID,mCompid);
                bundles.putString(MatchDetailsActivity.COMPSEASON,mCompSeason);
                startActivity(TeamDetailsActivity.class, bundles);
            }
        });


        // Taps during a fetch are dropped, so only one data request runs at a time and replies
        // cannot arrive out of order.
        mAdapterTitle.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!isGettingData) {
                    getDataList(position);
                }
            }
        });

        // Reloading from the outer error state repeats the whole flow, starting with the tabs
        // request.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });
        // Reloading the list refetches whichever tab has isSelect set. With no tabs, or none
        // selected, it does nothing.
        mStateViewList.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                if (listNewsTitle == null || listNewsTitle.size() <= 0) {
                    return;
                }
                for (int i = 0; i < listNewsTitle.size(); i++) {
                    if (listNewsTitle.get(i).isSelect) {
                        getDataList(i);
                        return;
                    }
                }
            }
        });

        App.umStatistics("D_", getString(R.string.home_match) + "_" + getString(R.string.data) + "_" + getString(R.string.shooter));

    }

    @Override
    protected void initData() {
        getTitle();
    }

    private void getTitle() {
        // Tabs are fetched with a POST tagged with this fragment, so OkGo can find this fragment's
        // requests by tag, for example to cancel them.
        String playerListUrl = ConstantParams.getTeamListUrl(mCompid, mCompSeason);
        PostRequest request = (PostRequest) OkGo.post(playerListUrl).tag(this);
        request.execute(new JsonCallback<ListTitleData>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(ListTitleData listTitleData) {
                // A non-200 reply shows the error state, from which the titles can be reloaded.
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // On code 200 the reply's rows replace the tab list, and the adapter gets that
                // same list. Later isSelect changes therefore show after notifyDataSetChanged, and
                // tab 0 is loaded at once.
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
                // Code -1 shows the error state, which offers reload. Any other failure code shows
                // the empty state instead.
                if (code == -1) {
                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }
        });
    }


    /**
     * Selects tab index and loads its teams. The total column label depends on the tab: with tabs
     * [goal, assist], index 0 shows the score-and-point label and index 1 shows the plain total
     * label.
     */
    private void getDataList(int index) {
        isGettingData = true;
        mStateViewList.setViewState(MultiStateView.ViewState.LOADING);
        if (listNewsTitle != null && listNewsTitle.size() > 0 && TextUtils.equals("goal", listNewsTitle.get(index).nameEng)) {
            tv_total.setText(getString(R.string.score_and_point));
        } else {
            tv_total.setText(getString(R.string.total));
        }
        // Every flag is cleared before the chosen one is set, so only the tapped tab is marked.
        if (listNewsTitle != null && listNewsTitle.size() > 0) {
            for (int i = 0; i < listNewsTitle.size(); i++) {
                listNewsTitle.get(i).isSelect = false;
            }
            listNewsTitle.get(index).isSelect = true;
            mAdapterTitle.notifyDataSetChanged();
        }
        // no title tab to load data for
        if (listNewsTitle == null || index >= listNewsTitle.size()) {
            // No request is made on this path, so no callback will clear the flag; it must be
            // cleared here or later tab taps would be ignored.
            isGettingData = false;
            mStateViewList.setViewState(MultiStateView.ViewState.EMPTY);
            return;
        }
        // Kept final so the callback can stamp it onto every row of the reply.
        final String nameEng = listNewsTitle.get(index).nameEng;
        String playerDataUrl = ConstantParams.getTeamDataUrl(mCompid, mCompSeason, nameEng);
        GetRequest request = (GetRequest) OkGo.get(playerDataUrl).tag(this);
        request.execute(new JsonCallback<ListDataBean>() {

            @Override
            public void onFinish() {
                super.onFinish();
                // The flag is cleared here as well as in onSuccess and onError, so it drops
                // however the request ends.
                isGettingData = false;
            }

            @Override
            public void onSuccess(ListDataBean listDataBean) {
                isGettingData = false;
                mStateViewList.setViewState(MultiStateView.ViewState.CONTENT);
                if (listDataBean != null && listDataBean.state != null && listDataBean.state.size() > 0) {
                    // The reply list replaces listNews and is also given to the adapter, so the
                    // click handler's listNews.get(position) matches the row shown at that
                    // position.
                    listNews = listDataBean.state;
                    if (listNews != null && listNews.size() > 0) {
                        // Each row is stamped with the tab's nameEng, for example "goal", so every
                        // row carries the category it was fetched for.
                        for (int i = 0; i < listNews.size(); i++) {
                            listNews.get(i).nameEng = nameEng;
                        }
                    }
                    mAdapter.setNewData(listNews);
                    // A new category replaces the rows, so the list scrolls back to its first row.
                    mRvList.smoothScrollToPosition(0);
                } else {
                    // A null or empty state list shows the empty state over the list.
                    mStateViewList.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }

            @Override
            public void onError(int code, String msg) {
                isGettingData = false;
                LogUtils.d(TAG, "访问结束" + "onError" + code + msg);
                // Same split as the tabs request: -1 shows error with reload, and any other code
                // shows empty.
                if (code == -1) {

                    mStateViewList.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    mStateViewList.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }
        });
    }


}
