/*
 * Lists a coach's matches for one competition and season, and opens a match's play screen when a
 * row is tapped. The caller chains setData, setIsClub, setCompid and setCompSeason before the view
 * is built. initView resolves the competition and season from the bean's complist and builds the
 * list, and initData posts the coach id, competition id and season and replaces the rows. In club
 * mode, tapping the competition or season label opens a picker whose confirm updates the selection
 * and reloads. Tapping a row's details runs two requests in turn, match state then live details,
 * to choose which bean is handed to MatchPlayActivity.
 */
package com.zaltefen.springrain.ui.fragment.match.data;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.bean.CoachData;
import com.zaltefen.springrain.ui.activity.match.bean.MatchStateData;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterDfb;
import com.zaltefen.springrain.ui.fragment.bean.DfbData;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.widget.MultiStateView;
import com.drarevo.widget.dialog.PickerDialog;

import java.util.ArrayList;
import java.util.List;

public class CoachMatchFragment extends BaseFragment implements View.OnClickListener {

    private static String TAG = CoachMatchFragment.class.getSimpleName();

    private TextView tv_dfb_name;
    private TextView tv_club_name, tv_dfb;
    private TextView tv_year_dfb, tv_year;

    /**
     * Backs the adapter; parserHomeSearch swaps this reference for the response rows, so click
     * handlers index into the rows loaded last.
     */
    private List<DfbData.RowsBean> list = new ArrayList<>();

    private RecyclerView mRvList;
    private CusPtrClassicFrameLayout mRefresh;
    private AdapterDfb mAdapter;
    private LinearLayoutManager mManager;
    private int page;
    private boolean isLoadEnd;
    private int userId;

    /**
     * Competitions taken from the bean's complist; only filled in club mode.
     */
    private List<CoachData.ObjBean.ComplistBean> mClubCompList;
    /**
     * Seasons of the competition at mCompPosition; initView and the competition picker keep it in
     * step with that position.
     */
    private List<CoachData.ObjBean.ComplistBean.SeasonlistBean> mClubSeasonList;
    private CoachData.ObjBean mBean;

    private int mClubPosition = 0;
    private int mCompPosition = 0;
    private int mCompSeasonPosition = 0;
    private MultiStateView mStateView;
    /**
     * When true, initView shows the competition and season selectors and reads mBean.complist, so
     * setData must have supplied a bean.
     */
    private boolean mIsClub;
    /**
     * Filled from mBean.coachId and sent as the first parameter of the match list request; stays
     * null when no bean was set.
     */
    private String mClubId;
    /**
     * Starts as the caller's value and is then overwritten with the resolved competition; it goes
     * with every list, match state and team details request.
     */
    private String mCompId;
    private String mCompSeason;


    public CoachMatchFragment setIsClub(boolean isClub) {
        this.mIsClub = isClub;
        return this;
    }

    public CoachMatchFragment setData(CoachData.ObjBean mBean) {
        this.mBean = mBean;
        return this;
    }

    /**
     * Preferred competition; if no entry in complist has this id, initView falls back to the first
     * competition.
     */
    public CoachMatchFragment setCompid(String compid) {
        this.mCompId = compid;
        return this;
    }

    /**
     * Preferred season; if the chosen competition has no season with this value, the season at
     * mCompSeasonPosition (0 at first) is used.
     */
    public CoachMatchFragment setCompSeason(String compSeason) {
        this.mCompSeason = compSeason;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fdb;
    }

    @Override
    protected void initView(View rootView, ViewGroup container, Bundle savedInstanceState) {
        if (mBean != null) {
            mClubId = mBean.coachId;
        }
        if (mIsClub) {
            rootView.findViewById(R.id.ll_club).setVisibility(View.VISIBLE);

            tv_club_name = (TextView) rootView.findViewById(R.id.tv_club_name);
            tv_year = (TextView) rootView.findViewById(R.id.tv_year);

            mClubCompList = mBean.complist;
            if (mClubCompList.size() > 0) {


                // Example: complist ids [a, b, c] with mCompId "b" gives position 1; an unknown or
                // null id gives 0, and mCompId is then rewritten to "a".
                mCompPosition = getListIndex(mClubCompList, mCompId);
                mCompId = mClubCompList.get(mCompPosition).compId;
                mClubSeasonList = mClubCompList.get(mCompPosition).seasonlist;
                setCurrentCompseason();

                // Overwrites the caller's season with the resolved one, so requests always carry a
                // season that exists in the list.
                mCompSeason = mClubSeasonList.get(mCompSeasonPosition).compSeason;
                tv_club_name.setText(mClubCompList.get(mCompPosition).compName);
                tv_year.setText(mClubSeasonList.get(mCompSeasonPosition).compSeason);
                tv_club_name.setOnClickListener(this);
                tv_year.setOnClickListener(this);
            }

            // With an empty complist the label keeps its layout text; if that text is empty the
            // whole selector row is hidden.
            if (TextUtils.isEmpty(tv_club_name.getText())) {
                rootView.findViewById(R.id.ll_club).setVisibility(View.GONE);
            }
        }


        mRvList = (RecyclerView) rootView.findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) rootView.findViewById(R.id.refresh);
        mStateView = (MultiStateView) rootView.findViewById(R.id.state_view);


        mManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(mManager);
        // The adapter is given the current list reference; later loads hand it the new rows
        // through setNewData.
        mAdapter = new AdapterDfb(R.layout.item_schedule, list);
        mRvList.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The details area opens the match flow; the left and right logos open team
                // details for the home or away team with the current competition and season.
                switch (view.getId()) {
                    case R.id.ll_details:
                        getMatchDetails(position);
                        break;
                    case R.id.iv_left:
                        Bundle bundle = new Bundle();
                        bundle.putString(TeamDetailsActivity.TEAMID, list.get(position).homeId);
                        bundle.putString(MatchDetailsActivity.COMPID, mCompId);
                        bundle.putString(MatchDetailsActivity.COMPSEASON, mCompSeason);
                        startActivity(TeamDetailsActivity.class, bundle);
                        break;
                    case R.id.iv_right:
                        Bundle bundle2 = new Bundle();
                        bundle2.putString(MatchDetailsActivity.COMPID, mCompId);
                        bundle2.putString(MatchDetailsActivity.COMPSEASON, mCompSeason);
                        bundle2.putString(TeamDetailsActivity.TEAMID, list.get(position).awayId);
                        startActivity(TeamDetailsActivity.class, bundle2);
                        break;
                }
            }
        });

        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                // The error view's reload runs initData again, which posts the list request once
                // more.
                initData();
            }
        });
    }

    /**
     * Picks the first index whose compSeason equals mCompSeason; if the list is empty or nothing
     * matches, mCompSeasonPosition keeps its old value.
     */
    private void setCurrentCompseason() {
        if (mClubSeasonList != null && mClubSeasonList.size() > 0) {
            for (int i = 0; i < mClubSeasonList.size(); i++) {
                if (TextUtils.equals(mCompSeason, mClubSeasonList.get(i).compSeason)) {
                    mCompSeasonPosition = i;
                    break;
                }
            }
        }
    }

    //    获取比赛状态的接口
    private void getMatchDetails(final int position) {
        // Shows progress; jumpDetails' callbacks hide it, and every outcome of this request
        // reaches jumpDetails.
        showPd();
        HttpParams matchStateParams = ConstantParams.getMatchState(list.get(position).matchId, mCompId, mCompSeason);
        OkGo.<MatchStateData>post(ConstantParams.GETMATESTATEURL).params(matchStateParams).tag(this).execute(new JsonCallback<MatchStateData>() {


            @Override
            public void onSuccess(MatchStateData matchStateData) {

                // Any outcome other than code 200 with a non-null obj, including a null response
                // or a network error, still goes on to jumpDetails, just with a null state bean.
                if (matchStateData != null) {
                    if (matchStateData.code == 200) {
                        if (matchStateData.obj != null) {
                            LiveDatasBean objMatch = matchStateData.obj;
                            jumpDetails(objMatch, position);
                        } else {
                            jumpDetails(null, position);
                        }
                    } else {

                        jumpDetails(null, position);
                    }
                } else {
                    jumpDetails(null, position);
                }

            }

            @Override
            public void onError(int code, String msg) {
                jumpDetails(null, position);
            }
        });


    }

    private void jumpDetails(final LiveDatasBean objMatch, final int position) {
        // This second request uses the row's own compId and compSeason, not the fragment's fields.
        HttpParams homeLiveParams = ConstantParams.getLiveStateParam(null, list.get(position).matchId, list.get(position).compId, list.get(position).compSeason);
        OkGo.<LiveDetails>get(ConstantParams.GETLIVEDETAILSURL)
                .tag(this)
                .params(homeLiveParams)
                .execute(new JsonCallback<LiveDetails>() {


                    @Override
                    public void onFinish() {
                        // onFinish hides progress too, so the dialog is dismissed whether the
                        // request succeeds or fails.
                        super.onFinish();
                        hidePd();

                    }

                    @Override
                    public void onSuccess(LiveDetails details) {
                        hidePd();
                        if (details != null) {
                            if (details.code == 200) {
                                // Live details with a non-empty obj.id take priority and open the
                                // screen with the flag true; otherwise the match-state bean from
                                // the first request is used with the flag false.
                                if (details.obj != null && !TextUtils.isEmpty(details.obj.id)) {
                                    jumpActivity(details.obj, true);
                                } else {
                                    // When the first request also gave nothing, no screen opens;
                                    // only the progress dialog is hidden.
                                    if (objMatch != null) {
                                        jumpActivity(objMatch, false);
                                    }

                                }
                            } else {

                                if (objMatch != null) {
                                    jumpActivity(objMatch, false);
                                }

                            }
                        } else {
                            if (objMatch != null) {
                                jumpActivity(objMatch, false);
                            }
                        }
                    }


                    @Override
                    public void onError(int code, String msg) {


                        // On error the match-state bean is the only fallback, again with the flag
                        // false.
                        hidePd();
                        if (objMatch != null) {
                            jumpActivity(objMatch, false);
                        }
                    }
                });
    }

    private void jumpActivity(LiveDatasBean object, boolean isGuangMing) {
        Bundle bundle = new Bundle();
        // The bean travels as a Serializable, and the boolean tells MatchPlayActivity which of the
        // two requests it came from.
        bundle.putSerializable(MatchPlayActivity.DETAILSBEAN, object);
        bundle.putBoolean(MatchPlayActivity.ISGUANGMINGBEAN, isGuangMing);
        LogUtils.d(TAG, "传递的数据" + new Gson().toJson(object));
        startActivity(MatchPlayActivity.class, bundle);
    }

    /**
     * Returns the index of the first competition whose compId equals compid, else 0, so callers
     * can always index a non-empty list with the result.
     */
    private int getListIndex(List<CoachData.ObjBean.ComplistBean> list, String compid) {
        int position = 0;
        if (list.size() > 0 && list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(compid, list.get(i).compId)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Reloads the match list for mClubId, mCompId and mCompSeason; initData, the error reload and
     * both picker confirms call it.
     */
    private void setData() {
        isLoadEnd = false;
        page = 1;
        HttpParams coachParams = ConstantParams.getPlayerNewMatchesParams(mClubId, mCompId, mCompSeason);
        Log.d("球员赛程数据", new Gson().toJson(coachParams));
        Log.d("球员赛程数据", ConstantParams.GetPLAYNewMATATCHESURL);

        OkGo.<DfbData>post(ConstantParams.GetPLAYNewMATATCHESURL)
                .tag(this)
                .params(coachParams)
                .execute(new JsonCallback<DfbData>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the pull-to-refresh animation whether the request succeeds or
                        // fails.
                        mRefresh.refreshComplete();
                    }

                    @Override
                    public void onSuccess(DfbData dfbData) {
                        // The content state is set before the response code is checked;
                        // parserHomeSearch switches to EMPTY if the code is not 200.
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        isLoadEnd = true;
                        parserHomeSearch(dfbData);
                    }

                    @Override
                    public void onError(int code, String error) {
                        LogUtils.d(TAG, "访问结束onError" + code + error);
                        mStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                });

    }

    private void parserHomeSearch(DfbData data) {
        if (data != null) {
            if (data.code == 200) {
                isLoadEnd = true;
                // Clears the old rows, which the adapter still holds, then points list at the
                // response rows so later clicks index the new data.
                list.clear();
                list = data.rows;
                mAdapter.setNewData(list);
            } else {
                // A null response leaves the CONTENT state and the old rows as they were.
                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }

        }
    }

    @Override
    protected void initData() {


        setData();
    }

    /**
     * Holds 1 for the competition picker or 2 for the season picker; onClick sets it before
     * showDialog and confirm read it.
     */
    private int mDialogMode;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the two selector labels are registered with this listener, and only in club
            // mode when complist is non-empty.
            case R.id.tv_club_name:
                mDialogMode = 1;
                break;
            case R.id.tv_year:
                mDialogMode = 2;
                break;
        }

        showDialog();
    }

    private void showDialog() {
        // This local list of labels shadows the rows field; confirm in the season picker reads its
        // labels from here.
        final List<String> list = new ArrayList<>();
        int position = 0;
        String tilte = getString(R.string.please_select);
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
        }


        // The title becomes the current selection's label, e.g. seasons ["2018", "2019"] at
        // position 1 give the title "2019" with index 1 preselected.
        tilte = list.get(position);
        PickerDialog dialog = new PickerDialog()
                .setDatas(list)
                .initTitle(tilte)
                .initPosition(position);
        dialog.setOnDialogItemSelectedListener(new PickerDialog.OnDialogItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void confirm(int position) {
                switch (mDialogMode) {
                    case 1:
                        // Changing the competition resets the season to the new competition's
                        // first season and updates both labels and both ids.
                        mCompPosition = position;
                        tv_club_name.setText(list.get(mCompPosition));
                        mCompId = mClubCompList.get(mCompPosition).compId;
                        mCompSeasonPosition = 0;
                        mClubSeasonList = mClubCompList.get(mCompPosition).seasonlist;
                        tv_year.setText(mClubSeasonList.get(mCompSeasonPosition).compSeason);
                        mCompSeason = mClubSeasonList.get(mCompSeasonPosition).compSeason;
                        break;
                    case 2:
                        // Changing the season only updates the season label and mCompSeason; the
                        // competition stays as it is.
                        mCompSeasonPosition = position;
                        tv_year.setText(list.get(mCompSeasonPosition));
                        mCompSeason = list.get(mCompSeasonPosition);
                        break;
                }
                // Both choices reload the match list with the updated ids.
                setData();

            }

            @Override
            public void cancel() {

            }
        });
        // Shown through the hosting activity's support fragment manager.
        dialog.show(getActivity().getSupportFragmentManager());
    }
}
