/*
 * Shows a player's or club's match list and lets the user change which competition and season it
 * covers. The fluent setters must run before initView, because initView reads the club flag, the
 * bean, the competition id and the season to fill the picker row and resolve the starting
 * selection. initData calls setData, which POSTs the club id, competition id and season and puts
 * the returned rows into the RecyclerView adapter. Tapping a picker label records a dialog mode;
 * confirming in the picker dialog updates the shared ids and positions and reloads. Tapping a row
 * chains two requests (match state, then live details) and opens the match play screen with
 * whichever result is usable.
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
import com.zaltefen.springrain.ui.activity.match.bean.MatchStateData;
import com.zaltefen.springrain.ui.activity.match.bean.PlayerData;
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

/**
 * 球员赛程
 */
public class PlayerMatchFragment extends BaseFragment implements View.OnClickListener {
    private static String TAG = "PlayerMatchFragment";
    private CusPtrClassicFrameLayout mRefresh;
    private RecyclerView mRvList;
    /**
     * Backing list for the adapter. parserHomeSearch replaces the reference with the response
     * rows, so the item click handlers always index into the list the adapter is showing.
     */
    private List<DfbData.RowsBean> list = new ArrayList<>();
    private LinearLayoutManager mManager;
    private AdapterDfb mAdapter;
    private MultiStateView mStateView;
    private boolean isLoadEnd;
    private int page;
    /**
     * Set to 1 to 5 by onClick from the clicked view id; showDialog and the dialog's confirm both
     * switch on it to pick the list and the positions to change.
     */
    private int mDialogMode;
    /**是否是球会*/
    private boolean mIsClub;
    /**球员信息*/
    private PlayerData.ObjBean mBean;
    private TextView tv_club_name;
    private TextView tv_year;
    private TextView tv_dfb;
    /**球会赛程赛事集合*/
    private List<PlayerData.ObjBean.ComplistBean> mClubCompList;
    /**球会赛程赛季集合*/
    private List<PlayerData.ObjBean.ComplistBean.SeasonlistBean> mClubSeasonList;
    /**
     * Indexes into the picker lists. mCompPosition and mCompSeasonPosition are shared by the
     * club-mode lists (modes 1 and 2) and the other lists (modes 4 and 5).
     */
    private int mClubPosition= 0;
    private int mCompPosition= 0;
    private int mCompSeasonPosition= 0;
    /**赛事id*/
    private String mCompId;
    /**赛季*/
    private String mCompSeason;
    /**球员赛程球会集合*/
    private List<PlayerData.ObjBean.TeamComplistBean> mDfblist;
    /**球员赛程赛事集合*/
    private List<PlayerData.ObjBean.TeamComplistBean.CompetitionlistBean> mDfbCompList;
    /**球员赛程赛季集合*/
    private List<PlayerData.ObjBean.TeamComplistBean.CompetitionlistBean.SeasonlistBeanX> mDfbSeasonList;
    /**用户id*/
    private int userId;
    /**球会id*/
    private String mClubId;
    private TextView tv_dfb_name;
    private TextView tv_year_dfb;

    /**
     * Returns this for chaining; it only takes effect if called before initView runs.
     */
    public PlayerMatchFragment setIsClub(boolean isClub) {
        mIsClub = isClub;
        return this;
    }

    /**
     * In club mode initView reads mBean.complist without a null check, so a bean is required
     * whenever setIsClub(true) was given.
     */
    public PlayerMatchFragment setData(PlayerData.ObjBean bean) {
        mBean = bean;
        return this;
    }

