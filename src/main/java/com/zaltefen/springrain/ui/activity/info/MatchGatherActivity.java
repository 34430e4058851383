/*
 * Shows a pull-to-refresh list of news items for one match name and season, grouped under sticky
 * headers, and remembers which items were opened. initView reads the name and season extras and
 * wires up the list, the header decoration and click handling. It also loads the stored set of
 * read ids. initData asks the presenter for the list, whose reply lands in onSuccess or
 * onErrorInfo. A click either opens the info detail screen or first requests live details, whose
 * reply arrives in onSuccessJumpLive or onError.
 */
package com.zaltefen.springrain.ui.activity.info;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.PowerGroupListener;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.adapter.AdapterMatchGather;
import com.zaltefen.springrain.ui.activity.info.bean.MatchGatherResult;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.fragment.bean.NewsFlashBean;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.drarevo.app.Tcore;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.utils.ScreenUtils;
import com.drarevo.widget.MultiStateView;
import com.zhy.changeskin.SkinManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MatchGatherActivity extends BasemvpSkinActivity<MatchGatherPresenterIml> implements MatchGatherContruct.MatchGatherView {
    private static String TAG = "MatchGatherActivity";
    /**
     * Extra keys the caller puts in the launching intent; both values feed the request parameters
     * built in initData.
     */
    public static String MATCHNAME = "matchname";
    public static String MATCHSEASON = "matchseason";
    @ViewById(R.id.state_view)
    private MultiStateView mStateView;
    @ViewById(R.id.rv_list)
    private RecyclerView mRvList;
    @ViewById(R.id.refresh)
    private CusPtrClassicFrameLayout mRefresh;
    private LinearLayoutManager mManager;
    /**
     * Single backing list shared by the adapter, the header decoration and the click handler;
     * onSuccess clears and refills it in place, so the same object stays bound everywhere.
     */
    private List<NewsFlashBean> list;
    private AdapterMatchGather mAdapter;
    private String mMatchName;
    private String mSeason;
    private MatchGatherPresenterIml mPresenter;
    private RecyclerViewHelp mRecyclerViewHelp;
    /**
     * Ids of items already opened, kept as strings (id 42 is stored as "42"); merged from storage
     * in initView and written back on each new read.
     */
    private Set<String> setRead = new HashSet<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_gather;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept in a field as well as returned so initData and jumpDetails can call the concrete
        // presenter methods.
        mPresenter = new MatchGatherPresenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // Without extras, the title is not set and initData passes null for both the match name
        // and the season.
        if (extras != null) {
            mMatchName = extras.getString(MATCHNAME);
            mSeason = extras.getString(MATCHSEASON);
            initTitleNobar(mMatchName);
        }
        mManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(mManager);
        list = new ArrayList<>();
        mAdapter = new AdapterMatchGather(list);
        mRvList.setAdapter(mAdapter);

        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));

        RefreshHeader header = new RefreshHeader(this);
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Loading starts 1000 ms after the pull begins; the header closes only when a
                // callback calls refreshComplete.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 1000);

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the content can be pulled down, per the library's
                // default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        ListDecorationListener listener = new ListDecorationListener();
        // The header background is picked once, when the decoration is built: the night color if
        // the skin manager reports a skin change, the normal line color otherwise.
        final PowerfulStickyDecoration decoration = PowerfulStickyDecoration.Builder
                .init(listener)
                .setGroupBackground(Tcore.getColor(SkinManager.getInstance().needChangeSkin() ? R.color.line_color_night : R.color.line_color))
                .setGroupHeight(Tcore.dip2px(30))
                .build();
        mRvList.addItemDecoration(decoration);
        // Retry from the error state reruns the same request as initData.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null reportId takes the info path; only a value that equals "5" after trimming
                // goes through the live-details request.
                if (list.get(position).reportId != null && "5".equals(list.get(position).reportId.trim())) {
                    //类型5跳转直播
                    jumpDetails(position);
                } else {
                    jumpInfoDetails(list.get(position).id);
                    App.umStatistics("D_", list.get(position).title);
                }
                // The item is marked read on either path, after navigation or the live request has
                // been started.
                addRead(position);
            }
        });
        // Saved read ids are merged in before any data arrives, so setReadSatate can flag items on
        // the first load.
        Set<String> setSave = IOHandlerFactory.getDefaultIOHandler().getSet("newread");
        if (setSave != null && setSave.size() > 0) {
            setRead.addAll(setSave);
        }
        LogUtils.d(TAG, "已经读过的数据" + setRead.size() + "---" + setRead.toString());
    }

    /**
     * 设置已读
     */
    private void addRead(int position) {
        // Only the first read of an id updates the item, redraws the adapter and persists the set;
        // repeated clicks on it do nothing here.
        if (!setRead.contains(list.get(position).id + "")) {
            setRead.add(list.get(position).id + "");
            list.get(position).isRead = true;
            mAdapter.notifyDataSetChanged();
            saveRead();
        }
    }

    /**
     * 设置保存已读消息
     */
    private void saveRead() {
        if (setRead != null) {
            LogUtils.d(TAG, "已经读过的数据保存前" + setRead.size() + "---" + setRead.toString());
            // The whole set is written under "newread", the key initView reads from, then apply()
            // commits it.
            IOHandlerFactory.getDefaultIOHandler().save("newread", setRead);
            IOHandlerFactory.getDefaultIOHandler().apply();
        }
    }

    /**
     * 设置已读未读数据
     */
    public void setReadSatate() {
        // Recomputes every item's isRead flag from the set, so a flag is cleared when its id is
        // absent; onSuccess calls this before handing the list to the adapter.
        if (list != null && list.size() > 0 && setRead != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).isRead = setRead.contains(list.get(i).id + "");
            }
        }
    }

    @Override
    protected void initData() {
        // App.id, the match name and the season form the query; each call reloads the full list,
        // which replaces the current one on success.
        HttpParams matchGatherParam = ConstantParams.getMatchGatherParam(App.id, mMatchName, mSeason);
        mPresenter.getData(matchGatherParam);
    }

    /**
     * 跳转详情
     */
    private void jumpInfoDetails(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt(InfoDetailsActivity.INFOID, id);
        startActivity(InfoDetailsActivity.class, bundle);
    }

    private void jumpDetails(int position) {
        // The progress dialog stays up until onSuccessJumpLive or onError hides it.
        showPd();
        NewsFlashBean newsFlashBean = list.get(position);
        // The live request is keyed by the tapped item's live, match, competition and season ids.
        HttpParams homeLiveParams = ConstantParams.getLiveStateParam(newsFlashBean.liveId, newsFlashBean.matchId, newsFlashBean.compId, newsFlashBean.compSeasonId);
        mPresenter.jumpLive(homeLiveParams);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(MatchGatherResult matchGatherResult) {
        // The refresh header is closed on every list reply, even when no content is shown.
        mRefresh.refreshComplete();
        // A code of 200 with non-empty obj shows content. A code of 200 with empty obj, or with
        // groups that all lack vaule items, shows the empty state. Anything else, including a null
        // result, shows the error state. Example: groups A with 2 items and B with 3 items give a
        // flat list of 5, the first 2 named A.
        if (matchGatherResult != null && matchGatherResult.code == 200) {
            if (matchGatherResult.obj != null && matchGatherResult.obj.size() > 0) {
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // The list is cleared only once non-empty data has arrived, so an empty or failed
                // reply leaves the previous items in the list behind the state view.
                list.clear();
                for (int i = 0; i < matchGatherResult.obj.size(); i++) {
                    MatchGatherResult.ObjBean objBean = matchGatherResult.obj.get(i);
                    if (objBean != null && objBean.vaule != null && objBean.vaule.size() > 0) {
                        List<NewsFlashBean> vaules = objBean.vaule;
                        for (int j = 0; j < vaules.size(); j++) {
                            NewsFlashBean newsFlashBean = vaules.get(j);
                            // Each item carries its group's name and key; the header decoration
                            // groups rows by this name.
                            newsFlashBean.name = objBean.name;
                            newsFlashBean.key = objBean.key;
                            list.add(newsFlashBean);
                        }
                    }
                }
                if (list != null && list.size() > 0) {
                    setReadSatate();
                    mAdapter.setNewData(list);
                } else {
                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            } else {
                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }
        } else {
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    @Override
    public void onSuccessJumpLive(LiveDetails liveDetails) {
        hidePd();
        if (liveDetails != null) {
            if (liveDetails.code == 200) {
                LiveDatasBean obj = liveDetails.obj;
                if (obj != null) {
                    Bundle bundle = new Bundle();
                    // The live bean is passed serialized, together with a true flag, under
                    // MatchPlayActivity's keys.
                    bundle.putSerializable(MatchPlayActivity.DETAILSBEAN, obj);
                    bundle.putBoolean(MatchPlayActivity.ISGUANGMINGBEAN, true);
                    LogUtils.d(TAG, "传递的数据" + new Gson().toJson(obj));
                    startActivity(MatchPlayActivity.class, bundle);
                }
            } else {
                // A non-200 live reply shows its message; a null reply or a null obj does nothing
                // beyond hiding the dialog.
                showTopYellowToast(liveDetails.msg);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Reached from a failed live request: hides the dialog and shows the message, but leaves
        // the list's view state unchanged.
        hidePd();
        showTopYellowToast(msg);
        mRefresh.refreshComplete();
    }

    @Override
    public void onErrorInfo(int code, String msg) {
        // Reached from a failed list request: unlike onError, no toast is shown, and the error
        // state offers reload.
        mRefresh.refreshComplete();
        mStateView.setViewState(MultiStateView.ViewState.ERROR);
    }

    /**
     * Supplies the sticky decoration with each row's group name and header view, read from the
     * shared list.
     */
    class ListDecorationListener implements PowerGroupListener {
        @Override
        public String getGroupName(int position) {
            if (list == null || list.size() == 0) return "";
            // Positions past the end are clamped to the last item: position 6 in a 4-item list
            // reads item 3. An empty list yields an empty name.
            if (position >= list.size()) {
                position = list.size() - 1;
            }
            try {
                return list.get(position).name;
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public View getGroupView(int position) {
            // Returns null for an empty list; otherwise inflates a fresh, screen-wide header
            // showing the clamped item's group name.
            if (list == null || list.size() == 0) return null;
            if (position >= list.size()) {
                position = list.size() - 1;
            }
            View view = MatchGatherActivity.this.getLayoutInflater().inflate(R.layout.item_header_match_gather, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(MatchGatherActivity.this), ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            try {
                TextView tv_header = (TextView) view.findViewById(R.id.tv_header);
                tv_header.setText(list.get(position).name);
            } catch (Exception e) {
            }
            return view;
        }
    }

}
