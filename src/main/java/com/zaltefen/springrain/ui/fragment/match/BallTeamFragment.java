/*
 * Shows the teams of one competition season in a pull-to-refresh list and opens a team's detail
 * screen when a row is tapped. initView reads the competition id and season from the arguments,
 * then wires the list, refresh header, error reload and click handlers. initData calls setData,
 * which posts the request and hands the parsed TeamList to parserHomeSearch. The list field is
 * shared by the adapter and the click handler, so it must hold the rows currently shown. The state
 * view switches between content, empty and error according to how the request ends.
 */
package com.zaltefen.springrain.ui.fragment.match;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterTeam;
import com.zaltefen.springrain.ui.fragment.bean.TeamList;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.widget.MultiStateView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:赛程球队
 */

public class BallTeamFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private static String TAG = "BallTeamFragment";

    private RecyclerView mRvList;
    private int userId;
    private LinearLayoutManager mManager;
    private CusPtrClassicFrameLayout mRefresh;
    private RecyclerViewHelp mRecyclerViewHelp;
    private int page;
    private MultiStateView mStateView;
    private AdapterTeam mAdapter;
    /**
     * Starts empty and is replaced wholesale by parserHomeSearch with the server rows; the item
     * click handler indexes into it, so it must be the same list the adapter displays.
     */
    private List<TeamList.RowsBean> list = new ArrayList<>();
    private String mCompid;
    private String mCompSeason;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_infomation;
    }


    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments!=null) {
            // Both values stay null when no arguments are set; they are forwarded unchanged to the
            // request and to the team details screen.
            mCompid = arguments.getString(MatchDetailsActivity.COMPID);
            mCompSeason = arguments.getString(MatchDetailsActivity.COMPSEASON);

        }

        mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) view.findViewById(R.id.refresh);
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);
        mManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterTeam(R.layout.item_team,list,false);
        mRvList.setAdapter(mAdapter);

        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));
        RefreshHeader header = new RefreshHeader(getActivity());
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the list cannot scroll further up, so an ordinary
                // scroll inside the list does not start a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The reload runs one second after the pull is released; the header stays in its
                // refreshing state until onFinish calls refreshComplete.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setData();
                    }
                }, 1000);

            }
        });

        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                // The error view's reload repeats the first load, which restarts at page 1.
                initData();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Bundle bundle = new Bundle();
                bundle.putString(MatchDetailsActivity.COMPID, mCompid);
                bundle.putString(MatchDetailsActivity.COMPSEASON, mCompSeason);
                // position indexes list, which parserHomeSearch keeps identical to the adapter
                // data, so the tapped row's teamId is sent along with the competition id and
                // season.
                bundle.putString(TeamDetailsActivity.TEAMID,list.get(position).teamId);
                startActivity(TeamDetailsActivity.class, bundle);
            }
        });
        App.umStatistics("L3_", getString(R.string.home_match)+"_"+getString(R.string.ball_team));


    }

    private void setData() {
        // Each call restarts at page 1, so a refresh always fetches the first page.
        page = 1;
        HttpParams compParams = ConstantParams.getCompParams(page,mCompid,mCompSeason);
        LogUtils.d(TAG, "请求参数" + new Gson().toJson(compParams));
        LogUtils.d(TAG, "请求地址" + ConstantParams.BALLTEAMURL);
        // The request is tagged with this fragment, which OkGo can use to cancel requests by tag.
        OkGo.<TeamList>post(ConstantParams.BALLTEAMURL)
                .tag(this)
                .params(compParams)
                .execute(new JsonCallback<TeamList>() {


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so the pull header is released either
                        // way.
                        mRefresh.refreshComplete();
                    }

                    @Override
                    public void onSuccess(TeamList teamList) {
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        LogUtils.d(TAG, "传递的数据" + new Gson().toJson(teamList));
                        parserHomeSearch(teamList);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.d(TAG, "访问结束onError" + code + msg);
                        // A code of -1 shows the error view, whose reload listener calls initData;
                        // any other error code is shown as an empty result.
                        if (code == -1) {
                            mStateView.setViewState(MultiStateView.ViewState.ERROR);
                        } else {
                            mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        }
                    }
                });
    }

    private void parserHomeSearch(TeamList data) {
        if (data != null) {
                // Swaps the field to the response list instead of copying into the old one, so the
                // click handler reads the new rows. A zero-row result replaces the CONTENT state
                // set in onSuccess with EMPTY. A null response leaves the previous rows and state
                // as they were.
                list = data.rows;
                mAdapter.setNewData(list);
            if (list.size()==0) {

                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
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