    /**
     * Competition to preselect; if no entry in the club competition list matches, getListIndex
     * falls back to index 0.
     */
    public PlayerMatchFragment setCompid(String compid) {
        mCompId = compid;
        return this;
    }
    public PlayerMatchFragment setCompSeason(String compSeason) {
        mCompSeason = compSeason;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fdb;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        // Club mode shows a header row whose competition and season labels open the picker dialog.
        if(mIsClub){
            view.findViewById(R.id.ll_club).setVisibility(View.VISIBLE);
            tv_club_name = view.findViewById(R.id.tv_club_name);
            tv_year = view.findViewById(R.id.tv_year);
            mClubCompList = mBean.complist;
            // Only a non-empty competition list fills the labels; otherwise the name stays empty
            // and the check below hides the row.
            if(mClubCompList.size()>0){
                // In club mode the id sent as the first match-list parameter is the bean's playId.
                mClubId = mBean.playId;
                // Example: competitions with compIds "10" and "20" and mCompId "20" give position
                // 1; a null or unknown mCompId gives 0.
                mCompPosition = getListIndex(mClubCompList,mCompId);
                mCompId = mClubCompList.get(mCompPosition).compId;
                mClubSeasonList = mClubCompList.get(mCompPosition).seasonlist;
                // Leaves mCompSeasonPosition at its current value (initially 0) when the given
                // season is not in the list.
                setCurrentCompseason();
                // mCompSeason is replaced by the resolved entry, so requests always use a season
                // present in the list; this assumes the competition has at least one season.
                mCompSeason = mClubSeasonList.get(mCompSeasonPosition).compSeason;
                tv_club_name.setText(mClubCompList.get(mCompPosition).compName);
                tv_year.setText(mClubSeasonList.get(mCompSeasonPosition).compSeason);
                tv_club_name.setOnClickListener(this);
                tv_year.setOnClickListener(this);
            }
            // Hides the club row when no competition name was set, e.g. when complist is empty.
            if(TextUtils.isEmpty(tv_club_name.getText())){
                view.findViewById(R.id.ll_club).setVisibility(View.GONE);
            }
        }
        mRvList = view.findViewById(R.id.rv_list);
        mRefresh = view.findViewById(R.id.refresh);
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);
        mManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterDfb(R.layout.item_schedule, list);
        mRvList.setAdapter(mAdapter);
        // ll_details opens the match via getMatchDetails. iv_left and iv_right open the home or
        // away team, passing the fragment's current competition and season rather than the row's
        // own.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                int i = id;
                if (i == R.id.ll_details) {
                    getMatchDetails(position);
                } else if (i == R.id.iv_left) {
                    Bundle bundle = new Bundle();
                    bundle.putString(TeamDetailsActivity.TEAMID,list.get(position).homeId);
                    bundle.putString(MatchDetailsActivity.COMPID,mCompId);
                    bundle.putString(MatchDetailsActivity.COMPSEASON,mCompSeason);
                    startActivity(TeamDetailsActivity.class, bundle);
                } else if (i == R.id.iv_right) {
                    Bundle bundle = new Bundle();
                    bundle.putString(MatchDetailsActivity.COMPID,mCompId);
                    bundle.putString(MatchDetailsActivity.COMPSEASON,mCompSeason);
                    bundle.putString(TeamDetailsActivity.TEAMID,list.get(position).awayId);
                    startActivity(TeamDetailsActivity.class, bundle);
                }
            }
        });
        // The error view's reload runs initData again, which repeats the full first-page fetch.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });
    }

    /**
     * Linear search for mCompSeason. On no match, or on a null or empty list, mCompSeasonPosition
     * keeps its previous value.
     */
    private void setCurrentCompseason(){
        if(mClubSeasonList!=null && mClubSeasonList.size()>0){
            for (int i = 0; i < mClubSeasonList.size(); i++) {
                if(TextUtils.equals(mCompSeason,mClubSeasonList.get(i).compSeason)){
                    mCompSeasonPosition = i;
                    return;
                }
            }
        }
    }
    /**
     * 获取比赛详情数据
     *
     * @param position
     */
    private void getMatchDetails(final int position) {
        // The progress dialog opened here is hidden only in jumpDetails' callbacks, so every
        // outcome below ends in jumpDetails.
        showPd();
        // Uses the row's matchId but the fragment's selected competition and season.
        HttpParams stateParam1 = ConstantParams.getMatchState(list.get(position).matchId, mCompId, mCompSeason);
        final PostRequest<MatchStateData> get = OkGo.<MatchStateData>post(ConstantParams.GETMATESTATEURL)
                .params(stateParam1);
        // Tagged with the fragment so OkGo can cancel the request by this tag.
        get.tag(this).execute(new JsonCallback<MatchStateData>() {


            @Override
            public void onSuccess(MatchStateData matchStateData) {
                // A null response, a non-200 code, a null obj or an error all fall through to
                // jumpDetails(null, ...). The live-details request therefore always runs, with or
                // without a match-state fallback.
                if (matchStateData != null) {
                    if (matchStateData.code == 200) {
                        LiveDatasBean obj = matchStateData.obj;
                        if (obj != null) {
                            jumpDetails(obj,position);
                        } else {
                            jumpDetails(null,position);
                        }
                    } else {
                        jumpDetails(null,position);
                    }
                } else {
                    jumpDetails(null,position);
                }
            }

            @Override
            public void onError(int code, String msg) {
                jumpDetails(null,position);
            }
        });
    }

    /**
     * 根据接口返回判断跳转使用的直播数据
     * @param objMatch
     * @param position
     */
    private void jumpDetails(final LiveDatasBean objMatch, final int position) {
        // This request uses the row's own compId and compSeason, unlike the match-state request.
        HttpParams liveParams = ConstantParams.getLiveStateParam(null,
                list.get(position).matchId, list.get(position).compId, list.get(position).compSeason);
        //根据id获取当前比赛信息
        final GetRequest<LiveDetails> get = OkGo.<LiveDetails>get(ConstantParams.GETLIVEDETAILSURL).tag(this)
                .params(liveParams);
        get.execute(new JsonCallback<LiveDetails>() {
            @Override
            public void onFinish() {
                // hidePd is called both here and in onSuccess/onError, so the dialog is dismissed
                // on every path.
                super.onFinish();
                hidePd();
            }

            @Override
            public void onSuccess(LiveDetails liveDetails) {
                hidePd();
                if (liveDetails != null) {
                    if (liveDetails.code == 200) {
                        LiveDatasBean obj = liveDetails.obj;
                        if (obj != null && !TextUtils.isEmpty(obj.id)) {
                            jumpActivity(obj, true);
                        } else {
                            if (objMatch != null){
                                jumpActivity(objMatch, false);
                            }
                        }
                    } else {
                        if (objMatch != null)
                            jumpActivity(objMatch, false);
                    }
                } else {
                    if (objMatch != null)
                        jumpActivity(objMatch, false);
                }

            }

            @Override
            public void onError(int code, String msg) {
                hidePd();
                if (objMatch != null) {
                    jumpActivity(objMatch, false);
                }
            }
        });
    }

    /**
     * 跳转Match详情页面
     *
     * @param obj           数据集合
     * @param isGuangmingGl 是否使用直播详情数据
     */
    private void jumpActivity(LiveDatasBean obj, boolean isGuangmingGl) {
        // The flag tells MatchPlayActivity whether the bean came from the live-details request
        // (true) or the match-state request (false).
        Bundle bundle = new Bundle();
        bundle.putSerializable(MatchPlayActivity.DETAILSBEAN, obj);
        bundle.putBoolean(MatchPlayActivity.ISGUANGMINGBEAN, isGuangmingGl);
        LogUtils.d(TAG, "传递的数据" + new Gson().toJson(obj));
        startActivity(MatchPlayActivity.class, bundle);
    }

    /**
     * 获取赛事id在集合中的下标
     * @param list
     * @param compId
     * @return
     */
    private int getListIndex(List<PlayerData.ObjBean.ComplistBean> list, String compId){
        // Returns the first matching index, or 0 when nothing matches or the list is null or
        // empty. A result of 0 can therefore mean "first item" or "not found".
        int index=0;
        if(list!=null && list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                if(TextUtils.equals(compId,list.get(i).compId)){
                    index = i;
                    return index;
                }
            }
        }
        return index;
    }
    /**
     * 初始化比赛数据（当选择联赛和赛季都重新获取数据）
     */
    private void setData() {
        // Every call is a full reload from page 1, triggered by initData, error reload and each
        // dialog confirm.
        isLoadEnd = false;
        page = 1;
        // mClubId is set only in club mode (from playId) or by a mode-3 confirm; otherwise it is
        // sent as null.
        HttpParams matchParams = ConstantParams.getPlayerNewMatchesParams(mClubId, mCompId, mCompSeason);
        Log.d("球员赛程数据",new Gson().toJson(matchParams));
        Log.d("球员赛程数据",ConstantParams.GetPLAYNewMATATCHESURL);
        final PostRequest<DfbData> post = OkGo.<DfbData>post(ConstantParams.GetPLAYNewMATATCHESURL).tag(this)
                .params(matchParams);
        post.execute(new JsonCallback<DfbData>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Done in onFinish so the pull-to-refresh indicator stops on both success and
                // error.
                mRefresh.refreshComplete();
            }

            @Override
            public void onSuccess(DfbData dfbData) {
                // CONTENT is set before parsing; a non-200 code then switches the view to EMPTY.
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                isLoadEnd = true;
                parserHomeSearch(dfbData);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d(TAG, "访问结束onError" + code + msg);
                mStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });

    }
    /**
     * A null response changes nothing. A 200 empties the list the adapter held, points list at the
     * new rows and gives them to the adapter.
     */
    private void parserHomeSearch(DfbData dfbData) {
        if (dfbData != null) {
            if (dfbData.code == 200) {
                isLoadEnd = true;
                list.clear();
                list = dfbData.rows;
                mAdapter.setNewData(list);
            }else{
                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }
        }
    }

    @Override
    protected void initData() {
        setData();
    }


    @Override
    public void onClick(View v) {
        // Maps the clicked view to a dialog mode; an unlisted id keeps the previous mode and still
        // opens the dialog.
        int id = v.getId();
        if (id == R.id.tv_club_name) {
            mDialogMode = 1;
        } else if (id == R.id.tv_year) {
            mDialogMode = 2;
        } else if (id == R.id.tv_dfb) {
            mDialogMode = 3;
        } else if (id == R.id.tv_dfb_name) {
            mDialogMode = 4;
        } else if (id == R.id.tv_year_dfb) {
            mDialogMode = 5;
        }
        showDialog();
    }

    /**
     * Fills the picker with names from the list for the current mode and preselects the stored
     * position for that list.
     */
    private void showDialog() {
        List<String> datas = new ArrayList<>();
        getString(R.string.please_select);
        String title = "";
        int position=0;
        switch (mDialogMode){
            case 1:
                for (int i = 0; i < mClubCompList.size(); i++) {
                    datas.add(i,mClubCompList.get(i).compName);
                }
                position = mCompPosition;
                break;
            case 2:
                for (int i = 0; i < mClubSeasonList.size(); i++) {
                    datas.add(i,mClubSeasonList.get(i).compSeason);
                }
                position = mCompSeasonPosition;
                break;
            case 3:
                for (int i = 0; i < mDfblist.size(); i++) {
                    datas.add(i,mDfblist.get(i).clubName);
                }
                position = mClubPosition;
                break;
            case 4:
                for (int i = 0; i < mDfbCompList.size(); i++) {
                    datas.add(i,mDfbCompList.get(i).compName);
                }
                position = mCompPosition;
                break;
            case 5:
                for (int i = 0; i < mDfbSeasonList.size(); i++) {
                    datas.add(i,mDfbSeasonList.get(i).compSeason);
                }
                position = mCompSeasonPosition;
                break;
        }
        // The title is the text of the currently selected entry; e.g. three competitions with
        // mCompPosition 2 gives the third name. The position must be within the list.
        title = datas.get(position);
        final PickerDialog pickerDialog = new PickerDialog().setDatas(datas).initTitle(title).initPosition(position);
        pickerDialog.setOnDialogItemSelectedListener(new PickerDialog.OnDialogItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
            }

            @Override
            public void confirm(int position) {
                // Applies the pick to the ids, positions and labels. A new competition resets the
                // season to its first entry, and a new club (mode 3) resets both competition and
                // season to index 0.
                switch (mDialogMode){
                    case 1:
                        mCompPosition = position;
                        tv_club_name.setText(datas.get(mCompPosition));
                        mCompId = mClubCompList.get(mCompPosition).compId;
                        // Reset because the new competition has its own season list, where the old
                        // index may not exist.
                        mCompSeasonPosition = 0;
                        mClubSeasonList = mClubCompList.get(mCompPosition).seasonlist;
                        tv_year.setText(mClubSeasonList.get(mCompSeasonPosition).compSeason);
                        mCompSeason = mClubSeasonList.get(mCompSeasonPosition).compSeason;
                        break;
                    case 2:
                        mCompSeasonPosition = position;
                        tv_year.setText(datas.get(mCompSeasonPosition));
                        // The season string is taken from the picker's own list, which was built
                        // from the compSeason values of the same season list.
                        mCompSeason = datas.get(mCompSeasonPosition);
                        break;
                    case 3:
                        mClubPosition = position;
                        tv_dfb.setText(datas.get(mClubPosition));
                        mClubId = mDfblist.get(mClubPosition).clubId;
                        mCompPosition= 0;
                        mDfbCompList = mDfblist.get(mClubPosition).competitionlist;
                        tv_dfb_name.setText(mDfbCompList.get(mCompPosition).compName);
                        mCompId = mDfbCompList.get(mCompPosition).compId;
                        mCompSeasonPosition= 0;
                        mDfbSeasonList = mDfbCompList.get(mCompPosition).seasonlist;
                        tv_year_dfb.setText(mDfbSeasonList.get(mCompSeasonPosition).compSeason);
                        mCompSeason = mDfbSeasonList.get(mCompSeasonPosition).compSeason;
                        break;
                    case 4:
                        mCompPosition= position;
                        tv_dfb_name.setText(datas.get(mCompPosition));
                        mCompId = mDfbCompList.get(mCompPosition).compId;
                        mCompSeasonPosition= 0;
                        mDfbSeasonList = mDfbCompList.get(mCompPosition).seasonlist;
                        tv_year_dfb.setText(mDfbSeasonList.get(mCompSeasonPosition).compSeason);
                        mCompSeason = mDfbSeasonList.get(mCompSeasonPosition).compSeason;
                        break;
                    case 5:
                        mCompSeasonPosition = position;
                        tv_year_dfb.setText(datas.get(mCompSeasonPosition));
                        mCompSeason = datas.get(mCompSeasonPosition);
                        break;
                }
                // Reloads after every confirm, even when the same entry was picked again.
                setData();
            }

            @Override
            public void cancel() {
            }
        });
        // Shown with the host activity's support fragment manager, so the fragment must be
        // attached when a label is tapped.
        pickerDialog.show(getActivity().getSupportFragmentManager());
    }
}
