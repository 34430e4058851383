/*
 * Shows the top-scorer list for one competition and season. initView reads the competition id and
 * season from the fragment arguments, then wires the list, its scroll helper and the row click
 * handlers. initData posts one page-1 request, and a successful JSON result replaces the adapter's
 * data. The MultiStateView switches between content, empty and error, and its reload hook reruns
 * the same request. Tapping a player name or a team name in a row opens the player or team details
 * screen, passing that row's id along with the competition id.
 */
package com.zaltefen.springrain.ui.fragment.match.data;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.PlayerDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;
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

public class ShooterFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private static String TAG = "ShooterFragment";

    private RecyclerView mRvList;
    private CusPtrClassicFrameLayout mRefresh;
    private MultiStateView mStateView;
    private AdapterShooter mAdapter;

    private LinearLayoutManager mManager;
    private RecyclerViewHelp mRecyclerViewHelp;
    /**
     * Backing list for the adapter. Each successful load replaces it with a new list, and the
     * click handler reads rows from it by position, so it must stay the same list the adapter is
     * showing.
     */
    private List<ShooterList.RowsBean> listNews = new ArrayList<>();

    /**
     * Request page number; setData resets it to 1 before building the params.
     */
    private int page;
    private String mCompid;
    private int userId;
    private String mCompSeason;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shooter;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        // Arguments may be absent, in which case mCompid and mCompSeason stay null.
        Bundle arguments = getArguments();
        if (null != arguments) {
            mCompid = arguments.getString(MatchDetailsActivity.COMPID);
            mCompSeason = arguments.getString(MatchDetailsActivity.COMPSEASON);
        }
        mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) view.findViewById(R.id.refresh);
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);
        mManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterShooter(R.layout.item_shooter, listNews);
        mRvList.setAdapter(mAdapter);
        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvList.addOnScrollListener(mRecyclerViewHelp
                .new RecyclerViewListener(mManager, mRvList, 0));
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_name:
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(PlayerDetailsActivity.ISPLAYER, true);
                        // The position indexes listNews, which matches the adapter's current data
                        // because parserHomeSearch passes the same list to both.
                        bundle.putString(PlayerDetailsActivity.PLAYERID, listNews.get(position).playerId);
                        bundle.putString(MatchDetailsActivity.COMPID, mCompid);
                        startActivity(PlayerDetailsActivity.class, bundle);
                        // Records a statistics event tagged with the tapped player's name.
                        App.umStatistics("L3_",getString(R.string.player)+"_"+listNews.get(position).playerName);
                        break;
                    case R.id.tv_name_team:
                        Bundle bundles = new Bundle();
                        bundles.putString(TeamDetailsActivity.TEAMID, listNews.get(position).teamId);
                        bundles.putString(MatchDetailsActivity.COMPID, mCompid);
                        startActivity(TeamDetailsActivity.class, bundles);
                        break;

                }
            }
        });
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
            // Retries the full load from page 1 when the user taps reload on the error state.
            initData();
            }
        });
        // 友盟统计埋点
        App.umStatistics("D_",getString(R.string.home_match)+"_"+getString(R.string.data)+"_"+getString(R.string.shooter));
    }

    private void setData() {
        page = 1;
        HttpParams params = ConstantParams.getCompParams(page, mCompid, mCompSeason);
        // Tagging the request with this fragment lets OkGo find it by tag, for example to cancel
        // it.
        PostRequest postRequest = (PostRequest) OkGo.post(ConstantParams.SHOOTERURL).tag(this);
        ((PostRequest) postRequest.params(params)).execute(new JsonCallback<ShooterList>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after either success or error, so the pull-to-refresh indicator is always
                // released.
                mRefresh.refreshComplete();
            }

            @Override
            public void onSuccess(ShooterList commentListInfos) {
                // Content is shown first. parserHomeSearch may then switch to EMPTY for a non-200
                // code or an empty list, and it leaves CONTENT in place if the body is null.
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                parserHomeSearch(commentListInfos);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d(TAG, "访问结束onError" + code + msg);
                // A code of -1 shows the error view, which offers reload; every other code shows
                // the empty view.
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
            if (data.code == 200) {
                // Assigning the response rows to listNews before handing them to the adapter keeps
                // click lookups in step with what is displayed. For example, if 12 rows come back,
                // positions 0 to 11 index the same rows in both.
                listNews = data.rows;
                mAdapter.setNewData(listNews);
                if (listNews.size() == 0) {
                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            } else {
                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                // Shows the server's message so the user sees why nothing loaded.
                showTopYellowToast(data.msg);
            }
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
