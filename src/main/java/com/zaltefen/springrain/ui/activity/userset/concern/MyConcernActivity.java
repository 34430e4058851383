/*
 * Shows the signed-in user's followed coaches, teams, players and matches in a paged list, with
 * two grid headers above it for chosen areas and chosen interests. Requests go to the presenter
 * from onResume, initView, pull-to-refresh, error reload and load-more; results come back through
 * the view callbacks, which replace or append list data, fill the headers or flip an item's follow
 * state. The fields list, page, isControlConcern and mConcernPosition are shared between the tap
 * handlers and those callbacks. mAdapter must exist before setHeader and setHeaderTaste run, since
 * both add their views to it. isConcernChange makes onDestroy post a refresh event once the screen
 * closes.
 */
package com.zaltefen.springrain.ui.activity.userset.concern;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.event.EventRefeshMatch;
import com.zaltefen.springrain.event.EventRefreshMainInfo;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.PlayerDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.concern.adapter.AdapterAreas;
import com.zaltefen.springrain.ui.activity.userset.concern.adapter.AdapterConcern;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.AreaList;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.ConcernBean;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.ConcernData;
import com.zaltefen.springrain.ui.fragment.bean.MatchDetailBean;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.utils.SystemUtils;
import com.drarevo.widget.CustomLoadMoreView;
import com.drarevo.widget.MultiStateView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的关注
 */

