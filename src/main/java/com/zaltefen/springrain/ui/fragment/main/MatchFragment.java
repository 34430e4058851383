/*
 * Shows a pull-to-refresh list of matches and lets a signed-in user follow or unfollow a match
 * from a row. The list source depends on the mode passed in the arguments: current matches,
 * history, a coach's schedule or a player's schedule. setData sends the request, shows a cached
 * copy first, and falls back to the cache on error; parserHomeSearch installs the rows and sets
 * the state view. Tapping follow runs a score check (getIntegralData), then isIntegralType picks a
 * dialog or a direct call, and concern flips the row's follow state. EventBus refresh and login
 * events re-run setData.
 */
package com.zaltefen.springrain.ui.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.dao.coach.SaveSpUtils;
import com.zaltefen.springrain.event.EventLogin;
import com.zaltefen.springrain.event.EventRefeshMatch;
import com.zaltefen.springrain.event.EventRefreshMainInfo;
import com.zaltefen.springrain.event.EventShowSearch;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.userset.Integral.MyIntegralActivity;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterMatch;
import com.zaltefen.springrain.ui.fragment.bean.MatchDetailBean;
import com.zaltefen.springrain.ui.fragment.bean.MatchList;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.utils.SystemUtils;
import com.drarevo.widget.MultiStateView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchFragment extends BaseFragment {
    private AdapterMatch mAdapter;
    private RecyclerView mRvList;
    /**
     * Starts empty and is handed to the adapter; parserHomeSearch later replaces it with the
     * response's obj list, so click positions always index the list installed last.
     */
    private List<MatchDetailBean> listMatchs = new ArrayList<>();
    private RecyclerViewHelp mRecyclerViewHelp;
    private CusPtrClassicFrameLayout mRefresh;
    /**
     * setData resets this to 1 on every load and nothing here advances it, so only the first page
     * is ever requested.
     */
    private int page;
    private MultiStateView mStateView;
    private static String TAG = "MatchFragment";
    /**
     * Argument keys read in initView: list mode, match or season id, coach id and player id.
     */
    public static String LISTTYPE = "listtype";
    public static String HISTORYMATCHID = "historymatchid";
    public static String COACHID = "coachid";
    public static String PLAYID = "playid";
    /**
     * setData also handles 3 (coach schedule) and 4 (player schedule). Missing arguments leave 0,
     * which matches no case there.
     */
    private int mListMode;//1列表2历史列表
    private String mMatchId;
    private LinearLayoutManager mManager;
    /**
     * Holds the last response that had code 200 and at least one row; getListMatchs returns it, or
     * null before such a response.
     */
    private MatchList mMatchListBean;
    /**
     * Becomes true after the first cached response is shown, so later loads ignore the cache
     * callback. Nothing in this class sets it back to false.
     */
    private boolean isInitCoach;
    private String mCoachId;
    private String mPlayId;
    private int userId;//用户id
    private int mConcernPosition;//点击关注条目位置
    /**
     * Row whose follow state is being changed; concern() and the dialogs read it and update it
     * directly.
     */
    private MatchDetailBean mConcernBean;
    private boolean isControlConcern;//是否控制用户点击事件
    /**
     * Kept in fields so the click listeners can dismiss their own dialog.
     */
    PhoneRegistedDialog phoneRegistedDialog;
    PhoneRegistedDialog integralDialog;//积分余额不足弹窗
    /**
     * Set after a successful follow in mode 1 so that the next parserHomeSearch scrolls once to
     * the row whose compName equals concernCompName.
     */
    private boolean isLocationConcern;//是否跳转
    private String concernCompName;//关注名称
    public MatchList getListMatchs() {
        return mMatchListBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_infomation;
    }

    @Override
    protected void initView(View view, ViewGroup parent, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mMatchId = arguments.getString(HISTORYMATCHID);//获取历史赛季id
            mListMode = arguments.getInt(LISTTYPE);
            mCoachId = arguments.getString(MatchFragment.COACHID);
            mPlayId = arguments.getString(MatchFragment.PLAYID);
        }
        mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) view.findViewById(R.id.refresh);
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);
        // A vertical linear manager; it is kept in mManager because parserHomeSearch scrolls
        // through it.
        mManager = new LinearLayoutManager(mActivity); // 创建布局管理
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterMatch(R.layout.item_match_item, listMatchs);
        mRvList.setAdapter(mAdapter);
        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));
        RefreshHeader header = new RefreshHeader(getActivity());
        mRefresh.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the pull states as well as being
        // displayed.
        mRefresh.addPtrUIHandler(header);
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Starts the reload 1000 ms after the pull; the spinner stops only when the
                // request's onFinish calls refreshComplete.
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
                // Retry from the error view goes through initData, which is the same setData load.
                initData();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored when SystemUtils.isNotFastClick returns false, so rapid taps do
                // not open several screens or flows.
                if (SystemUtils.isNotFastClick()) {
                    switch (view.getId()) {
                        case R.id.iv_icon://队徽图标
                        case R.id.ll_details://详情
                        case R.id.iv_team_logo:  //图标
                            //进入比赛详情页
                            jumDetails(listMatchs.get(position));
                            break;
                        case R.id.tv_quit:  //关注
                            // The follow flow starts only when both BaseFragment checks pass;
                            // otherwise the tap does nothing.
                            if (isLogin() && isBindPhone()) {
                                // isControlConcern blocks a second follow flow while one is
                                // pending. It is cleared in the concern callbacks, in the
                                // score-check error or refusal and when either dialog is shown.
                                if (!isControlConcern) {
                                    isControlConcern = true;
                                    // The row itself is kept, so concern() and isIntegralType()
                                    // act on it even if parserHomeSearch installs another list
                                    // before the response arrives.
                                    mConcernPosition = position;
                                    mConcernBean = listMatchs.get(position);
                                    // Builds the score-check request for the current user
                                    // (App.id). Its response decides whether a dialog is needed
                                    // before concern() runs.
                                    HttpParams httpParams = ConstantParams.getCheckScoreTypeParam(App.id, "3");
                                    getIntegralData(httpParams);
                                }
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Uses the delete URL when mConcernBean.isAtten is 1 and the add URL otherwise, then posts the
     * given params. It toggles the row locally only after a code 200 reply.
     */
    private void concern(HttpParams httpParams ) {
        MatchDetailBean objBean =  mConcernBean;
        String url;
        if (1 == objBean.isAtten) {//1:已关注，0：未关注
            url = ConstantParams.DELETECONCERNURL;

        } else {
            url = ConstantParams.ADDCONCERNURL;
        }
        ((PostRequest) ((PostRequest) OkGo.<CommentResult>post(url)
                .params(httpParams)) // 可以添加更多的参数
                .tag(getView()))
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult commentResult) {
                        isControlConcern = false;
                        // A null result only clears the in-flight flag. No toast is shown and the
                        // row is left unchanged.
                        if (commentResult != null) {
                            if (commentResult.code == 200) {
                                // The value read before the change picks the message. For example,
                                // isAtten 1 shows the unfollow toast and becomes 0, and isAtten 0
                                // shows the follow toast and becomes 1.
                                if (mConcernBean.isAtten == 1) {
                                    showTopYellowToast(getString(R.string.quit_concern_success));
                                    mConcernBean.isAtten = 0;
                                } else {
                                    mConcernBean.isAtten = 1;
                                    showTopYellowToast(getString(R.string.concern_success));
                                }
                                // A full refresh, because the bean was changed in place rather
                                // than through the adapter.
                                mAdapter.notifyDataSetChanged();
                                // Only the current-match list reloads after a change; the other
                                // modes just show the toggled row.
                                if (mListMode == 1) {
                                    isLocationConcern = true;
                                    concernCompName = mConcernBean.compName;
                                    setData();
                                }
                                EventRefreshMainInfo eventRefreshMainInfo = new EventRefreshMainInfo();
                                eventRefreshMainInfo.setRefreshInfo(true);
                                // Tells other screens that hold main info to refresh after any
                                // successful change.
                                EventBus.getDefault().post(eventRefreshMainInfo);
                            } else {
                                showTopYellowToast(commentResult.msg);
                            }
                        }

                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        isControlConcern = false;
                        showTopYellowToast(msg);
                    }
                });
    }

    /**
     * 判断用户积分类型  从后台接口获取关注的数字标识 判断是否进行下一步操作 (下一步创建弹窗)
     */
    public void getIntegralData(HttpParams httpParams) {
        //判断积分类型接口
        ((PostRequest) ((PostRequest) OkGo.<CheckScoreType>post(ConstantParams.CHECKSCORETYPE)
                .params(httpParams)) // 可以添加更多的参数
                .tag(getView()))
                .execute(new JsonCallback<CheckScoreType>() {
                    @Override
                    public void onSuccess(CheckScoreType checkScoreType) {
                        // Every success goes to isIntegralType, which either continues the flow or
                        // clears isControlConcern.
                        isIntegralType(checkScoreType);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        isControlConcern = false;
                        showTopYellowToast(msg);
                    }
                });
    }

    /**
     * A reply with code 200 for a row that is not yet followed branches on scoreType. Otherwise an
     * already-followed row is unfollowed at once whatever the code, and a not-followed row ends
     * with the server's message. A null reply does nothing.
     */
    private void isIntegralType(CheckScoreType checkScoreType) {
        LogUtils.d("积分数据"+ new Gson().toJson(checkScoreType));
        MatchDetailBean objBean = mConcernBean;
        if (checkScoreType != null) {
            if ((checkScoreType.code == 200) && (objBean.isAtten != 1)) {
                // Shows the free quota and the cost beyond it. For example, freeNum 5 and score 10
                // give "免费关注数量:5", a newline, then "超出关注需要消耗10个积分".
                String title = "免费关注数量:" + checkScoreType.freeNum + "\n" + "超出关注需要消耗" + checkScoreType.score + "个积分";
                switch (checkScoreType.scoreType) {
                    case 1://1:有钱积分真积分
                        // scoreType 1 and 2 ask for confirmation first and 3 follows with no
                        // dialog. Any other value does nothing.
                        showPhoneRegistedNew(title, "有钱任性", "1");
                        break;
                    case 2://2:有钱魄力假积分
                        showPhoneRegistedNew(title, "有钱任性", "2");
                        break;
                    case 3:
                        //3:无钱，直接操作增加关注
                        HttpParams  httpParams = ConstantParams.getConcernParam(App.id, Integer.parseInt(objBean.attType), objBean.compId);
                        concern(httpParams);

                        break;
                    default:
                        isControlConcern = false;
                        break;

                }
            } else {
                //1:已关注，0：未关注
                if (objBean.isAtten==1){
                    HttpParams  httpParams = ConstantParams.getConcernParam(App.id, Integer.parseInt(objBean.attType), objBean.compId);
                    concern(httpParams);
                }else {
                        isControlConcern = false;
                        showTopYellowToast(checkScoreType.msg);
                }
            }
        }

    }

    private void showPhoneRegistedNew(String title, String PositiveText, String type) {
        // The flag is cleared before the dialog appears, so another row can start its own flow
        // while this dialog is still open.
        isControlConcern = false;
        phoneRegistedDialog = new PhoneRegistedDialog().setTitle(getString(R.string.notice_ban)).setMessage(title).setPositiveText(PositiveText).setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" turns the confirmation into the recharge dialog and sends no request.
                // Type "2" goes ahead with concern() for mConcernBean.
                if ("1".equals(type)) {//真积分
                    String title = "积分余额不足,请先充值";
                    showIntegralDialog(title, "前往充值");
                } else if ("2".equals(type)) {//假积分
                    MatchDetailBean objBean =  mConcernBean;
                    HttpParams httpParams = ConstantParams.getConcernParam(App.id, Integer.parseInt(objBean.attType), objBean.compId);
                    concern(httpParams);
                }

                // The dialog is dismissed after either branch, including when type matches
                // neither.
                phoneRegistedDialog.dismiss();
            }
        });
        // getActivity() must be non-null here, which holds while the fragment is attached.
        phoneRegistedDialog.show(getActivity().getSupportFragmentManager());
    }

    /**
     * 新的积分余额不足弹窗，前往充值
     */
    private void showIntegralDialog(String title, String PositiveText) {
        isControlConcern = false;
        integralDialog = new PhoneRegistedDialog().setTitle(getString(R.string.notice)).setMessage(title).setPositiveText(PositiveText).setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入我的积分页面
                startActivity(MyIntegralActivity.class, null);
                integralDialog.dismiss();
            }
        });
        integralDialog.show(getActivity().getSupportFragmentManager());
    }
    /**
     * 临时跳转
     */
    private void jumpTemp() {
        // Opens the details screen with match state 4 and a bean built here with fixed compId and
        // compSeason, not taken from a list row.
        Bundle bundle = new Bundle();
        bundle.putInt(MatchDetailsActivity.MATCHSTATE, 4);
        MatchDetailBean rowsBean = new  MatchDetailBean();
        rowsBean.compId = "9";
        rowsBean.compSeason = "2016";

        bundle.putString(MatchDetailsActivity.MATCHID, rowsBean.compId);
        bundle.putSerializable(MatchDetailsActivity.MATCHBEAN, rowsBean);
        startActivity(MatchDetailsActivity.class, bundle);
    }
    /**
     * 跳转到详情
     */
    private void jumDetails(MatchDetailBean rowsBean) {
        // Rows whose state is null do nothing. state must be numeric text, because it is parsed
        // into MATCHSTATE.
        if (rowsBean!=null){
            if(rowsBean.state!=null){
                Bundle bundle = new Bundle();
                bundle.putInt(MatchDetailsActivity.MATCHSTATE, Integer.parseInt(rowsBean.state));
                bundle.putString(MatchDetailsActivity.MATCHID, rowsBean.compId);
                bundle.putSerializable(MatchDetailsActivity.MATCHBEAN, rowsBean);
                startActivity(MatchDetailsActivity.class, bundle);
                // Records a statistics event named with the L2_ prefix, the home-match label and
                // the competition name.
                App.umStatistics("L2_", getString(R.string.home_match) + "_" + rowsBean.compName);
            }
        }
    }

    private void setData() {
        // Every load, whether pull, retry, event or post-follow reload, asks for page 1 only.
        page = 1;//重新刷新为第一页
        HttpParams params = null;
        String url = null;
        switch (mListMode) {
            case 1:
                // Modes 1 and 2 send the same params built from mMatchId and App.id and differ
                // only in URL.
                params = ConstantParams.getMatchListParams(page, mMatchId, App.id);//获取参数
                url = ConstantParams.MATCHLISTURL;
                break;
            case 2:
                params = ConstantParams.getMatchListParams( page, mMatchId, App.id);//获取参数
                url = ConstantParams.HISTORYMATCHLISTURL;
                // In history mode a statistics event is logged on every load.
                App.umStatistics("L3_", getString(R.string.home_match) + "_" + getString(R.string.history));
                break;
            case 3:
                // The coach schedule sends an empty player id. Mode 4 below does the reverse and
                // sends an empty coach id.
                params = ConstantParams.getSchelduleListPlayer(page, mCoachId, "");//获取教练参数
                url = ConstantParams.COACHSCHEDULEURL;
                break;
            case 4:
                params = ConstantParams.getSchelduleListPlayer(page, "", mPlayId);//获取球员参数
                url = ConstantParams.PLAYERSCHEDULEURL;
                break;
            default:
                break;

        }
        Log.d("qdd", "setData: "+mPlayId);
        Log.d(TAG, "setData: " + url);
        Log.d(TAG, "setData: " + new Gson().toJson(params));
        // Mode 1 caches under "spring_main_match", the other modes under that key plus mMatchId,
        // and modes 3 and 4 also add the coach or player id,
        // so a cache hit or the error fallback below shows the list of the same mode. Mode 1 sends a
        // GET and the other modes send a POST, but both callbacks are otherwise the same.
        if (mListMode == 1) {
            ((GetRequest) ((GetRequest) ((GetRequest) OkGo.<MatchList>get(url)
                    .tag(this).cacheKey("spring_main_match"))
                    .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST))
                    .params(params))
                    .execute(new JsonCallback<MatchList>() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Ends the pull-to-refresh animation whether the request succeeded or
                            // failed.
                            mRefresh.refreshComplete();
                        }

                        @Override
                        public void onSuccess(MatchList matchlist) {
                            // Each successful load clears the saved Qrcode_information string.
                            SaveSpUtils.saveString("Qrcode_information","");//清空缓存的扫描信息
                            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            parserHomeSearch(matchlist);
                            // After each successful load, tells listeners to show the search
                            // control.
                            EventShowSearch eventShowSearch = new EventShowSearch();
                            eventShowSearch.setShow(true);
                            EventBus.getDefault().post(eventShowSearch);
                        }

                        @Override
                        public void onCacheSuccess(Response<MatchList> response) {
                            LogUtils.d(TAG, "访问结束onCacheSuccessmatch");
                            // The cache is shown only for the first load of this fragment. Later
                            // refreshes show network data or the error fallback.
                            if (!isInitCoach) {
                                onSuccess(response);
                                isInitCoach = true;
                            }
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            LogUtils.d(TAG, "访问结束onError" + errorCode + msg);
                            // Only error code -1 shows the network tip, but every error then tries
                            // the cache.
                            if (errorCode == -1) {
                                showTopYellowToast(getString(R.string.net_file_tip));
                            }
                            try {
                                // Reads the same key the request wrote, so the fallback shows this
                                // mode's last list. A missing or empty entry, or any exception,
                                // shows the error view.
                                CacheEntity<MatchList> cache = (CacheEntity<MatchList>) CacheManager.getInstance().get("spring_main_match", MatchList.class);
                                LogUtils.d(TAG, "访问结束onError" + (cache == null));
                                if (cache != null && cache.getData() != null) {
                                    if (cache.getData() != null) {
                                        MatchList cacheMatch = cache.getData();
                                        parserHomeSearch(cacheMatch);
                                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                                    }
                                } else {
                                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                                }
                            } catch (Exception ex) {
                                mStateView.setViewState(MultiStateView.ViewState.ERROR);
                            }
                        }
                    });
        } else {
            // For example, mode 3 with mMatchId null and mCoachId "12" gives
            // "spring_main_matchnull12", and mode 2 with mMatchId "5" gives "spring_main_match5".
            final String cacheKey = "spring_main_match" + mMatchId + (mListMode == 3 ? mCoachId : mListMode == 4 ? mPlayId : "");
            ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<MatchList>post(url)
                    .tag(this).cacheKey(cacheKey))
                    .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST))
                    .params(params))
                    .execute(new JsonCallback<MatchList>() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            mRefresh.refreshComplete();
                        }

                        @Override
                        public void onSuccess(MatchList matchlist) {
                            SaveSpUtils.saveString("Qrcode_information","");//清空缓存的扫描信息
                            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            parserHomeSearch(matchlist);
                            EventShowSearch eventShowSearch = new EventShowSearch();
                            eventShowSearch.setShow(true);
                            EventBus.getDefault().post(eventShowSearch);
                        }

                        @Override
                        public void onCacheSuccess(Response<MatchList> response) {
                            LogUtils.d(TAG, "访问结束onCacheSuccessmatch");
                            // Same first-load-only rule as mode 1, sharing the same isInitCoach
                            // flag.
                            if (!isInitCoach) {
                                onSuccess(response);
                                isInitCoach = true;
                            }
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            LogUtils.d(TAG, "访问结束onError" + errorCode + msg);
                            if (errorCode == -1) {
                                showTopYellowToast(getString(R.string.net_file_tip));
                            }
                            try {
                                // Must stay the same key as the request above, or the fallback
                                // reads another mode's list.
                                CacheEntity<MatchList> cache = (CacheEntity<MatchList>) CacheManager.getInstance().get(cacheKey, MatchList.class);
                                LogUtils.d(TAG, "访问结束onError" + (cache == null));
                                if (cache != null && cache.getData() != null) {
                                    if (cache.getData() != null) {
                                        MatchList cacheMatch = cache.getData();
                                        parserHomeSearch(cacheMatch);
                                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                                    }
                                } else {
                                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                                }
                            } catch (Exception ex) {
                                mStateView.setViewState(MultiStateView.ViewState.ERROR);
                            }
                        }
                    });
        }

    }

    /**
     * A null result or a code other than 200 shows the error view. Code 200 with no rows shows the
     * empty view and leaves the previous rows in the adapter.
     */
    private void parserHomeSearch(MatchList matchList) {
        if (matchList != null) {
            if (matchList.code == 200) {
                if (matchList.obj != null && matchList.obj.size() > 0) {
                    mMatchListBean = matchList;
                    mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    // The field is replaced rather than refilled, so later clicks index this
                    // response's rows.
                    listMatchs = matchList.obj;
                    mAdapter.setNewData(listMatchs);
                    // Marks the list as having no further pages, because this class loads only
                    // page 1.
                    mAdapter.loadMoreEnd(false);
                    // Scrolls to the first row with the followed compName. The flag is cleared
                    // even when no row matches, so the scroll is tried only once.
                    if (isLocationConcern&& !TextUtils.isEmpty(concernCompName)){//定位到关注条目
                        isLocationConcern=false;
                        for (int i = 0; i < listMatchs.size(); i++) {
                            if (concernCompName.equals(listMatchs.get(i).compName)){
                                mManager.scrollToPosition(i);
                                break;
                            }
                        }

                    }


                } else {
                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            } else {
                mStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        } else {
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    @Override
    protected void initData() {
        // The first load and the error-view retry both go through setData.
        setData();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate pairs with unregistration in onDestroy, so events keep arriving
        // while the view is gone. Both handlers run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新赛程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(EventRefeshMatch eventRefeshMatch) {
        if (eventRefeshMatch != null) {
            // Reloads only when the event asks for it; a null event or a false flag is ignored.
            if (eventRefeshMatch.isRefreshMatch()) {
                setData();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListLogin(EventLogin eventLogin) {
        if (eventLogin != null) {
            // A login event reloads the list only when isReashHeader is true, so the follow states
            // match the new user.
            if (eventLogin.isReashHeader()) {
                setData();
            }
        }
    }
}
