/*
 * Lists a team's matches for one chosen club, competition and season, and lets the user change
 * that choice through picker dialogs. The caller sets the mode (club or not), the team bean and
 * the starting competition id and season before the view is built. initView turns those ids into
 * list positions and labels, and every selection reloads page one of the schedule through
 * setData(). Tapping a row asks for the match state and then the live details, and opens the
 * player screen with whichever result is usable. Tapping a team badge opens that team's page for
 * the current competition and season.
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
import com.zaltefen.springrain.ui.activity.match.bean.TeamDetails;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterDfb;
import com.zaltefen.springrain.ui.fragment.bean.DfbData;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.widget.CustomLoadMoreView;
import com.drarevo.widget.MultiStateView;
import com.drarevo.widget.dialog.PickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 欧冠 欧联
 */
public class DfbFragment extends BaseFragment  implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener{

    private static String TAG="DfbFragment";
    private RecyclerView mRvList;
    private CusPtrClassicFrameLayout mRefresh;
    private LinearLayoutManager mManager;

    /**
     * Set to true by a successful schedule response and cleared at the start of each reload;
     * onLoadMoreRequested reads it.
     */
    private boolean isLoadEnd;
    private AdapterDfb mAdapter;
    /**
     * Backs the adapter, and the item click handler indexes it by adapter position.
     * parserHomeSearch replaces it with the response rows so the two stay aligned.
     */
    private List<DfbData.RowsBean> list = new ArrayList<>();
    /**
     * Reset to 1 on every reload and sent as the page parameter.
     */
    private int page;
    private RecyclerViewHelp mRecyclerViewHelp;
    private MultiStateView mStateView;
    private int userId;

    /**
     * The current request filters. They start from the setters and are then overwritten from the
     * bean lists in initView and in the picker confirm handler.
     */
    private String mClubId;
    private String mCompId;
    private String mCompSeason;
    private boolean mIsClub;

    /** 俱乐部部分控件*/
    private TextView tv_club_name;
    private TextView tv_year;
    /**
     * In club mode the competitions come from the bean, and the seasons come from the selected
     * competition.
     */
    private List<TeamDetails.ObjBean.ComplistBean> mClubCompList;
    private List<TeamDetails.ObjBean.ComplistBean.SeasonlistBean> mClubSeasonList;
    /**
     * These are indexes into the lists above and below. mCompPosition and mCompSeasonPosition are
     * shared by both modes, and mClubPosition is used only in the non-club mode.
     */
    private int mClubPosition=0;
    private int mCompPosition=0;
    private int mCompSeasonPosition=0;


    /**欧冠欧联部分各项*/
    private TextView tv_dfb;
    private TextView tv_dfb_name;
    private TextView tv_year_dfb;
    /**
     * In the non-club mode there are three levels: group entries, each holding competitions, each
     * holding seasons.
     */
    private List<TeamDetails.ObjBean.TeamComplistBean> mDfblist;
    private List<TeamDetails.ObjBean.TeamComplistBean.CompetitionlistBean> mDfbCompList;
    private List<TeamDetails.ObjBean.TeamComplistBean.CompetitionlistBean.SeasonlistBeanX> mDfbSeasonList;
    private TeamDetails.ObjBean mBean;
    /**
     * 记录点击的那个复位
     */
    private int mDialogMode;

    /**
     * The setters return this so they can be chained. initView reads all of them, so they must be
     * called before the view is created.
     */
    public DfbFragment setIsClub(boolean isClub) {
        this.mIsClub = isClub;
        return this;
    }

    public DfbFragment() {

    }
    public DfbFragment setData(TeamDetails.ObjBean bean){
        this.mBean=bean;
        return this;
    }
    public DfbFragment setCompid(String compid) {
        this.mCompId = compid;
        return this;
    }

