/*
 * Shows a paged list of live rooms under sticky date headers, loads earlier pages on pull-down and
 * later pages on scroll-to-end, and shows a floating button for the user's own next live today.
 * setData loads page 1 and resets the paging state. downData then walks pageDown downward from 1
 * and upData walks pageUp upward from 1, each prepending or appending items that serDayData has
 * reordered. The adapter, click handlers, EventBus subscribers and sticky decoration all read
 * mLiveList by position. Taps fetch live details before opening one of two player screens,
 * sometimes after an unlock or resolution dialog.
 */
package com.zaltefen.springrain.ui.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.PowerGroupListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.event.EventLive;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.live.NormalPlayActivity;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.userset.live.adapter.AdapterMyLive;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveList;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveListBean;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveListObj;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.ui.widget.dialog.SelectResolutionDialog;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.zaltefen.springrain.utils.LogUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is the adapter's load-more listener and the click listener for the refresh icon and
 * floating button, because all of these need the paging counters and list held in its fields.
 */
public class LiveFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private static String TAG = LiveFragment.class.getSimpleName();
    private RecyclerView mRvList;
    private LinearLayoutManager mManager;
    private CusPtrClassicFrameLayout mRefresh;
    private AdapterMyLive mAdapter;
    /**
     * Set to 1 by setData and used only for that first request.
     */
    private int page;
    /**
     * Page number for pull-down loads. setData sets it to 1 and downData decrements it before each
     * request, so the first pull asks for page 0 and the next for -1. A failed request adds the 1
     * back.
     */
    private int pageDown;
    /**
     * Page number for load-more. setData sets it to 1 and upData increments it before each
     * request, so the first scroll to the end asks for page 2. A failed request subtracts the 1
     * again.
     */
    private int pageUp;
    private int pageSize = 10;
    private RecyclerViewHelp mRecyclerViewHelp;
    private MultiStateView mStateView;
    private ImageView mIvRefresh;
    /**
     * The single list behind the adapter, the click handlers and the decoration. parseList may
     * replace the instance, so read the field each time instead of keeping a copy.
     */
    private List<LiveDatasBean> mLiveList = new ArrayList<>();
    /**
     * Cleared once a pull-down returns no items. After that downData only ends the refresh
     * animation, until setData sets it back to true.
     */
    private boolean downState = true;
    /**
     * Cleared once a load-more returns no items. After that upData only ends load-more, until
     * setData sets it back to true.
     */
    private boolean upState = true;
    private ImageView mIvButtonBg;
    private ImageView mIvButton;
    private TextView mTvButtonState;
    private TextView mTvButtonName;
    /**
     * Kept in a field because the collect request's callback reads it when the response arrives.
     */
    private int collectPosition;//喜欢按钮的位置
    /**
     * Assigned only when the user's next live starts within 30 minutes or has already started.
     * jumpDetails(-1) reads it when the floating button is tapped.
     */
    private LiveDatasBean mPushBean;//即将开播的直播间

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_live;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        mIvButtonBg = (ImageView) view.findViewById(R.id.iv_button_bg);
        mIvButton = (ImageView) view.findViewById(R.id.iv_button);
        mTvButtonState = (TextView) view.findViewById(R.id.tv_button_state);
        mTvButtonName = (TextView) view.findViewById(R.id.tv_button_name);
        mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) view.findViewById(R.id.refresh);
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);
        mManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(mManager);
        // The adapter starts on the fragment's own list, so clearing or editing mLiveList followed
        // by a notify call changes what is shown.
        mAdapter =  new AdapterMyLive(mLiveList, true);
        // Reaching the end of the list calls onLoadMoreRequested, which goes to upData.
        mAdapter.setOnLoadMoreListener(this, mRvList);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRvList.setAdapter(mAdapter);
        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));
        RefreshHeader header = new RefreshHeader(getActivity());
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        // Pull-to-refresh loads the page before the earliest one shown; it does not reload the
        // first page.
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only while the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Waits one second before asking for the earlier page. Every path through downData
                // ends the refresh animation.
                mRefresh.postDelayed(() -> {
                    downData(false);
                }, 1000);
            }
        });
        ListDecorationListener listener = new ListDecorationListener();
        // Items whose ListDecorationListener group names are equal share one 30 dp sticky header.
        // The header background follows the night-skin setting at the moment this view is built.
        PowerfulStickyDecoration decoration = PowerfulStickyDecoration.Builder
                .init(listener)
                .setGroupBackground(Tcore.getColor(SkinManager.getInstance().needChangeSkin() ? R.color.line_color_night : R.color.line_color))
                .setGroupHeight(Tcore.dip2px(30))
                .build();
        mRvList.addItemDecoration(decoration);

        // The error view's reload reruns setData, which resets all paging state.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                setData();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeated taps are dropped here before any check or request runs.
                if (SystemUtils.isNotFastClick()) {
                    switch (view.getId()) {
                        // The left, right and state views share one path. The room's own host,
                        // when status is 3, gets the unlock dialog. Anyone else falls through to
                        // the open checks after the switch, as a tap on ll_middle does.
                        case R.id.iv_left:
                        case R.id.tv_live_state:
                        case R.id.iv_right:
//                            如果是他自己且直播状态是锁死的则弹窗让他解开锁死
                            if (mLiveList.get(position).hostId.equals(App.id + "") && mLiveList.get(position).status == 3) {
                                showQuitDialog(position);
                                return;
                            }
                            break;
                        case R.id.ll_middle:
                            break;
                        case R.id.iv_middle:
                            // Toggling a favourite needs an account that is not a phone login; a
                            // phone login is sent to isBindThird. isLogin gates the request
                            // itself.
                            if (App.isPhoneLogin) {
                                isBindThird();
                                return;
                            }
                            if (isLogin()) {
                                collectPosition = position;
                                controlCollect();
                            }
                            return;
                        // Any other child id does nothing and never reaches the open checks.
                        default:
                            return;
                    }
                    // Type 1 rooms with status 1 or 3 only show a toast. Other type 1 rooms need
                    // the same login checks as the favourite toggle, and rooms of any other type
                    // open with no login check. For example, type 1 with status 2 and a logged-in
                    // user goes to jumpDetails.
                    if (mLiveList.get(position).type == 1 && (mLiveList.get(position).status == 1 || mLiveList.get(position).status == 3)) {
                        showTopYellowToast(getString(R.string.live_not_open));
                    } else if (mLiveList.get(position).type == 1) {
                        if (App.isPhoneLogin) {
                            isBindThird();
                            return;
                        }
                        if (isLogin()) {
                            jumpDetails(position);
                        }
                    } else {
                        jumpDetails(position);
                    }
                }
            }
        });


        mIvRefresh = (ImageView) view.findViewById(R.id.iv_refresh);
        mIvRefresh.setOnClickListener(this);
        mIvButton.setOnClickListener(this);
        // Loads the rotation used by the refresh icon. onClick checks it for null, because this
        // runs last in initView.
        initRefresh();
    }

    /**
     * Built on first use and reused afterwards; onDestroy drops it so a new one is built next
     * time.
     */
    private PhoneRegistedDialog phoneRegistedDialog;
    /**
     * The dialog's listener reads this field, not a captured parameter, so a reused dialog acts on
     * the position of its latest showing.
     */
    private int quitPosition;

    /**
     * 是否退出直播间
     *
     * @param position
     */
    private void showQuitDialog(int position) {
        quitPosition = position;
        if (phoneRegistedDialog == null) {
            phoneRegistedDialog = new PhoneRegistedDialog()
                    .setTitle(getString(R.string.notice))
                    .setMessage(getString(R.string.quit_living_commit))
                    .setPositiveText(getString(R.string.commit))
                    .setNavigetionText(getString(R.string.quit))
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            quitLiving(quitPosition);
                            phoneRegistedDialog.dismiss();
                        }
                    });
        }
        phoneRegistedDialog.show(getActivity().getSupportFragmentManager());
    }

    /**
     * 退出直播间的解锁接口
     *
     * @param position
     */
    private void quitLiving(int position) {
        showPd();
        // Posts status argument 1 for the tapped room. On code 200 the list is emptied and
        // reloaded from page 1 through setData.
        HttpParams httpParams = ConstantParams.getModifyLiveState(App.id, mLiveList.get(position).id, 1);
        OkGo.<LiveDetails>post(ConstantParams.GETMODIFYLIVESTATEURL)
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LiveDetails>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hidePd();
                    }

                    @Override
                    public void onSuccess(LiveDetails liveList) {
                        hidePd();
                        if (liveList != null) {
                            if (liveList.code == 200) {
                                if (liveList != null) {
                                    // Clearing and notifying before setData keeps the adapter from
                                    // showing stale rows while the reload is in flight.
                                    mLiveList.clear();
                                    mAdapter.notifyDataSetChanged();
                                    setData();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.d(TAG, "访问结束onError" + code + msg);
                        showTopYellowToast(msg);
                        hidePd();
                    }

                });
    }

    /**
     * One method both adds and removes a favourite. The item's current collection flag picks the
     * delete or the add URL, and on code 200 the flag is flipped locally with no reload. Example:
     * collection 1 posts to the delete URL and becomes 0.
     */
    private void controlCollect() {
        showPd();
        HttpParams httpParams = ConstantParams.getAddOrnotCollect(App.id, mLiveList.get(collectPosition).id);
        String url = null;
        if (mLiveList.get(collectPosition).collection == 1) {
            url = ConstantParams.DELETECOLLECTLIVEURL;
        } else {
            url = ConstantParams.ADDCOLLECTLIVEURL;
        }
        OkGo.<LiveDetails>post(url)
                .params(httpParams)
                .tag(getView())
                .execute(new JsonCallback<LiveDetails>() {
                    @Override
                    public void onSuccess(LiveDetails myLiveData) {
                        hidePd();
                        if (myLiveData != null) {
                            if (myLiveData.code == 200) {
                                // The flag is read again here, at response time, to choose which
                                // way to flip it.
                                if (mLiveList.get(collectPosition).collection == 1) {
                                    mLiveList.get(collectPosition).collection = 0;
                                } else {
                                    mLiveList.get(collectPosition).collection = 1;
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hidePd();
                        showTopYellowToast(msg);
                    }
                });
    }


    /**
     * 点击直接跳转到当前的直播间
     */
    private void jumpDetails(int position) {
        // A position of -1 stands for the floating button. The request then uses mPushBean, and
        // the details response opens the resolution dialog instead of the player.
        showPd();
        HttpParams liveStateParam = null;
        if (position != -1) {
            LiveDatasBean mLiveBean = mLiveList.get(position);
            liveStateParam = ConstantParams.getLiveStateParam(mLiveBean.id, mLiveBean.matchId, mLiveBean.compId, mLiveBean.compSeason);
        } else {
            // Without a pending own live there is nothing to request.
            if (mPushBean == null) {
                return;
            }
            liveStateParam = ConstantParams.getLiveStateParam(mPushBean.id, mPushBean.matchId, mPushBean.compId, mPushBean.compSeason);
        }
        // The details request carries the room id, match id, competition id and season taken from
        // the chosen bean.
        OkGo.<LiveDetails>get(ConstantParams.GETLIVEDETAILSURL)
                .tag(this)
                .params(liveStateParam)
                .execute(new JsonCallback<LiveDetails>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hidePd();
                    }

                    @Override
                    public void onSuccess(LiveDetails liveDetails) {
                        if (liveDetails != null) {
                            if (liveDetails.code == 200) {
                                LiveDatasBean obj = liveDetails.obj;
                                if (obj != null) {
                                    // List taps open the player with resolution 0. The floating
                                    // button instead asks for a resolution and changes the room
                                    // state first.
                                    if (position != -1) {
                                        jumpActivity(obj, 0);
                                    } else {
                                        showPushDialog(obj.id);
                                    }
                                }
                            } else {
                                showTopYellowToast(liveDetails.msg);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        showTopYellowToast(msg);
                    }

                });
        // The statistics event is sent for list taps only, right after the request is queued and
        // whether or not it succeeds.
        if (position!=-1) {
            App.umStatistics("L2_", getString(R.string.home_live) + "_" + mLiveList.get(position).name);
        }
        return;
    }

    /**
     * 直接跳转到直播间
     *
     * @param obj
     */
    private void jumpActivity(LiveDatasBean obj, int pushResolution) {
        // pushResolution is 0 for list taps, or the type chosen in SelectResolutionDialog for the
        // user's own live.
        Bundle bundle = new Bundle();
        bundle.putSerializable(MatchPlayActivity.DETAILSBEAN, obj);
        bundle.putInt(MatchPlayActivity.PUSHRESOLUTION, pushResolution);
        bundle.putBoolean(MatchPlayActivity.ISGUANGMINGBEAN, true);
        LogUtils.d(TAG, "传递的数据" + new Gson().toJson(obj));
        // Type 1 rooms open NormalPlayActivity; every other type opens MatchPlayActivity.
        if (obj.type == 1) {
            startActivity(NormalPlayActivity.class, bundle);
        } else {
            startActivity(MatchPlayActivity.class, bundle);
        }

    }


    /**
     * 即将推流的弹窗
     */
    private void showPushDialog(String pushId) {
        // A new dialog is built on each call, and the chosen type is passed on unchanged to
        // modifyLiveState.
        SelectResolutionDialog selectResolutionDialog = new SelectResolutionDialog();
        selectResolutionDialog.setOnSelectResolution(new SelectResolutionDialog.OnSelectResolution() {
            @Override
            public void selectResolution(int type) {
                modifyLiveState(type, pushId);
            }
        });
        selectResolutionDialog.show(getActivity().getSupportFragmentManager());
    }

    private void modifyLiveState(int type, String pushId) {
        showPd();
        // Posts status argument 2 for the room id taken from the details response. On code 200 the
        // returned room is opened with the chosen resolution.
        HttpParams httpParams = ConstantParams.getModifyLiveState(App.id, pushId, 2);
        OkGo.<LiveDetails>post(ConstantParams.GETMODIFYLIVESTATEURL)
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LiveDetails>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hidePd();
                    }

                    @Override
                    public void onSuccess(LiveDetails liveList) {
                        hidePd();
                        if (liveList != null) {
                            if (liveList.code == 200) {
                                if (liveList.obj != null) {
                                    jumpActivity(liveList.obj, type);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.d(TAG, "访问结束onError" + code + msg);
                        showTopYellowToast(msg);
                        hidePd();
                    }

                });
    }

    /**
     * 下拉获取数据接口
     *
     * @param autoDown 是否是自动获取的数据
     */
    private void downData(boolean autoDown) {
        // Once an earlier page has come back empty, a pull only ends the refresh animation.
        if (downState) {
            // Decremented before the request so the counter always names the page in flight.
            pageDown--;
            HttpParams httpParams = ConstantParams.getHomeLiveParams(pageDown, pageSize, App.id);
            if (autoDown) {
                OkGo.<LiveList>get(ConstantParams.GETLIVELISTURL)
                        .tag(this)
                        .params(httpParams)
                        .execute(new JsonCallback<LiveList>() {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Ending the refresh in onFinish stops the header animation on
                                // success and on failure alike.
                                mRefresh.refreshComplete();
                            }

                            @Override
                            public void onSuccess(LiveList liveList) {
                                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                                parserDown(liveList);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                LogUtils.d(TAG, "访问结束onError" + code + msg);
                                // The error view replaces the list only when nothing is loaded;
                                // otherwise loaded items stay on screen.
                                if (mLiveList == null || mLiveList.size() == 0) {
                                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                                    mIvRefresh.setVisibility(View.GONE);
                                }
                                // Undoes the decrement so the next pull retries the same page.
                                pageDown++;
                            }
                        });
            } else {
                OkGo.<LiveList>get(ConstantParams.GETLIVELISTURL)
                        .tag(this)
                        .params(httpParams)
                        .execute(new JsonCallback<LiveList>() {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                mRefresh.refreshComplete();
                            }

                            @Override
                            public void onSuccess(LiveList liveList) {
                                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                                parserDown(liveList);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                LogUtils.d(TAG, "访问结束onError" + code + msg);
                                if (mLiveList == null || mLiveList.size() == 0) {
                                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                                    mIvRefresh.setVisibility(View.GONE);
                                }
                                pageDown++;
                            }
                        });
            }
        } else {
            mRefresh.refreshComplete();
        }
    }


    /**
     * 设置数据情况
     */
    private void setData() {
        // setData resets both counters and both flags before loading the first page. Reload, the
        // refresh icon, unlocking and the login event all rely on this.
        page = 1;
        pageDown = 1;
        pageUp = 1;
        downState = true;
        upState = true;
        HttpParams httpParams = ConstantParams.getHomeLiveParams(page, pageSize, App.id);
        OkGo.<LiveList>get(ConstantParams.GETLIVELISTURL)
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LiveList>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mRefresh.refreshComplete();
                    }

                    @Override
                    public void onSuccess(LiveList liveList) {
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        // The refresh icon shows only while content is shown; every error path
                        // hides it.
                        mIvRefresh.setVisibility(View.VISIBLE);
                        parserHomeSearch(liveList);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.d(TAG, "访问结束onError" + code + msg);
                        // Code -1 adds the network tip. Any error switches the whole view to
                        // ERROR, even if items were already listed.
                        if (code == -1) {
                            showTopYellowToast(getString(R.string.net_file_tip));
                        }
                        mStateView.setViewState(MultiStateView.ViewState.ERROR);
                        mIvRefresh.setVisibility(View.GONE);
                    }

                });
    }


    /**
     * 解析下拉获取的数据
     *
     * @param data
     */
    private void parserDown(LiveList data) {
        // A null response is ignored. Only code 200 reaches the list, and any other code shows the
        // server message.
        if (data != null) {
            if (data.code == 200) {
                LiveListObj obj = data.obj;
                parseListDown(obj);
            } else {
                showTopYellowToast(data.msg);
            }
        }
    }


    /**
     * 解析上拉获取的数据
     *
     * @param data
     */
    private void parserUp(LiveList data) {
        // Same checks as parserDown, but the items are appended through parseListUp.
        if (data != null) {
            if (data.code == 200) {
                LiveListObj obj = data.obj;
                parseListUp(obj);
            } else {
                showTopYellowToast(data.msg);
            }
        }
    }

    /**
     * Each group's liveDatas is reordered by serDayData, and the groups are joined in server order
     * before being appended. An empty result stops load-more until the next setData.
     */
    private void parseListUp(LiveListObj obj) {
        if (obj != null) {
            List<LiveListBean> liveList = obj.liveList;
            List<LiveDatasBean> listadd = new ArrayList<>();
            if (liveList != null && liveList.size() > 0) {
                for (int i = 0; i < liveList.size(); i++) {
                    if (liveList.get(i) != null && liveList.get(i).liveDatas != null && liveList.get(i).liveDatas.size() > 0) {
                        List<LiveDatasBean> liveRefresh = liveList.get(i).liveDatas;
                        if (liveRefresh != null && liveRefresh.size() > 0) {
                            List<LiveDatasBean> listitem = serDayData(liveRefresh);
                            listadd.addAll(listitem);
                        }
                    }
                }
            }
            LogUtils.d(TAG, "直播---" + mLiveList.size());
            // loadMoreComplete lets the footer ask again the next time the end is reached;
            // loadMoreEnd(false) shows the end state instead.
            if (listadd.size() > 0) {
                mAdapter.addData(listadd);
                mAdapter.loadMoreComplete();
            } else {
                upState = false;
                mAdapter.loadMoreEnd(false);
            }
        }
    }

    /**
     * Builds the earlier page the same way as parseListUp, but inserts it at the top of the list.
     */
    private void parseListDown(LiveListObj obj) {
        if (obj != null) {
            List<LiveListBean> liveList = obj.liveList;
            List<LiveDatasBean> listadd = new ArrayList<>();
            if (liveList != null && liveList.size() > 0) {
                for (int i = 0; i < liveList.size(); i++) {
                    if (liveList.get(i) != null && liveList.get(i).liveDatas != null && liveList.get(i).liveDatas.size() > 0) {
                        List<LiveDatasBean> liveRefresh = liveList.get(i).liveDatas;
                        if (liveRefresh != null && liveRefresh.size() > 0) {
                            List<LiveDatasBean> listitem = serDayData(liveRefresh);
                            listadd.addAll(listitem);
                        }
                    }
                }
            }
            LogUtils.d(TAG, "直播---" + mLiveList.size() + "---xinde" + listadd.size());
            if (listadd.size() > 0) {
                LogUtils.d(TAG, "直播---前" + mLiveList.size());
                // Inserting at index 0 shifts every existing row down.
                mAdapter.addData(0, listadd);
                // Keeps the last inserted item, the one just above the old first row, in view.
                // Example: 4 new items scroll to index 3.
                mManager.scrollToPosition(listadd.size() - 1);
                LogUtils.d(TAG, "直播---后" + mLiveList.size());
            } else {
                downState = false;
                // pageDown is 0 only on the first pull after setData. So an empty page 0 with an
                // empty list, for example after an empty page 1, shows the EMPTY view.
                if (pageDown == 0 && mLiveList.size() == 0) {
                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }
        }
    }

    /**
     * After the list is built, the floating button is shown for the user's next live today when
     * the response names one, and hidden otherwise.
     */
    private void parserHomeSearch(LiveList data) {
        if (data != null) {
            if (data.code == 200) {
                LiveListObj obj = data.obj;
                parseList(obj);
                if (obj != null && obj.userTodayNextLive != null && obj.userTodayNextLive.name != null) {
                    mIvButtonBg.setVisibility(View.VISIBLE);
                    mIvButton.setVisibility(View.VISIBLE);
                    mTvButtonState.setVisibility(View.VISIBLE);
                    mTvButtonName.setVisibility(View.VISIBLE);
                    mTvButtonState.setText(getString(R.string.live_now));
                    mTvButtonName.setText(obj.userTodayNextLive.name);
                    // A start time more than 30 minutes (1,800,000 ms) ahead shows the notice text
                    // without the button. Example: a start 45 minutes ahead is 2,700,000 ms, so
                    // the notice shows.
                    if (System.currentTimeMillis()<obj.userTodayNextLive.startTime && (obj.userTodayNextLive.startTime - System.currentTimeMillis() > 30 * 60 * 1000)) {
                        mIvButtonBg.setSelected(false);
                        mTvButtonState.setText(getString(R.string.live_unopen_notice));
                        mIvButton.setVisibility(View.GONE);
                    } else {
                        // A live starting within 30 minutes, or one already past its start time,
                        // shows the selected button and becomes mPushBean.
                        mIvButtonBg.setSelected(true);
                        mIvButton.setVisibility(View.VISIBLE);
                        mPushBean = obj.userTodayNextLive;
                    }
                } else {
                    mIvButtonBg.setVisibility(View.GONE);
                    mIvButton.setVisibility(View.GONE);
                    mTvButtonState.setVisibility(View.GONE);
                    mTvButtonName.setVisibility(View.GONE);
                }
            } else {
                showTopYellowToast(data.msg);
            }
        }
    }


    /**
     * The first page replaces mLiveList with a new list and hands it to the adapter, instead of
     * editing the old one.
     */
    private void parseList(LiveListObj obj) {
        if (obj != null) {
            List<LiveListBean> liveList = obj.liveList;
            List<LiveDatasBean> listadd = new ArrayList<>();
            if (liveList != null && liveList.size() > 0) {
                for (int i = 0; i < liveList.size(); i++) {
                    if (liveList.get(i) != null && liveList.get(i).liveDatas != null && liveList.get(i).liveDatas.size() > 0) {
                        List<LiveDatasBean> liveitem = liveList.get(i).liveDatas;
                        List<LiveDatasBean> liveRefresh = serDayData(liveitem);
                        listadd.addAll(liveRefresh);
                    }
                }
            }
            LogUtils.d(TAG, "直播---当前页" + mLiveList.size() + "listadd" + listadd.size());
            if (listadd.size() > 0) {
                mLiveList = listadd;
                mAdapter.setNewData(mLiveList);
                // A short first page is topped up at once with the earlier page, and load-more is
                // ended. Example: 3 items trigger downData(true) for page 0, and the footer shows
                // its end state.
                if (mLiveList.size() <= 5) {
                    downData(true);
                    mAdapter.loadMoreComplete();
                    mAdapter.loadMoreEnd(false);
                }
            } else {
                // An empty first page still asks for page 0; parseListDown then shows EMPTY if
                // that is empty too.
                downData(true);
                mAdapter.loadMoreComplete();
                mAdapter.loadMoreEnd(false);
            }
        }
    }

    /**
     * Returns the same items in a fixed order. Items with header 1 come first, then status 2 with
     * collection 1, then status 2 with collection 0, then the same two for status 3, then the rest
     * in input order. Example: [A status 3, B status 2 collected, C header, D status 1] becomes
     * [C, B, A, D].
     */
    private List<LiveDatasBean> serDayData(List<LiveDatasBean> liveRefresh) {
        List<LiveDatasBean> listSert = new ArrayList<>();
        //先添加头部
        for (int i = 0; i < liveRefresh.size(); i++) {
            if (liveRefresh.get(i).header == 1) {
                listSert.add(liveRefresh.get(i));
            }
        }
        //放已经预约的进入直播
        for (int i = 0; i < liveRefresh.size(); i++) {
            if (liveRefresh.get(i).header != 1 && liveRefresh.get(i).collection == 1 && liveRefresh.get(i).status == 2) {
                listSert.add(liveRefresh.get(i));
            }
        }
        //放进入直播
        for (int i = 0; i < liveRefresh.size(); i++) {
            if (liveRefresh.get(i).header != 1 && liveRefresh.get(i).collection == 0 && liveRefresh.get(i).status == 2) {
                listSert.add(liveRefresh.get(i));
            }
        }
        //放已经预约的预约直播
        for (int i = 0; i < liveRefresh.size(); i++) {
            if (liveRefresh.get(i).header != 1 && liveRefresh.get(i).collection == 1 && liveRefresh.get(i).status == 3) {
                listSert.add(liveRefresh.get(i));
            }
        }
        //放预约直播
        for (int i = 0; i < liveRefresh.size(); i++) {
            if (liveRefresh.get(i).header != 1 && liveRefresh.get(i).collection == 0 && liveRefresh.get(i).status == 3) {
                listSert.add(liveRefresh.get(i));
            }
        }
        //把剩下的添加进去
        for (int i = 0; i < liveRefresh.size(); i++) {
            // Items already placed are skipped by a contains check, so each one from the earlier
            // loops appears once.
            if (!listSert.contains(liveRefresh.get(i))) {
                listSert.add(liveRefresh.get(i));
            }
        }
        return listSert;
    }

    @Override
    protected void initData() {
        // The first load goes through the same reset-and-load path as a manual refresh.
        setData();
    }

    @Override
    public void onLoadMoreRequested() {
        upData();
    }

    /**
     * 上拉获取更多
     */
    private void upData() {
        // After a page has come back empty, load-more just shows its end state without a request.
        if (upState) {
            // Incremented before the request so the counter names the page in flight.
            pageUp++;
            HttpParams httpParams = ConstantParams.getHomeLiveParams(pageUp, pageSize, App.id);
            OkGo.<LiveList>get(ConstantParams.GETLIVELISTURL)
                    .tag(this)
                    .params(httpParams)
                    .execute(new JsonCallback<LiveList>() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            mRefresh.refreshComplete();
                        }

                        @Override
                        public void onSuccess(LiveList liveList) {
                            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            parserUp(liveList);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            LogUtils.d(TAG, "访问结束onError" + code + msg);
                            if (code == -1) {
                                showTopYellowToast(getString(R.string.net_file_tip));
                            }
                            // A failed load-more shows the end state, and the decrement lets a
                            // later attempt ask for the same page.
                            mAdapter.loadMoreEnd(false);
                            pageUp--;
                        }

                    });
        } else {
            mAdapter.loadMoreComplete();
            mAdapter.loadMoreEnd(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The refresh icon spins, shows the loading state and empties the list before
            // reloading from page 1.
            case R.id.iv_refresh:
//                刷新数据
                if (mRotate != null) {
                    mIvRefresh.startAnimation(mRotate);
                }
                mStateView.setViewState(MultiStateView.ViewState.LOADING);
                mLiveList.clear();
                mAdapter.notifyDataSetChanged();
                setData();
                break;
            case R.id.iv_button:
                // The floating button goes through jumpDetails with -1, so it uses mPushBean.
                jumpDetails(-1);
                break;
        }
    }

    private Animation mRotate;

    private void initRefresh() {
        mRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_live_refresh);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscribers below active for
        // the fragment's whole lifetime, including while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (phoneRegistedDialog != null) {
            // Dropping the reference makes showQuitDialog build a fresh dialog on the next
            // creation.
            phoneRegistedDialog = null;
        }
    }

    /**
     * Delivered on the main thread. A refresh event reloads everything through setData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListLogin(EventLive eventLive) {
        if (eventLive != null) {
            if (eventLive.isRefresh()) {
                setData();
            }
        }
    }

    /**
     * Replaces the first item whose id matches the posted bean with the bean itself, then redraws
     * the list. A bean matching no id changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListScore(LiveDatasBean eventLive) {
        if (eventLive != null && mLiveList != null && mLiveList.size() > 0) {
            for (int i = 0; i < mLiveList.size(); i++) {
                if (eventLive.id.equals(mLiveList.get(i).id)) {
                    mLiveList.set(i, eventLive);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * Supplies sticky header names and views from mLiveList. The decoration may ask for positions
     * past the end, so both methods clamp to the last item.
     */
    class ListDecorationListener implements PowerGroupListener {

        @Override
        public String getGroupName(int position) {
            //获取组名，用于判断是否是同一组
            if (mLiveList != null && mLiveList.size() != 0) {
                // Out-of-range positions use the last item, so a footer row shares the last item's
                // header.
                if (position >= mLiveList.size()) {
                    position = mLiveList.size() - 1;
                }
                try {
                    // The group name is the start date formatted as yyyy-MM-dd, so items from the
                    // same day share a header. A formatting failure gives an empty name.
                    return DateUtils.formatDateLong(mLiveList.get(position).startDate, "yyyy-MM-dd");
                } catch (Exception e) {
                    return "";
                }

            }
            return "";
        }

        @Override
        public View getGroupView(int position) {
            //获取自定定义的组View
            if (mLiveList != null && mLiveList.size() != 0) {
                if (position >= mLiveList.size()) {
                    position = mLiveList.size() - 1;
                }
                // The header view is inflated fresh for each request.
                View view = mActivity.getLayoutInflater().inflate(R.layout.item_header, null, false);
                // The header gets the screen width because it has no parent to size it.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                try {
                    LiveDatasBean liveDatasBean = mLiveList.get(position);
                    String date = DateUtils.formatDateLong(liveDatasBean.startDate, "yyyy-MM-dd");
                    long l = DateUtils.stringToLong(date, "yyyy-MM-dd");
                    String week = DateUtils.getWeekChina(l);
                    // The weekday label is replaced when the date matches server time, or server
                    // time plus or minus one day (86,400,000 ms), for today, tomorrow or
                    // yesterday.
                    if (date.equals(DateUtils.formatDateLong(DateUtils.getServerTime(), "yyyy-MM-dd"))) {
                        week = "今天";
                    } else if (date.equals(DateUtils.formatDateLong(DateUtils.getServerTime() + 1000 * 60 * 60 * 24, "yyyy-MM-dd"))) {
                        week = "明天";
                    } else if (date.equals(DateUtils.formatDateLong(DateUtils.getServerTime() - 1000 * 60 * 60 * 24, "yyyy-MM-dd"))) {
                        week = "昨天";
                    }
                    ((TextView) view.findViewById(R.id.tv_header)).setText(date + " " + week);
                } catch (Exception e) {

                }
                return view;
            }
            // With an empty list no header view is supplied.
            return null;
        }
    }

}
