/*
 * Searches lives by keyword and shows the hits in a paged list, with sticky headers that group
 * rows by start date. A search starts from tvQuitClick or a pull-to-refresh and goes through
 * refreshSearch to page 1 of the presenter's getSearchLive; onSuccess then replaces the list.
 * Reaching the list end calls onLoadMoreRequested, which asks for the next page of the stored
 * keyword, and onSuccessMore appends that page. Row taps can quit the user's own live, toggle its
 * collect flag, or fetch live details and open a player. The list, pageIndex, mKeyword and
 * collectPosition are shared between these request methods and their callbacks.
 */
package com.zaltefen.springrain.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.PowerGroupListener;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.home.bean.SearchLiveData;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.live.NormalPlayActivity;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.live.adapter.AdapterMyLive;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.drarevo.app.Tcore;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.utils.DateUtils;
import com.drarevo.utils.ScreenUtils;
import com.drarevo.utils.SystemUtils;
import com.drarevo.widget.CustomLoadMoreView;
import com.drarevo.widget.MultiStateView;
import com.zhy.changeskin.SkinManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class SearchLiveActivity extends BasemvpSkinActivity<SearchLivePresenterIml> implements SearchLiveContract.SearchLiveView, BaseQuickAdapter.RequestLoadMoreListener {

    private static String TAG = "SearchLiveActivity";
    @ViewById(R.id.iv_back)
    private ImageView mIvBack;
    @ViewById(R.id.tv_quit)
    private TextView mTvQuit;
    @ViewById(R.id.et_search)
    private EditText mEtSearch;
    @ViewById(R.id.rv_list)
    private RecyclerView mRvList;
    @ViewById(R.id.state_view)
    private MultiStateView mStateView;
    @ViewById(R.id.refresh)
    private CusPtrClassicFrameLayout mRefresh;

    private PhoneRegistedDialog phoneRegistedDialog;

    private SearchLivePresenterIml mPresener;
    /**
     * Rows the adapter shows. The tap handlers and the date headers read this field by adapter
     * position, so onSuccess reassigns it together with setNewData.
     */
    private List<LiveDatasBean> list = new ArrayList<LiveDatasBean>();
    private AdapterMyLive mAdapter;
    /**
     * Page last requested. refreshSearch sets it to 1, each load-more adds 1, and onError takes 1
     * back if a load-more was in flight, so a failed page 3 is requested again as page 3.
     */
    private int pageIndex;
    /**
     * Keyword of the last search sent, so later pages follow the list that is shown.
     */
    private String mKeyword;
    private LinearLayoutManager mManager;
    private RecyclerViewHelp mRecyclerViewHelp;
    /**
     * Row whose collect flag is being changed. It is set before the request so that
     * onSuccessCollect flips the same row.
     */
    private int collectPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_live;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept as the concrete type so the search-specific presenter methods can be called.
        mPresener = new SearchLivePresenterIml();
        return mPresener;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        mManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(mManager);

        mAdapter = new AdapterMyLive(list, true);

        // Scrolling near the end of the list calls this activity's onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRvList);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRvList.setAdapter(mAdapter);
        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));


        RefreshHeader header = new RefreshHeader(this);

        mRefresh.setHeaderView(header);

        mRefresh.addPtrUIHandler(header);

        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Waits one second before searching; with blank input, refreshSearch only ends the
                // refresh.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshSearch();
                    }
                }, 1000);

            }
        });

        ListDecorationListener listener = new ListDecorationListener();
        // Rows whose getGroupName results are equal share one 30 dp sticky header, whose color
        // follows the night skin.
        PowerfulStickyDecoration decoration = PowerfulStickyDecoration.Builder
                .init(listener)//绑定监听

                .setGroupBackground(Tcore.getColor(SkinManager.getInstance().needChangeSkin() ? R.color.line_color_night : R.color.line_color))//头部背景色
                .setGroupHeight(Tcore.dip2px(30))//头部高度
                .build();

        mRvList.addItemDecoration(decoration);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops taps that come too soon after the previous one.
                if (SystemUtils.isNotFastClick()) {
                    switch (view.getId()) {
                        case R.id.iv_left:
                        case R.id.tv_live_state:
                        case R.id.iv_right: {
                            // The user's own live in status 3 opens the quit dialog and stops
                            // here. Otherwise there is no break, so these views fall through to
                            // the ll_middle handling. For example, App.id 12 becomes "12" before
                            // it is compared with hostId.
                            if (list.get(position).hostId.equals(App.id + "") && list.get(position).status == 3) {
                                showQuitDialog(position);
                                break;
                            }
                        }
                        case R.id.ll_middle: {
                            // Type 1 rows in status 1 or 3 only show a toast. Other type 1 rows
                            // need a non-phone login and isLogin() before opening, and rows of any
                            // other type open at once.
                            if (list.get(position).type == 1 && (list.get(position).status == 1 || list.get(position).status == 3)) {
                                showTopYellowToast(getString(R.string.live_not_open));
                            } else {
                                if (list.get(position).type == 1) {

                                    // Phone logins get the bind dialog, and return leaves the
                                    // listener without opening details.
                                    if (App.isPhoneLogin) {
                                        showThirdBindDialog();
                                        return;
                                    }
                                    if (isLogin())
                                        jumpDetails(position);
                                } else {
                                    jumpDetails(position);
                                }
                            }


                        }
                        break;
                        case R.id.iv_middle: {

                            // Collecting is blocked for phone logins in the same way as opening a
                            // type 1 live.
                            if (App.isPhoneLogin) {
                                showThirdBindDialog();
                                return;
                            }

                            if (isLogin()) {
                                // Stored before the request because the result callback reports
                                // only success, not which row it was for.
                                collectPosition = position;
                                controlCollect();
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Requests the row's live details using its id, matchId, compId and compSeason. The answer
     * arrives in onSuccessLiveDetails, which hides the progress shown here.
     */
    private void jumpDetails(int position) {
        showPd();
        LiveDatasBean mLiveBean = list.get(position);
        HttpParams homeLiveParams = ConstantParams.getLiveStateParam(mLiveBean.id, mLiveBean.matchId, mLiveBean.compId, mLiveBean.compSeason);
        mPresener.getLiveDetails(homeLiveParams);
    }

    /**
     * A collection value of 1 sends a delete and any other value sends an add, both with the same
     * params; onSuccessCollect then flips the flag locally.
     */
    private void controlCollect() {
        showPd();
        HttpParams addOrnotCollect = ConstantParams.getAddOrnotCollect(App.id, list.get(collectPosition).id);
        if (list.get(collectPosition).collection == 1) {
            mPresener.deleteCollect(addOrnotCollect);
        } else {
            mPresener.addCollect(addOrnotCollect);
        }
    }

    private void showQuitDialog(int position) {
        { // built anew for each tap, so its listener quits the row tapped now

            phoneRegistedDialog = phoneRegistedDialog;
            phoneRegistedDialog = new PhoneRegistedDialog()
                    .setTitle(getString(R.string.notice))
                    .setMessage(getString(R.string.quit_living_commit))
                    .setPositiveText(getString(R.string.commit))
                    .setNavigetionText(getString(R.string.quit))
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the position captured when the dialog was built for this tap.
                            quitLiving(position);
                            phoneRegistedDialog.dismiss();

                        }
                    });
        }


        phoneRegistedDialog.show(getSupportFragmentManager());
    }

    /**
     * Sends a live-state change for the row together with App.id; on code 200, onSuccessQuitLiving
     * reruns the page-1 search.
     */
    private void quitLiving(int position) {
        showPd();
        HttpParams modifyLiveState = ConstantParams.getModifyLiveState(App.id, list.get(position).id, 1);
        mPresener.quitLiving(modifyLiveState);
    }

    @Override
    protected void initData() {
        // The page stays in the empty state until the first search returns.
        mStateView.setViewState(MultiStateView.ViewState.EMPTY);
    }

    /**
     * Left empty; tvQuitClick sets the loading state itself before searching.
     */
    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(SearchLiveData searchLiveData) {
        // Ends the pull-to-refresh whatever the result, because refresh searches also land here.
        mRefresh.refreshComplete();
        // Shows rows only for code 200 with a non-empty obj. Any other answer switches to the
        // empty state and leaves list and adapter as they were.
        if (searchLiveData != null && searchLiveData.code == 200 && searchLiveData.obj != null && searchLiveData.obj.size() > 0) {
            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
            list = searchLiveData.obj;
            mAdapter.setNewData(list);
            // A new search starts at the top of the list.
            mManager.scrollToPosition(0);
            // Load-more is turned back on because an earlier search may have ended it through
            // loadMoreEnd.
            mAdapter.setEnableLoadMore(true);
        } else {
            mStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
    }

    @Override
    public void onSuccessMore(SearchLiveData searchLiveData) {
        // A page with rows is appended. A failed or empty page ends load-more, and pageIndex stays
        // at the page that came back empty.
        if (searchLiveData != null && searchLiveData.code == 200 && searchLiveData.obj != null && searchLiveData.obj.size() > 0) {

            mAdapter.addData(searchLiveData.obj);
            mAdapter.loadMoreComplete();

        } else {
            mAdapter.loadMoreEnd(false);
        }
    }

    @Override
    public void onSuccessQuitLiving(LiveDetails liveDetails) {
        hidePd();
        if (liveDetails != null && liveDetails.code == 200) {
            refreshSearch();
        }

    }

    @Override
    public void onSuccessCollect(LiveDetails liveDetails) {
        hidePd();
        if (liveDetails != null && liveDetails.code == 200) {
            // The reply carries no new state, so the flag is flipped locally, and only after code
            // 200.
            if (list.get(collectPosition).collection == 1) {
                list.get(collectPosition).collection = 0;
            } else {
                list.get(collectPosition).collection = 1;
            }
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onSuccessLiveDetails(LiveDetails liveDetails) {
        hidePd();
        if (liveDetails != null) {
            if (liveDetails.code == 200) {
                LiveDatasBean obj = liveDetails.obj;
                if (obj != null) {
                    // This path always passes 0 as the push resolution.
                    int pushResolution = 0;
                    jumpActivity(obj, pushResolution);
                }
            } else {
                showTopYellowToast(liveDetails.msg);
            }
        }
    }

    private void jumpActivity(LiveDatasBean obj, int pushResolution) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MatchPlayActivity.DETAILSBEAN, obj);
        bundle.putInt(MatchPlayActivity.PUSHRESOLUTION, pushResolution);
        bundle.putBoolean(MatchPlayActivity.ISGUANGMINGBEAN, true);
        LogUtils.d(TAG, "传递的数据" + new Gson().toJson(obj));

        // Type 1 lives open in NormalPlayActivity; every other type opens in MatchPlayActivity.
        if (obj.type == 1) {
            startActivity(NormalPlayActivity.class, bundle);
        } else {
            startActivity(MatchPlayActivity.class, bundle);
        }
    }

    @Override
    public void onError(int code, String reason) {
        // Failures from every request land here, so the progress and the refresh are both closed
        // first.
        hidePd();
        mRefresh.refreshComplete();
        // If a load-more was running, the page counter goes back by one so the next load-more asks
        // for the same page again, and the adapter shows its failed footer.
        if (mAdapter.isLoading()) {
            pageIndex--;
            mAdapter.loadMoreFail();
        }

        showTopYellowToast(reason);
    }


    @OnClick(R.id.iv_back)
    private void ivBackClick() {
        finish();
    }

    @OnClick(R.id.tv_quit)
    private void tvQuitClick() {
        SystemUtils.hideKeyBoard(this);
        // Shows loading only for non-blank input; with blank input no request is sent.
        if (!TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
            mStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        refreshSearch();
    }

    private void refreshSearch() {
        // Blank input sends nothing and keeps pageIndex and mKeyword, so load-more still follows
        // the previous search.
        if (!TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
            pageIndex = 1;
            mKeyword = mEtSearch.getText().toString().trim();
            HttpParams searchLiveParam = ConstantParams.getSearchLiveParam(mKeyword, pageIndex, App.id);
            mPresener.getSearchLive(searchLiveParam);
        } else {
            mRefresh.refreshComplete();
        }
    }

    @Override
    public void onLoadMoreRequested() {

        // Before any search, mKeyword is null and no request is sent.
        if (!TextUtils.isEmpty(mKeyword)) {
            pageIndex++;
            HttpParams searchLiveParam = ConstantParams.getSearchLiveParam(mKeyword, pageIndex, App.id);
            mPresener.getSearchLiveMore(searchLiveParam);
        }

    }

    /**
     * 列表按日期分组的悬浮头部监听
     */
    class ListDecorationListener implements PowerGroupListener {

        /**
         * Returns the row's start date as yyyy-MM-dd, so rows from the same day share a header. An
         * empty list or a formatting failure gives "".
         */
        @Override
        public String getGroupName(int position) {
            //获取组名，用于判断是否是同一组
            if (list == null || list.size() == 0)
                return "";
            // 防止索引越界
            if (position >= list.size()) {
                // Clamps to the last row; for example, 5 rows and position 7 give index 4.
                position = list.size() - 1;
            }
            try {
                return DateUtils.formatDateLong(list.get(position).startDate, "yyyy-MM-dd");
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public View getGroupView(int position) {
            //获取自定定义的组View
            if (list == null || list.size() == 0) {
                return null;
            }

            if (position >= list.size()) {
                position = list.size() - 1;
            }
            // A new header view is inflated for each call and sized to the full screen width.
            View view = getLayoutInflater().inflate(R.layout.item_header, null, false);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(SearchLiveActivity.this), ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            try {
                int i = position;
                LiveDatasBean liveDatasBean = list.get(i);
                String d = DateUtils.formatDateLong(liveDatasBean.startDate, "yyyy-MM-dd");

                // The date string is parsed back to milliseconds so the weekday label matches the
                // day shown.
                long l = DateUtils.stringToLong(d, "yyyy-MM-dd");
                String week = DateUtils.getWeekChina(l);
                // Today, tomorrow and yesterday are judged against server time, shifted by
                // 24*60*60*1000 = 86,400,000 ms. This fits in an int before it is added to the
                // long.
                if (d.equals(DateUtils.formatDateLong(DateUtils.getServerTime(), "yyyy-MM-dd"))) {//今天
                    week = "今天";
                } else if (d.equals(DateUtils.formatDateLong(DateUtils.getServerTime() + 24 * 60 * 60 * 1000, "yyyy-MM-dd"))) {//明天
                    week = "明天";
                } else if (d.equals(DateUtils.formatDateLong(DateUtils.getServerTime() - 24 * 60 * 60 * 1000, "yyyy-MM-dd"))) {//昨天
                    week = "昨天";
                }

                TextView tvHeader = (TextView) view.findViewById(R.id.tv_header);
                // The header text is the date, a space, and the weekday or day label.
                tvHeader.setText(d + " " + week);
            } catch (Exception e) {

            }

            // If anything above fails, the header is returned with its layout's default text.
            return view;
        }

    }


}