    public DfbFragment setCompSeason(String compSeason) {
        this.mCompSeason = compSeason;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fdb;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {

        // Club mode reads mBean.complist without a null check, so setData(bean) is required in
        // this mode.
        if (mIsClub){
            view.findViewById(R.id.ll_club).setVisibility(View.VISIBLE);
            tv_club_name = (TextView) view.findViewById(R.id.tv_club_name);
            tv_year=view.findViewById(R.id.tv_year);
            mClubCompList=mBean.complist;
            if (mClubCompList.size()>0){

            mClubId=mBean.clubId;
                // getListIndex returns 0 when the id is not found. For example, a compId missing
                // from the list selects the first competition, and mCompId is then replaced by
                // that competition's id.
                mCompPosition=getListIndex(mClubCompList,mCompId);
            mCompId=mClubCompList.get(mCompPosition).compId;
                mClubSeasonList=mClubCompList.get(mCompPosition).seasonlist;
                // This must run after mClubSeasonList is assigned. If mCompSeason matches no
                // entry, the position keeps its previous value, which is 0 at first.
                setCurrentSeason();
                mCompSeason=mClubSeasonList.get(mCompSeasonPosition).compSeason;
            tv_club_name.setText(mClubCompList.get(mCompPosition).compName);
            tv_year.setText(mClubSeasonList.get(mCompSeasonPosition).compSeason);
             tv_club_name.setOnClickListener(this);
            tv_year.setOnClickListener(this);
            }
            // If there are no competitions, the label is never set here. The club row is then
            // hidden when the label text is empty.
            if (TextUtils.isEmpty(tv_club_name.getText())){
                view.findViewById(R.id.ll_club).setVisibility(View.GONE);
            }

        }else {
            view.findViewById(R.id.ll_dbf).setVisibility(View.VISIBLE);
            tv_dfb = (TextView) view.findViewById(R.id.tv_dfb);
            tv_dfb_name=(TextView) view.findViewById(R.id.tv_dfb_name);
            tv_year_dfb=(TextView) view.findViewById(R.id.tv_year_dfb);
            // In the non-club mode, a missing bean or an empty group list leaves the labels unset
            // and the filter ids as the setters gave them.
            if (mBean!=null){
                mDfblist=mBean.teamComplist;
                if (mDfblist!=null&&mDfblist.size()>0){
            // The first group is used at start, because mClubPosition begins at 0.
            mClubId=mDfblist.get(mClubPosition).clubId;
            mDfbCompList=mDfblist.get(mClubPosition).competitionlist;
                    mCompPosition=getListIndexDbf(mDfbCompList,mCompId);
            mCompId=mDfbCompList.get(mCompPosition).compId;
                    mDfbSeasonList=mDfbCompList.get(mCompPosition).seasonlist;
            // The season lookup uses the incoming mCompSeason against the chosen competition's
            // seasons. For example, "2019" in ["2020","2019"] gives position 1.
            setCurrentSeasonDbf();
            mCompSeason=mDfbSeasonList.get(mCompSeasonPosition).compSeason;
            tv_dfb.setText(mDfblist.get(mClubPosition).clubName);
            tv_dfb_name.setText(mDfbCompList.get(mCompPosition).compName);
            tv_year_dfb.setText(mDfbSeasonList.get(mCompSeasonPosition).compSeason);

            tv_dfb.setOnClickListener(this);
            tv_dfb_name.setOnClickListener(this);
            tv_year_dfb.setOnClickListener(this);
            }
            }


        }

        mRvList = view.findViewById(R.id.rv_list);
        mRefresh = view.findViewById(R.id.refresh);
        mStateView = view.findViewById(R.id.state_view);

        mManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(mManager);
        // The adapter is built over the same list object that is read in the click handler below.
        mAdapter = new AdapterDfb(R.layout.item_schedule, list);
        mAdapter.setOnLoadMoreListener(this, mRvList);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRvList.setAdapter(mAdapter);

        // Only ll_details, iv_left and iv_right are handled. Each team page receives the
        // fragment's current compId and season, not the row's own.
        mAdapter.setOnItemChildClickListener((adapter, itemView, position) -> {
            switch (itemView.getId()) {
                case R.id.ll_details:
                    getMatchDetails(position);
                    break;
                case R.id.iv_left://左边跳转
                    Bundle bundle=new Bundle();
                    bundle.putString(TeamDetailsActivity.TEAMID, list.get(position).homeId);
                    bundle.putString(MatchDetailsActivity.COMPID, mCompId);
                    bundle.putString(MatchDetailsActivity.COMPSEASON, mCompSeason);
                    startActivity(TeamDetailsActivity.class,bundle);
                    break;
                case R.id.iv_right://右边跳转
                    Bundle bundle2=new Bundle();
                    bundle2.putString(MatchDetailsActivity.COMPID, mCompId);
                    bundle2.putString(MatchDetailsActivity.COMPSEASON, mCompSeason);
                    bundle2.putString(TeamDetailsActivity.TEAMID, list.get(position).awayId);
                    startActivity(TeamDetailsActivity.class,bundle2);
                    break;
            }
        });

        // The error view's reload action reruns initData, which repeats the first-page request.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });
    }

    /**
     * This is a linear search with an early return on the first match. An empty or null list
     * leaves the position untouched.
     */
    private void setCurrentSeason() {
        if (mClubSeasonList==null||mClubSeasonList.size()<=0){
            return;
        }
        for (int i = 0; i <mClubSeasonList.size() ; i++) {
            if (TextUtils.equals(mCompSeason,mClubSeasonList.get(i).compSeason)){
                mCompSeasonPosition=i;
                return;
            }
        }

    }

    /**
     * This is the same search as setCurrentSeason, but over the season list of the non-club mode.
     */
    private void setCurrentSeasonDbf() {
        if (mDfbSeasonList==null||mDfbSeasonList.size()<=0){
            return;
        }
        for (int i = 0; i <mDfbSeasonList.size() ; i++) {
            if (TextUtils.equals(mCompSeason,mDfbSeasonList.get(i).compSeason)){
                mCompSeasonPosition=i;
                return;
            }
        }
    }

    private void getMatchDetails(int position) {
        showPd();
        HttpParams matchStateParam = ConstantParams.getMatchState(list.get(position).matchId, mCompId, mCompSeason);
        // The progress dialog opened above is closed only in jumpDetails' callbacks. For this
        // reason, every branch here, including a non-200 code and onError, still calls
        // jumpDetails, passing null when no state object is available.
        OkGo.<MatchStateData>post(ConstantParams.GETMATESTATEURL)
                .params(matchStateParam)
                .tag(this)
                .execute(new JsonCallback<MatchStateData>() {
                    @Override
                    public void onSuccess(MatchStateData livePeopleOnline) {
                        if (livePeopleOnline != null) {
                            if (livePeopleOnline.code==200) {
                                LiveDatasBean obj = livePeopleOnline.obj;
                                if (obj != null) {
                                    LogUtils.d(TAG,"是否是职业的"+(obj.isZhiye==1)+"==="+obj.isZhiye);
                                    jumpDetails(obj, position);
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

    /**
     * 跳转到详情页面
     *
     * @param objMatch
     * @param position
     */
    private void jumpDetails(LiveDatasBean objMatch, int position) {
        // The live details request uses the row's own compId and season, while the match state
        // request uses the fragment's current filters.
        HttpParams homeLiveParams = ConstantParams.getLiveStateParam(null, list.get(position).matchId, list.get(position).compId, list.get(position).compSeason);
        OkGo.<LiveDetails>get(ConstantParams.GETLIVEDETAILSURL)
                .params(homeLiveParams)
                .tag(this)
                .execute(new JsonCallback<LiveDetails>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // hidePd runs here and also in onSuccess and onError, so the dialog is
                        // closed whichever callback path runs.
                        hidePd();
                    }

                    @Override
                    public void onSuccess(LiveDetails liveDetails) {
                        hidePd();
                        if (liveDetails != null) {
                            if (liveDetails.code == 200) {
                                LiveDatasBean obj = liveDetails.obj;
                                // A live object with a non-empty id wins and opens with the flag
                                // true. Otherwise the match state object from the first request is
                                // used with the flag false. When both are missing, no screen
                                // opens.
                                if (obj != null&&!TextUtils.isEmpty(obj.id)) {
                                    jumpActivity(obj, true);
                                } else if (objMatch != null) {
                                    jumpActivity(objMatch, false);
                                }
                            } else if (objMatch != null) {
                                jumpActivity(objMatch, false);
                            }
                        } else if (objMatch != null) {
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
     * The bean is passed as a Serializable extra, and the boolean tells MatchPlayActivity which of
     * the two sources it came from.
     */
    private void jumpActivity(LiveDatasBean objMatch, boolean isGuangMing) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MatchPlayActivity.DETAILSBEAN, objMatch);
        bundle.putBoolean(MatchPlayActivity.ISGUANGMINGBEAN, isGuangMing);
        LogUtils.d(TAG, "传递的数据" + new Gson().toJson(objMatch));
        startActivity(MatchPlayActivity.class,bundle);
    }
    /**
     * 根据compId
     */
    private int getListIndex(List<TeamDetails.ObjBean.ComplistBean> list,String id){
        // This returns the index of the first entry whose compId equals id. TextUtils.equals
        // treats two nulls as equal. A null list, an empty list or no match all give 0, so callers
        // still index the list, and an empty list would fail at the following get.
        if (list==null||list.size()<=0){
            return 0;
        }
        for (int i = 0; i <list.size() ; i++) {
            if (TextUtils.equals(id,list.get(i).compId)){
                return i;
            }
        }
        return 0;
    }
    /**
     * This is the same lookup as getListIndex, over the competitions of the non-club mode.
     */
    private int getListIndexDbf(List<TeamDetails.ObjBean.TeamComplistBean.CompetitionlistBean> list,String id){
        if (list==null||list.size()<=0){
            return 0;
        }
        for (int i = 0; i <list.size() ; i++) {
            if (TextUtils.equals(id,list.get(i).compId)){
                return i;
            }
        }
        return 0;
    }
    /**
     * 请求数据
     */
    private void setData() {
        // Each call restarts from page 1 and clears the end flag until the response arrives.
        isLoadEnd=false;
        page=1;
        LogUtils.d(TAG,"获取数据的参数"+mClubId+"---"+mCompId+"---"+mCompSeason);
        HttpParams teamDfbParam = ConstantParams.getTeamDfbParam(page,mClubId,mCompId,mCompSeason);
        OkGo.<DfbData>post(ConstantParams.GETTEAMDFBPARMAMURL)
                .params(teamDfbParam)
                .tag(this)
                .execute(new JsonCallback<DfbData>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The pull-to-refresh indicator is stopped after every outcome, success or
                        // error.
                        mRefresh.refreshComplete();
                    }

                    @Override
                    public void onSuccess(DfbData dfbData) {
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        // The CONTENT state is set before parsing. A non-200 code then switches it
                        // to EMPTY, and a null body leaves it as CONTENT with the old rows.
                        isLoadEnd = true;
                        parserHomeSearch(dfbData);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.d(TAG,"访问结束onError"+code+msg);
                        mStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                });
    }
    /**
     * json数据解析
     *  @param  data */
    private void parserHomeSearch(DfbData data) {
        if (data != null) {
            if (data.code==200) {
                isLoadEnd = true;
                // The old list is cleared first, and the field then points at the response rows.
                // Both the adapter and the item clicks therefore use data.rows afterwards.
                list.clear();
                list= data.rows;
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

    @Override
    public void onLoadMoreRequested() {
        // After any successful response isLoadEnd is true, so the load-more footer is closed at
        // once.
        if (isLoadEnd) {
            mAdapter.loadMoreEnd();
            return;
        }
            // page is advanced, but no request is issued here, and the footer is ended in the same
            // way.
            page += 1;
        mAdapter.loadMoreEnd();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_club_name:
                //俱乐部联赛
                mDialogMode = 1;
                break;
            case R.id.tv_dfb:
                //欧冠
                mDialogMode = 3;
                break;
            case R.id.tv_year:
                //俱乐部赛季
                mDialogMode = 2;
                break;
            case R.id.tv_dfb_name:
                //欧战联赛
                mDialogMode = 4;
                break;
            case R.id.tv_year_dfb:
                //欧战赛季
                mDialogMode = 5;
                break;
        }
        // This runs for every click registered in initView, after the mode has been set by the
        // case above.
        showDialog();

    }
    /**
     * 请选择
     */
    private void showDialog() {
        // This local list holds the picker labels and shadows the match list field. The confirm
        // handler below reads these labels.
        List<String> list = new ArrayList<>();
        //提示文字
        String title_hint = getString(R.string.please_select);
        //默认选中为0
        int position = 0;
        switch (mDialogMode) {
            case 1://俱乐部-联赛
                //俱乐部持有的联赛
                for (int i = 0; i < mClubCompList.size(); i++) {
                    list.add(mClubCompList.get(i).compName);
                }
                // The dialog opens on the current selection. For example, when competition 2 is
                // active, position 2 is preselected and its label becomes the title.
                position = mCompPosition;
                break;
            case 2://俱乐部-赛季
                //俱乐部持有的赛季
                for (int i = 0; i < mClubSeasonList.size(); i++) {
                    list.add(mClubSeasonList.get(i).compSeason);
                }
                position = mCompSeasonPosition;
                break;
            case 3://欧战——欧战赛事
                for (int i = 0; i < mDfblist.size(); i++) {
                    list.add(mDfblist.get(i).clubName);
                }
                position = mClubPosition;
                break;
            case 4://联赛
                for (int i = 0; i < mDfbCompList.size(); i++) {
                    list.add(mDfbCompList.get(i).compName);
                }
                position = mCompPosition;
                break;
            case 5://赛季
                for (int i = 0; i < mDfbSeasonList.size(); i++) {
                    list.add(mDfbSeasonList.get(i).compSeason);
                }
                position = mCompSeasonPosition;
                break;
            default:
                break;
        }
        //默认选中项作为标题
        String def = list.get(position);
        PickerDialog pickerDialog = new PickerDialog().setDatas(list).initTitle(def).initPosition(position);
        pickerDialog.setOnDialogItemSelectedListener(new PickerDialog.OnDialogItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void confirm(int position) {
                switch (mDialogMode) {
                    case 1://俱乐部——联赛
                        mCompPosition = position;
                        tv_club_name.setText(list.get(mCompPosition));
                        mCompId=mClubCompList.get(mCompPosition).compId;
                        // Changing the competition resets the season to the first one of the new
                        // competition, so the stored season always belongs to mCompId.
                        mCompSeasonPosition=0;
                        mClubSeasonList=mClubCompList.get(mCompPosition).seasonlist;
                        tv_year.setText(mClubSeasonList.get(mCompSeasonPosition).compSeason);
                        mCompSeason=mClubSeasonList.get(mCompSeasonPosition).compSeason;
                        break;
                    case 2://俱乐部——赛季
                        mCompSeasonPosition = position;
                        tv_year.setText(list.get(mCompSeasonPosition));
                        // The season value is taken from the picker label, which is the compSeason
                        // string itself.
                        mCompSeason = list.get(mCompSeasonPosition);
                        break;
                    case 3://欧战——欧战赛事
                        mClubPosition = position;
                        tv_dfb.setText(list.get(mClubPosition));
                        mClubId=mDfblist.get(mClubPosition).clubId;
                        // Changing the group cascades: the club id comes from the new group, and
                        // both the competition and the season reset to index 0. For example,
                        // picking group 2 uses group 2's first competition and that competition's
                        // first season.
                        mCompPosition=0;
                        mDfbCompList=mDfblist.get(mClubPosition).competitionlist;
                        tv_dfb_name.setText(mDfbCompList.get(mCompPosition).compName);
                        mCompId=mDfbCompList.get(mCompPosition).compId;
                        mCompSeasonPosition=0;
                        mDfbSeasonList=mDfbCompList.get(mCompPosition).seasonlist;
                        tv_year_dfb.setText(mDfbSeasonList.get(mCompSeasonPosition).compSeason);
                        mCompSeason=mDfbSeasonList.get(mCompSeasonPosition).compSeason;
                        break;
                    case 4:////欧战——联赛
                        mCompPosition = position;
                        tv_dfb_name.setText(list.get(mCompPosition));
                        // This is the same cascade as the club competition case, applied to the
                        // competitions of the non-club mode.
                        mCompId=mDfbCompList.get(mCompPosition).compId;
                        mCompSeasonPosition=0;
                        mDfbSeasonList=mDfbCompList.get(mCompPosition).seasonlist;
                        tv_year_dfb.setText(mDfbSeasonList.get(mCompSeasonPosition).compSeason);
                        mCompSeason=mDfbSeasonList.get(mCompSeasonPosition).compSeason;
                        break;
                    case 5:////欧战——赛季
                        mCompSeasonPosition = position;
                        tv_year_dfb.setText(list.get(mCompSeasonPosition));
                        mCompSeason = list.get(mCompSeasonPosition);
                        break;
                    default:
                        break;
                }

                // Every confirm, whatever the mode, reloads the schedule from page 1 with the
                // updated filters.
                setData();

            }

            @Override
            public void cancel() {

            }
        });
        // The dialog is shown through the host activity's support fragment manager, so the
        // fragment must be attached.
        pickerDialog.show(getActivity().getSupportFragmentManager());
    }
}
