/*
 * Shows a team's lineup as a two-column grid of player cards, loaded by a POST request keyed on
 * club id, competition id and season. Above the grid, the fragment builds a selection header in
 * one of two modes chosen by setIsClub: a competition-and-season picker built from the bean's
 * complist, or a club-competition-season picker built from its teamComplist. The builders
 * setIsClub, setCompid, setCompSeason and setData must run before initView, because initView reads
 * mIsClub, mBean, mCompId and mCompSeason to pick the starting positions. Tapping a header label
 * opens a PickerDialog. Confirming a choice updates the positions, ids and labels down the chain,
 * then calls setData to reload the grid from page 1.
 */
package com.zaltefen.springrain.ui.fragment.match.data;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.PlayerDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.bean.TeamDetails;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterLine;
import com.zaltefen.springrain.ui.fragment.bean.LineData;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.widget.MultiStateView;
import com.drarevo.widget.dialog.PickerDialog;

import java.util.ArrayList;
import java.util.List;

public class LineupFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private static String TAG = LineupFragment.class.getSimpleName();
    private RecyclerView mRvList;
    private CusPtrClassicFrameLayout mRefresh;
    private RecyclerViewHelp mRecyclerViewHelp;
    /**
     * Page number sent with the request; setData resets it to 1 and onLoadMoreRequested increments
     * it.
     */
    private int page;
    private AdapterLine mAdapter;
    private GridLayoutManager mManager;
    private MultiStateView mStateView;
    /**
     * Rows shown by mAdapter; each successful load replaces it with the response rows, so the item
     * click listener always reads the current rows.
     */
    private List<LineData.RowsBean> list = new ArrayList<>();
    private TeamDetails.ObjBean mBean;
    private boolean mIsClub;
    private List<TeamDetails.ObjBean.ComplistBean> mClubCompList;
    private String mClubId;
    private TextView tv_club_name, tv_year, tv_dfb, tv_dfb_name, tv_year_dfb;
    /**
     * Indices into the current club, competition and season lists. mCompPosition and
     * mCompSeasonPosition are shared by both modes, while mClubPosition is used only in the
     * non-club mode.
     */
    private int mClubPosition = 0;
    private int mCompPosition = 0;
    private int mCompSeasonPosition = 0;
    /**
     * Competition id sent with the request; it starts as the value given to setCompid and initView
     * replaces it with the id at the matched position.
     */
    private String mCompId;
    private List<TeamDetails.ObjBean.ComplistBean.SeasonlistBean> mClubSeasonList;
    private String mCompSeason;
    private List<TeamDetails.ObjBean.TeamComplistBean> mDfblist;
    private List<TeamDetails.ObjBean.TeamComplistBean.CompetitionlistBean> mDfbCompList;
    private List<TeamDetails.ObjBean.TeamComplistBean.CompetitionlistBean.SeasonlistBeanX> mDfbSeasonList;

    /**
     * True builds the header from the bean's complist (competition and season pickers); false
     * builds it from teamComplist (club, competition and season pickers).
     */
    public LineupFragment setIsClub(boolean mIsClub) {
        this.mIsClub = mIsClub;
        return this;
    }

    private int userId;

    /**
     * Preferred competition; initView selects the entry with this id, or index 0 if none matches.
     */
    public LineupFragment setCompid(String compid) {
        this.mCompId = compid;
        return this;
    }

    /**
     * Preferred season; initView selects the matching season, and if none matches it leaves
     * mCompSeasonPosition at its current value (0 on first display).
     */
    public LineupFragment setCompSeason(String compSeason) {
        this.mCompSeason = compSeason;
        return this;
    }

    /**
     * Source of all picker lists and, in club mode, of the club id; when it is null, no header
     * data is read.
     */
    public LineupFragment setData(TeamDetails.ObjBean mBean) {
        this.mBean = mBean;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fdb;
    }

    /**
     * Builds the header for the current mode, then the grid and its listeners. The chain resolves
     * in order, each lookup depending on the one before. For example, with complist ids [A,B,C]
     * and mCompId B, mCompPosition becomes 1, mCompId stays B, and the season list of B is then
     * searched for mCompSeason.
     */
    @Override
    protected void initView(View rootView, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mIsClub) {
            rootView.findViewById(R.id.ll_club).setVisibility(View.VISIBLE);
            tv_club_name = (TextView) rootView.findViewById(R.id.tv_club_name);
            tv_year = (TextView) rootView.findViewById(R.id.tv_year);
            if (mBean != null) {
                mClubCompList = mBean.complist;
                if (mClubCompList.size() > 0) {
                    mClubId = mBean.clubId;
                    // getListIndex falls back to 0, so an unknown or null mCompId selects the
                    // first competition, and mCompId is then overwritten with that competition's
                    // id.
                    mCompPosition = getListIndex(mClubCompList, mCompId);
                    mCompId = mClubCompList.get(mCompPosition).compId;
                    mClubSeasonList = mClubCompList.get(mCompPosition).seasonlist;
                    // Must run after mClubSeasonList is assigned, because setCurrentSeason
                    // searches that list.
                    setCurrentSeason();
                    mCompSeason = mClubSeasonList.get(mCompSeasonPosition).compSeason;
                    tv_club_name.setText(mClubCompList.get(mCompPosition).compName);
                    tv_year.setText(mClubSeasonList.get(mCompSeasonPosition).compSeason);
                    tv_club_name.setOnClickListener(this);
                    tv_year.setOnClickListener(this);
                }
            }

            // When the bean is null or its complist is empty, the label is never set, so the whole
            // club header is hidden.
            if (TextUtils.isEmpty(tv_club_name.getText())) {
                rootView.findViewById(R.id.ll_club).setVisibility(View.GONE);
            }
        } else {
            // Non-club mode resolves the club first, always at mClubPosition 0 here, then the
            // competition and season inside it. The club id comes from the chosen club, not from
            // the bean.
            rootView.findViewById(R.id.ll_dbf).setVisibility(View.VISIBLE);
            tv_dfb = (TextView) rootView.findViewById(R.id.tv_dfb);
            tv_dfb_name = (TextView) rootView.findViewById(R.id.tv_dfb_name);
            tv_year_dfb = (TextView) rootView.findViewById(R.id.tv_year_dfb);
            if (mBean != null) {
                mDfblist = mBean.teamComplist;
                if (mDfblist != null && mDfblist.size() > 0) {
                    mClubId = mDfblist.get(mClubPosition).clubId;
                    mDfbCompList = mDfblist.get(mClubPosition).competitionlist;
                    mCompPosition = getListIndexDfb(mDfbCompList, mCompId);
                    mCompId = mDfbCompList.get(mCompPosition).compId;
                    mDfbSeasonList = mDfbCompList.get(mCompPosition).seasonlist;
                    setCurrentSeasonDbf();
                    mCompSeason = mDfbSeasonList.get(mCompSeasonPosition).compSeason;
                    tv_dfb.setText(mDfblist.get(mClubPosition).clubName);
                    tv_dfb_name.setText(mDfbCompList.get(mCompPosition).compName);
                    tv_year_dfb.setText(mDfbSeasonList.get(mCompSeasonPosition).compSeason);
                    tv_dfb.setOnClickListener(this);
                    tv_dfb_name.setOnClickListener(this);
                    tv_year_dfb.setOnClickListener(this);
                }
            }

        }

        mRvList = (RecyclerView) rootView.findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) rootView.findViewById(R.id.refresh);
        mStateView = (MultiStateView) rootView.findViewById(R.id.state_view);
        // Two columns, scrolling vertically.
        mManager = new GridLayoutManager(mActivity, 2);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterLine(R.layout.item_lineup, list);
        mRvList.setAdapter(mAdapter);
        // Reloading from the error state reruns setData with the current selections.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });

        // A player tap opens the details screen with the current competition and season, so it
        // shows the same filter as this list. Rows whose playId equals the fixed id "104969" open
        // nothing. ISPLAYER is true when the row's type is empty.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!TextUtils.equals("104969", list.get(position).playId)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean(PlayerDetailsActivity.ISPLAYER, TextUtils.isEmpty(list.get(position).type));
                bundle.putString(PlayerDetailsActivity.PLAYERID, list.get(position).playId);
                bundle.putString(PlayerDetailsActivity.COMPID, mCompId);
                bundle.putString(MatchDetailsActivity.COMPSEASON, mCompSeason);
                startActivity(PlayerDetailsActivity.class, bundle);
                // Records a statistics event tagged with the player's name.
                App.umStatistics("L3_", getString(R.string.player) + "_" + list.get(position).playName);
            }

        });
    }

    /**
     * Returns true only when mCompSeason equals a season in mClubSeasonList; a null or empty list
     * gives false.
     */
    private Boolean isHaveCompseasonList() {
        boolean res = false;
        if (mClubSeasonList != null && mClubSeasonList.size() > 0) {
            for (int i = 0; i < mClubSeasonList.size(); i++) {
                if (TextUtils.equals(mCompSeason, mClubSeasonList.get(i).compSeason)) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Linear search where the first match wins. With no match, mCompSeasonPosition keeps its
     * previous value.
     */
    private void setCurrentSeason() {
        if (mClubSeasonList != null && mClubSeasonList.size() > 0) {
            for (int i = 0; i < mClubSeasonList.size(); i++) {
                if (TextUtils.equals(mCompSeason, mClubSeasonList.get(i).compSeason)) {
                    mCompSeasonPosition = i;
                    break;
                }
            }
        }
    }

    /**
     * Same search as setCurrentSeason, run over the non-club season list.
     */
    private void setCurrentSeasonDbf() {
        if (mDfbSeasonList != null && mDfbSeasonList.size() > 0) {
            for (int i = 0; i < mDfbSeasonList.size(); i++) {
                if (TextUtils.equals(mCompSeason, mDfbSeasonList.get(i).compSeason)) {
                    mCompSeasonPosition = i;
                    break;
                }
            }
        }
    }

    /**
     * Returns the index of the first entry whose compId equals compId, and 0 otherwise.
     * TextUtils.equals treats two nulls as equal, so a null compId matches an entry whose compId
     * is null.
     */
    private int getListIndex(List<TeamDetails.ObjBean.ComplistBean> clist, String compId) {
        int position = 0;
        if (clist.size() > 0 && clist != null) {
            for (int i = 0; i < clist.size(); i++) {
                if (TextUtils.equals(compId, clist.get(i).compId)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Same lookup as getListIndex, over the non-club competition list.
     */
    private int getListIndexDfb(List<TeamDetails.ObjBean.TeamComplistBean.CompetitionlistBean> clist, String compId) {
        int position = 0;
        if (clist.size() > 0 && clist != null) {
            for (int i = 0; i < clist.size(); i++) {
                if (TextUtils.equals(compId, clist.get(i).compId)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Always fetches page 1 using the current club, competition and season. The tag ties the
     * request to this fragment, so OkGo can cancel it by tag.
     */
    private void setData() {
        page = 1;
        HttpParams httpParams = ConstantParams.getTeamDfbParam(page, mClubId, mCompId, mCompSeason);
        OkGo.<LineData>post(ConstantParams.GETTEAMLINEPARMAMURL)
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LineData>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so the pull-to-refresh indicator
                        // always stops.
                        mRefresh.refreshComplete();
                    }

                    @Override
                    public void onSuccess(LineData data) {
                        // The content state is set before parsing; a non-200 code then switches
                        // the view to empty.
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        LogUtils.d(TAG, "请求参数" + new Gson().toJson(data));
                        parserHomeSearch(data);
                    }

                    @Override
                    public void onError(int post, String msg) {
                        LogUtils.d(TAG, "访问结束onError" + post + msg);
                        mStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                });
    }

    /**
     * Code 200 points the field at data.rows and hands it to the adapter, and any other code shows
     * the empty state. Null data leaves the old rows and the content state in place.
     */
    private void parserHomeSearch(LineData data) {
        if (data != null) {
            if (data.code == 200) {
                // Empties the previous row list before the field is pointed at the new rows.
                list.clear();
                list = data.rows;
                mAdapter.setNewData(list);
            } else {
                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }
        }
    }

    @Override
    protected void initData() {
        setData();
    }


    /**
     * Only advances the counter; no request is sent here, and the next setData resets it to 1.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
    }

    /**
     * Maps the tapped label to a mode for showDialog. Modes 1 (competition) and 2 (season) belong
     * to club mode; 3 (club), 4 (competition) and 5 (season) belong to the other mode. Any other
     * id keeps the previous mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_club_name:
                mDialogMode = 1;
                break;
            case R.id.tv_dfb:
                mDialogMode = 3;
                break;
            case R.id.tv_year:
                mDialogMode = 2;
                break;
            case R.id.tv_dfb_name:
                mDialogMode = 4;
                break;
            case R.id.tv_year_dfb:
                mDialogMode = 5;
                break;
        }
        showDialog();
    }

    private int mDialogMode;

    /**
     * Collects the display strings for the mode's list plus the current index, and titles the
     * dialog with the selected entry. For example, mode 2 with seasons [s0,s1,s2] and
     * mCompSeasonPosition 2 uses s2 as both the title and the preselected item.
     */
    private void showDialog() {
        // This local list shadows the row field; confirm reads its labels from it.
        List<String> list = new ArrayList<>();
        int position = 0;
        String title = getString(R.string.please_select);
        switch (mDialogMode) {
            case 1:
                for (int i = 0; i < mClubCompList.size(); i++) {
                    list.add(mClubCompList.get(i).compName);
                }
                position = mCompPosition;
                break;
            case 2:
                for (int i = 0; i < mClubSeasonList.size(); i++) {
                    list.add(mClubSeasonList.get(i).compSeason);
                }
                position = mCompSeasonPosition;
                break;
            case 3:
                for (int i = 0; i < mDfblist.size(); i++) {
                    list.add(mDfblist.get(i).clubName);
                }
                position = mClubPosition;
                break;
            case 4:
                for (int i = 0; i < mDfbCompList.size(); i++) {
                    list.add(mDfbCompList.get(i).compName);
                }
                position = mCompPosition;
                break;
            case 5:
                for (int i = 0; i < mDfbSeasonList.size(); i++) {
                    list.add(mDfbSeasonList.get(i).compSeason);
                }
                position = mCompSeasonPosition;
                break;
        }
        title = list.get(position);
        LogUtils.d("球队位置" + title);
        PickerDialog mPickerDialog = new PickerDialog().setDatas(list).initTitle(title).initPosition(position);
        mPickerDialog.setOnDialogItemSelectedListener(new PickerDialog.OnDialogItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {

            }

            // Choosing a higher level resets every lower level to index 0 and rebinds its list and
            // label, so all ids come from one consistent chain. For example, mode 3 with item 1
            // takes club 1's id, that club's first competition and that competition's first
            // season.
            @Override
            public void confirm(int item) {
                switch (mDialogMode) {
                    case 1:
                        mCompPosition = item;
                        tv_club_name.setText(list.get(mCompPosition));
                        mCompId = mClubCompList.get(mCompPosition).compId;
                        mCompSeasonPosition = 0;
                        mClubSeasonList = mClubCompList.get(mCompPosition).seasonlist;
                        tv_year.setText(mClubSeasonList.get(mCompSeasonPosition).compSeason);
                        mCompSeason = mClubSeasonList.get(mCompSeasonPosition).compSeason;
                        break;
                    // A season choice changes only mCompSeason; the club and competition stay as
                    // they are.
                    case 2:
                        mCompSeasonPosition = item;
                        tv_year.setText(list.get(mCompSeasonPosition));
                        mCompSeason = list.get(mCompSeasonPosition);
                        break;
                    case 3:
                        mClubPosition = item;
                        tv_dfb.setText(list.get(mClubPosition));
                        mClubId = mDfblist.get(mClubPosition).clubId;
                        mCompPosition = 0;
                        mDfbCompList = mDfblist.get(mClubPosition).competitionlist;
                        tv_dfb_name.setText(mDfbCompList.get(mCompPosition).compName);
                        mCompId = mDfbCompList.get(mCompPosition).compId;
                        mCompSeasonPosition = 0;
                        mDfbSeasonList = mDfbCompList.get(mCompPosition).seasonlist;
                        tv_year_dfb.setText(mDfbSeasonList.get(mCompSeasonPosition).compSeason);
                        mCompSeason = mDfbSeasonList.get(mCompSeasonPosition).compSeason;
                        break;
                    case 4:
                        mCompPosition = item;
                        tv_dfb_name.setText(list.get(mCompPosition));
                        mCompId = mDfbCompList.get(mCompPosition).compId;
                        mCompSeasonPosition = 0;
                        mDfbSeasonList = mDfbCompList.get(mCompPosition).seasonlist;
                        tv_year_dfb.setText(mDfbSeasonList.get(mCompSeasonPosition).compSeason);
                        mCompSeason = mDfbSeasonList.get(mCompSeasonPosition).compSeason;
                        break;
                    case 5:
                        mCompSeasonPosition = item;
                        tv_year_dfb.setText(list.get(mCompSeasonPosition));
                        mCompSeason = list.get(mCompSeasonPosition);
                        break;
                }
                // Reloads after every confirm, even when the same item is chosen again.
                setData();
            }

            @Override
            public void cancel() {

            }
        });

        // Shown through the hosting activity's support fragment manager.
        mPickerDialog.show(getActivity().getSupportFragmentManager());
    }
}