public class MyConcernActivity extends BasemvpSkinActivity<MyConcernPresenterIml> implements MyConcernContruct.MyConcernView, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Log tag, used when onSuccessAreas logs the header counts.
     */
    private static String TAG = "MyConcernActivity";
    /**
     * The same instance createPresenter returns, kept typed so the presenter's request methods can
     * be called without a cast.
     */
    private MyConcernPresenterIml mPrensenter;
    private CusPtrClassicFrameLayout mRefresh;

    /**
     * Rows the adapter shows; onSuccess replaces it with each first-page response, and
     * jumpDetails, concern, onSuccessAdd and onSuccessDelete index into it by position.
     */
    private List<ConcernBean> list = new ArrayList<>();
    private AdapterConcern mAdapter;
    private RecyclerView mRvList;

    private MultiStateView mStateView;
    private LinearLayoutManager mManager;
    private RecyclerViewHelp mRecyclerViewHelp;
    private View viewFooter;
    /**
     * Rows asked for per request; a response shorter than this is treated as the last page.
     */
    private int pageSize = 10;
    /**
     * Page number sent with each list request: set to 1 by initData, raised by onLoadMoreRequested
     * and lowered again by onError when a load-more fails.
     */
    private int page;

    private View headerView;
    /**
     * Area chips for the first header; onSuccessAreas appends one extra entry at the end, and a
     * tap on that last position opens the area selector.
     */
    private List<AreaList.ObjBean> listHeader;
    private RecyclerView rv_list_header;
    private AdapterAreas mAdapterH;
    private TextView tv_go_select;
    private AreaList mAreaList;
    private View ll_no_select;

    private View headerViewTaste;
    /**
     * Interest chips for the second header, built the same way as listHeader with its own extra
     * last entry.
     */
    private List<AreaList.ObjBean> listHeaderTaste;
    private RecyclerView rv_list_header_taste;
    private AdapterAreas mAdapterT;
    private TextView tv_go_add;
    private View ll_no_taste;

    /**
     * True while a follow or unfollow request is pending. concern() does nothing while it is set,
     * and onSuccess, onSuccessAdd, onSuccessDelete and onError clear it.
     */
    private boolean isControlConcern;
    /**
     * List index of the row whose follow state is changing; it stays -1 until the first follow
     * tap.
     */
    private int mConcernPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_concern;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPrensenter = new MyConcernPresenterIml();
        return mPrensenter;
    }

    /**
     * Reloads both headers and the first page each time the screen comes to the front, so choices
     * made in the selector screens opened from the headers show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HttpParams concernAreas = ConstantParams.getConcernAreas(App.id);
        mPrensenter.getConcernAreas(concernAreas);
        initData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        initTitleNobar(getString(R.string.my_concern));
        // Empty-state view, inflated with no parent; it is added as an adapter footer whenever
        // there are no rows to show.
        viewFooter = getLayoutInflater().inflate(R.layout.flash_details_null, null);
        ImageView iv_empty = (ImageView) viewFooter.findViewById(R.id.iv_empty);
        TextView tv_empty = (TextView) viewFooter.findViewById(R.id.tv_empty);
        tv_empty.setText(getString(R.string.now_no_data));
        iv_empty.setImageResource(R.drawable.state_no_message);


        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) findViewById(R.id.refresh);
        mStateView = (MultiStateView) findViewById(R.id.state_view);

        mManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterConcern(list);
        // Ties load-more to this list, so scrolling to the end calls onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRvList);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRvList.setAdapter(mAdapter);
        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));

        //设置下拉刷新
        RefreshHeader header = new RefreshHeader(this);
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the content can be pulled down, as judged by
                // PtrDefaultHandler.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads after one second; the pull header stays open until onSuccess or onError
                // calls refreshComplete.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 1000);
            }
        });

        // A reload from the error state reruns the same first-page request.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });

        // The area header is added before the interest header, so it sits above it in the list.
        setHeader();
        setHeaderTaste();
        HttpParams concernAreas = ConstantParams.getConcernAreas(App.id);
        mPrensenter.getConcernAreas(concernAreas);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Rapid repeated taps are dropped.
                if (SystemUtils.isNotFastClick()) {
                    switch (view.getId()) {
                        case R.id.ll_item:
                            jumpDetails(position);
                            break;
                        case R.id.tv_quit:
                            // The tapped position is stored only when no request is pending;
                            // otherwise the pending request keeps its own position, and concern()
                            // returns without doing anything.
                            if (!isControlConcern) {
                                mConcernPosition = position;
                            }
                            concern();
                            // Set on every follow-button tap, including one ignored while a
                            // request is pending, so onDestroy will post the refresh event.
                            isConcernChange = true;
                            break;
                    }
                }
            }
        });
    }

    /**
     * Opens the detail screen for the row's attType (1 coach, 2 team, 3 player, 4 match); a null
     * row, an attType of 0 or below, or a value above 4 opens nothing. Types 1 to 3 pass the
     * compId of the first complist entry as "compid", so they need a non-empty complist.
     */
    private void jumpDetails(int position) {
        ConcernBean concernBean = list.get(position);
        if (concernBean != null && concernBean.attType > 0) {

            switch (concernBean.attType) {
                case 1: {//教练
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(PlayerDetailsActivity.ISPLAYER, false);
                    bundle.putString(PlayerDetailsActivity.PLAYERID, concernBean.coachId);
                    bundle.putString("compid", concernBean.complist.get(0).compId);
                    startActivity(PlayerDetailsActivity.class, bundle);
                }
                break;
                case 2: {//球队
                    Bundle bundlet = new Bundle();
                    bundlet.putString(TeamDetailsActivity.TEAMID, concernBean.clubId);
                    bundlet.putString("compid", concernBean.complist.get(0).compId);
                    startActivity(TeamDetailsActivity.class, bundlet);
                }
                break;
                case 3: {//球员
                    Bundle bundlep = new Bundle();
                    bundlep.putBoolean(PlayerDetailsActivity.ISPLAYER, true);
                    bundlep.putString(PlayerDetailsActivity.PLAYERID, concernBean.playId);
                    bundlep.putString("compid", concernBean.complist.get(0).compId);
                    startActivity(PlayerDetailsActivity.class, bundlep);
                }
                break;
                // The match screen gets a MatchDetailBean copied field by field from the row, with
                // attType turned into a string by joining it to "".
                case 4: {//赛事
                    Bundle bundlem = new Bundle();
                    bundlem.putInt(MatchDetailsActivity.MATCHSTATE, concernBean.attType);
                    bundlem.putString(MatchDetailsActivity.MATCHID, concernBean.compId);
                    MatchDetailBean matchDetailBean = new MatchDetailBean();
                    matchDetailBean.attType = "" + concernBean.attType;
                    matchDetailBean.competitionPerson = concernBean.competitionPerson;
                    matchDetailBean.format = concernBean.format;
                    matchDetailBean.stadName = concernBean.stadName;
                    matchDetailBean.ageGroup = concernBean.ageGroup;
                    matchDetailBean.competitionTeam = concernBean.competitionTeam;
                    matchDetailBean.compName = concernBean.compName;
                    matchDetailBean.hotNum = concernBean.hotNum;
                    matchDetailBean.compId = concernBean.compId;
                    matchDetailBean.isAtten = concernBean.isAtten;
                    matchDetailBean.startTime = concernBean.startTime;
                    matchDetailBean.state = concernBean.state;
                    matchDetailBean.compSeason = concernBean.compSeason;
                    matchDetailBean.complogo = concernBean.complogo;
                    bundlem.putSerializable(MatchDetailsActivity.MATCHBEAN, matchDetailBean);
                    startActivity(MatchDetailsActivity.class, bundlem);
                }
                break;
            }
        }
    }

    /**
     * Sends one follow change for the row at mConcernPosition and sets the guard first, so further
     * taps are ignored until a response or error clears it. The id sent depends on attType:
     * coachId for 1, clubId for 2, playId for 3, compId for 4.
     */
    private void concern() {
        if (!isControlConcern) {
            isControlConcern = true;
            ConcernBean concernBean = list.get(mConcernPosition);
            HttpParams concernParam = null;
            switch (concernBean.attType) {
                case 1: //教练
                    concernParam = ConstantParams.getConcernParam(App.id, concernBean.attType, concernBean.coachId);
                    break;
                case 2://球队
                    concernParam = ConstantParams.getConcernParam(App.id, concernBean.attType, concernBean.clubId);
                    break;
                case 3://球员
                    concernParam = ConstantParams.getConcernParam(App.id, concernBean.attType, concernBean.playId);
                    break;
                case 4://赛事
                    concernParam = ConstantParams.getConcernParam(App.id, concernBean.attType, concernBean.compId);
                    break;
            }
            // An isAtten of 1 means already followed, so the tap sends an unfollow; any other
            // value sends a follow.
            if (1 == concernBean.isAtten) { //已经关注  点击取消
                mPrensenter.deleteConcern(concernParam);
            } else {  // 未关注  点击关注
                mPrensenter.addConcern(concernParam);
            }
        }
    }

    /**
     * Builds the area header as a three-column vertical grid backed by listHeader.
     */
    private void setHeader() {
        headerView = getLayoutInflater().inflate(R.layout.header_areas, null);
        ll_no_select = headerView.findViewById(R.id.ll_no_select);
        tv_go_select = (TextView) headerView.findViewById(R.id.tv_go_select);
        rv_list_header = (RecyclerView) headerView.findViewById(R.id.rv_list_header);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list_header.setLayoutManager(gridLayoutManager);

        listHeader = new ArrayList<>();

        mAdapterH = new AdapterAreas(R.layout.item_area_selected, listHeader);
        rv_list_header.setAdapter(mAdapterH);

        mAdapterH.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the last entry, the one onSuccessAreas appends, reacts to a tap; it opens
                // the area selector with the latest mAreaList. For example, with two areas the
                // grid has three entries and only index 2 opens the selector.
                if (position == listHeader.size() - 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(SelectAreaActivity.AREASELECTBEAN, mAreaList);
                    startActivity(SelectAreaActivity.class, bundle);
                }
            }
        });
        tv_go_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button sits in the empty prompt and opens the selector with no bundle.
                startActivity(SelectAreaActivity.class, null);
            }
        });
        mAdapter.addHeaderView(headerView);
    }

    /**
     * Builds the interest header in the same way as setHeader, backed by listHeaderTaste.
     */
    private void setHeaderTaste() {
        headerViewTaste = getLayoutInflater().inflate(R.layout.header_faverites, null);
        ll_no_taste = headerViewTaste.findViewById(R.id.ll_no_taste);
        tv_go_add = (TextView) headerViewTaste.findViewById(R.id.tv_go_add);
        rv_list_header_taste = (RecyclerView) headerViewTaste.findViewById(R.id.rv_list_header_taste);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list_header_taste.setLayoutManager(gridLayoutManager);

        listHeaderTaste = new ArrayList<>();

        mAdapterT = new AdapterAreas(R.layout.item_area_selected, listHeaderTaste);
        rv_list_header_taste.setAdapter(mAdapterT);

        mAdapterT.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == listHeaderTaste.size() - 1) {
                    Bundle bundle = new Bundle();
                    // Passes the same mAreaList as the area header, since one response holds both
                    // the area list (obj) and the interest list (obj2).
                    bundle.putSerializable(SelectTasteActivity.TASTESELECTBEAN, mAreaList);
                    startActivity(SelectTasteActivity.class, bundle);
                }
            }
        });
        tv_go_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SelectTasteActivity.class, null);
            }
        });
        mAdapter.addHeaderView(headerViewTaste);
    }

    /**
     * Restarts paging at 1 and asks for the first page; its result arrives in onSuccess and
     * replaces the list. It also passes a fixed prefix and the screen title to App.umStatistics.
     */
    @Override
    protected void initData() {
        page = 1;
        HttpParams params = ConstantParams.getCommentParams(page, pageSize, App.id);
        mPrensenter.getConcernData(params);
        App.umStatistics("L2_", getString(R.string.my_concern));

    }

    private void parseData() {
    }

    @Override
    public void onLoading() {

    }

    /**
     * mAreaList is stored even when null, so the header taps pass on whatever the last response
     * was. A null response leaves both headers as they were. A false retCode shows retMsg and both
     * empty prompts.
     */
    @Override
    public void onSuccessAreas(AreaList areaList) {

        mAreaList = areaList;
        if (areaList != null) {
            if (areaList.retCode) {
                if (areaList.obj != null && areaList.obj.size() > 0) {
                    listHeader.clear();
                    LogUtils.d(TAG, "选择的地区" + areaList.obj.size());
                    // listHeader is pointed at the server's list, so the tap check in setHeader
                    // measures the new size, and the extra entry goes onto that same list.
                    listHeader = areaList.obj;
                    // The extra last entry, labelled with the modify-area text and marked
                    // selected, is the one a tap opens the selector from.
                    AreaList.ObjBean objBean = new AreaList.ObjBean();
                    objBean.regionName = getString(R.string.modify_area);
                    objBean.isSelect = true;
                    listHeader.add(objBean);

                    mAdapterH.setNewData(listHeader);
                    rv_list_header.setVisibility(View.VISIBLE);
                    ll_no_select.setVisibility(View.GONE);
                } else {
                    rv_list_header.setVisibility(View.GONE);
                    ll_no_select.setVisibility(View.VISIBLE);
                }
                // Interests are handled the same way from obj2, each header on its own; for
                // example, areas can be shown while interests show their empty prompt.
                if (areaList.obj2 != null && areaList.obj2.size() > 0) {
                    listHeaderTaste.clear();
                    LogUtils.d(TAG, "选择的兴趣" + areaList.obj2.size());
                    listHeaderTaste = areaList.obj2;
                    AreaList.ObjBean objBean = new AreaList.ObjBean();
                    objBean.regionName = getString(R.string.modify_taste);
                    objBean.isSelect = true;
                    listHeaderTaste.add(objBean);

                    mAdapterT.setNewData(listHeaderTaste);
                    rv_list_header_taste.setVisibility(View.VISIBLE);
                    ll_no_taste.setVisibility(View.GONE);
                } else {
                    rv_list_header_taste.setVisibility(View.GONE);
                    ll_no_taste.setVisibility(View.VISIBLE);
                }
            } else {
                showTopYellowToast(areaList.retMsg);
                rv_list_header.setVisibility(View.GONE);
                ll_no_select.setVisibility(View.VISIBLE);
                rv_list_header_taste.setVisibility(View.GONE);
                ll_no_taste.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Handles the first page. It clears the follow guard and ends the pull header, and every
     * branch sets the state view to CONTENT, so failures show the empty footer or a toast instead
     * of an error state.
     */
    @Override
    public void onSuccess(ConcernData concernData) {
        isControlConcern = false;
        mRefresh.refreshComplete();
        if (concernData != null) {
            if (200 == concernData.code) {
                if (concernData.obj != null && concernData.obj.size() > 0) {
                    mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    // The rows are replaced, not merged, so a refresh drops pages loaded earlier.
                    list = concernData.obj;
                    mAdapter.setNewData(list);
                    mAdapter.setEnableLoadMore(true);
                    // A short first page ends paging at once; for example, 7 rows with pageSize 10
                    // means load-more never asks for page 2.
                    if (list.size() < pageSize) {
                        mAdapter.loadMoreEnd(false);
                    }
                    // Any empty-state footer from an earlier empty result is removed now that
                    // there are rows.
                    mAdapter.removeAllFooterView();
                    mAdapter.notifyDataSetChanged();

                } else {
                    // Old rows are cleared so an empty reply does not leave stale rows on screen.
                    if (list.size() > 0) {
                        list.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    mAdapter.removeAllFooterView();
                    mAdapter.notifyDataSetChanged();
                    // The footers are removed first, so viewFooter is never added twice.
                    mAdapter.addFooterView(viewFooter);
                }
            } else {
                mAdapter.removeAllFooterView();
                mAdapter.notifyDataSetChanged();
                mAdapter.addFooterView(viewFooter);
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // A non-200 code keeps the old rows, adds the empty footer and shows the server
                // message.
                showTopYellowToast(concernData.msg);
            }
        } else {
            mAdapter.removeAllFooterView();
            mAdapter.notifyDataSetChanged();
            mAdapter.addFooterView(viewFooter);
            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    /**
     * Appends a later page. Exactly pageSize rows (10) calls loadMoreComplete so the next scroll
     * asks again, while fewer rows (say 3), none, a non-200 code or a null response ends paging.
     * The page number is not lowered in any of these cases.
     */
    @Override
    public void onSuccessMore(ConcernData concernData) {

        if (concernData != null) {
            if (200 == concernData.code) {
                if (concernData.obj != null && concernData.obj.size() > 0) {
                    mAdapter.addData(concernData.obj);
                    if (concernData.obj.size() < pageSize) {
                        mAdapter.loadMoreEnd(false);
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                } else {
                    mAdapter.loadMoreEnd(false);
                }

            } else {
                mAdapter.loadMoreEnd(false);
            }
        } else {
            mAdapter.loadMoreEnd(false);
        }
    }

    /**
     * After a follow request, a 200 code marks the row as followed, so its next tap sends an
     * unfollow; the server message is shown whatever the code.
     */
    @Override
    public void onSuccessAdd(CommentResult commentResult) {
        isControlConcern = false;
        if (commentResult != null) {
            if (commentResult.code == 200) {
                list.get(mConcernPosition).isAtten = 1;
                mAdapter.notifyDataSetChanged();
            }
            showTopYellowToast(commentResult.msg);
        }
    }

    /**
     * After an unfollow request, a 200 code removes the row and, if it was the last, shows the
     * empty footer. It also posts EventRefeshMatch so other screens can reload; the message is
     * shown only for other codes.
     */
    @Override
    public void onSuccessDelete(CommentResult commentResult) {
        isControlConcern = false;
        if (commentResult != null) {
            if (commentResult.code == 200) {
                list.remove(mConcernPosition);
                mAdapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    mAdapter.removeAllFooterView();
                    mAdapter.notifyDataSetChanged();
                    mAdapter.addFooterView(viewFooter);
                }
                EventRefeshMatch eventRefeshMatch = new EventRefeshMatch();
                eventRefeshMatch.setRefreshMatch(true);
                EventBus.getDefault().post(eventRefeshMatch);
            } else {
                showTopYellowToast(commentResult.msg);
            }

        }
    }

    @Override
    public void onError(int code, String msg) {
        // Releases the follow guard, so another follow tap can send a request, and ends the pull header.
        isControlConcern = false;
        mRefresh.refreshComplete();
        // If the error ended a load-more, the page number goes back so a retry asks for the same
        // page; for example, a failed page 3 resets page to 2, and the next request raises it to 3
        // again.
        if (mAdapter.isLoading()) {
            page--;
            mAdapter.loadMoreFail();
        }
    }

    /**
     * Raises the page before building params, and asks through getConcernDataMore so the rows are
     * appended in onSuccessMore.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        HttpParams params = ConstantParams.getCommentParams(page, pageSize, App.id);
        mPrensenter.getConcernDataMore(params);
    }

    /**
     * Set by follow-button taps and never cleared, so one tap is enough for onDestroy to post the
     * event.
     */
    private boolean isConcernChange;

    /**
     * Tells other screens to reload their info once this screen closes, but only if a follow
     * button was tapped here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isConcernChange) {
            EventRefreshMainInfo eventInfo = new EventRefreshMainInfo();
            eventInfo.setRefreshInfo(true);
            EventBus.getDefault().post(eventInfo);
        }
    }
}
