/*
 * Loads the video list for one live event, whose id comes from the fragment arguments, shows it in
 * a RecyclerView with pull-to-refresh and a multi-state view, and lets the user pick a video to
 * play. initView wires the widgets and listeners. initData, error reload and pull-to-refresh all
 * lead to setData, whose callback hands the response to parserHomeSearch; that replaces list and
 * marks which rows show a title. A tap passes the host, login and WIFI checks before postEvent
 * posts the chosen bean on the default EventBus and marks it through setPlayPosition. The host
 * reads and resets the shared playPosition and list through the public getters and setters.
 */
package com.zaltefen.springrain.ui.fragment.live;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterLiveVedio;
import com.zaltefen.springrain.ui.fragment.bean.LiveVedioData;
import com.zaltefen.springrain.ui.fragment.bean.LiveVideoBean;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.zaltefen.springrain.utils.HttpStringUtils;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.utils.NetworkState;
import com.drarevo.widget.MultiStateView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 赛事视频
 */
public class LiveVedioFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private static String TAG = "LiveVedioFragment";

    private RecyclerView mRvList;
    private MultiStateView mStateView;
    private LinearLayoutManager mManager;
    private int page;
    private RecyclerViewHelp mRecyclerViewHelp;
    private List<LiveVideoBean> list = new ArrayList<>();
    private AdapterLiveVedio mAdapter;
    private String mLiveId;
    private CusPtrClassicFrameLayout mRefresh;
    /**
     * Gates pull-to-refresh in checkCanDoRefresh; the host switches it through isRefresh(boolean).
     */
    private boolean isRefresh = true;
    /**
     * -1 means nothing is playing; setPlayPosition and retrunToForeign write it, and isHaveNext
     * and getPlayUrl read it.
     */
    private int playPosition = -1;//当前播放位置
    /**
     * Index of the last tapped row, stored so the dialog's positive button can still call
     * postEvent after the tap handler has returned.
     */
    private int postPosition;
    /**
     * Once true, whether set by accepting the dialog, by a tap on WIFI or by the host, later taps
     * skip the non-WIFI confirmation.
     */
    private boolean isCanPostEvent;
    private boolean isZhubo;
    private AlertDialog.Builder mAlertbuilder;
    private AlertDialog alertDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_vedio;
    }

    @Override
    protected void initView(View item, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if(arguments != null){
            //获取Id
            mLiveId = arguments.getString(MatchPlayActivity.LIVEID);
            isZhubo = arguments.getBoolean(MatchPlayActivity.CHATISZHUBO);

        }
        mRvList = (RecyclerView) item.findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) item.findViewById(R.id.refresh);
        mStateView = (MultiStateView) item.findViewById(R.id.state_view);
        //布局管理器
        mManager = new LinearLayoutManager(mActivity);
        //Recyclerview设置布局管理器
        mRvList.setLayoutManager(mManager);
        //设置适配器
        mAdapter = new AdapterLiveVedio(R.layout.item_live_vedio, list);
        mRvList.setAdapter(mAdapter);
        //初始化列表帮助类
        mRecyclerViewHelp = new RecyclerViewHelp();
        //设置滑动监听
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));
        //刷新头
        RefreshHeader header = new RefreshHeader(getActivity());
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        //设置刷新时执行的方法
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh starts only when the host allows it and the content is scrolled to the
                // top.
                return isRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The request starts one second after the pull; the request's onFinish is what
                // collapses the header.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setData();
                    }
                }, 1000);
            }
        });
        //重新加载
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                // Goes through initData rather than setData, so a missing live id shows the empty
                // state instead of sending a request.
                initData();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The host flag from the arguments blocks playback and only shows a toast.
                if(isZhubo){
                    //主播不能观看
                    showTopYellowToast(getString(R.string.zhubo_can_not_see));
                    return;
                }

                // Playback needs App.isPhoneLogin, or both a login and a bound phone; otherwise
                // the tap does nothing.
                if (App.isPhoneLogin || (isLogin() && isBindPhone())) {
                    //已登录并绑定手机
                    postPosition = position;
                    // Off WIFI and not yet confirmed, the tap stops here; the dialog's positive
                    // button then sets the flag and calls postEvent with the saved postPosition.
                    if (!NetworkState.isWIFIConnected(getActivity()) && !isCanPostEvent) {
                        showMyDialog("非WIFI状态下,是否继续?", "确定", "取消");
                        return;
                    }
                    isCanPostEvent = true;
                    postEvent();

                }
            }
        });
    }

    /**
     * 发送事件
     */
    private void postEvent() {
        // Tapping the row already playing only shows a toast, so no event is posted and no
        // hot-count request is sent.
        if (playPosition == postPosition) {
            //如果为当前正在播放的位置不做操作
            showTopYellowToast(getString(R.string.video_is_playing));
            return;
        }

        LiveVideoBean videoBean = list.get(postPosition);
        // Only status 1 is playable; any other value shows a toast and stops.
        if (videoBean.status != 1) {//表示不可用
            showTopYellowToast(getString(R.string.video_not_use));
            return;
        }

        // The bean itself is the event payload, and the row is marked as playing only after it is
        // posted.
        EventBus.getDefault().post(list.get(postPosition));
        setPlayPosition(postPosition);

    }

    public void setIsCanPostEvent(boolean type) {
        this.isCanPostEvent = type;
    }

    /**
     * 显示确认对话框
     */
    private void showMyDialog(String msg, String positivert, String negativert) {
        // The builder is reused across calls, and its title and both button listeners are replaced
        // each time.
        if (mAlertbuilder == null) {
            mAlertbuilder = new AlertDialog.Builder(getActivity());
        }

        // 设置对话框的标题
        mAlertbuilder.setTitle(msg);
        mAlertbuilder.setPositiveButton(positivert, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isCanPostEvent = true;
                postEvent();
            }
        });
        mAlertbuilder.setNegativeButton(negativert, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissMyDialog();
            }
        });
        // Closes any dialog still on screen before alertDialog is overwritten, so the old one is
        // not left showing with no reference.
        dismissMyDialog();
        alertDialog = mAlertbuilder.create();
        alertDialog.setCancelable(false);
        // isAdded keeps the dialog from being shown while the fragment is not attached to its
        // activity.
        if (alertDialog != null && !alertDialog.isShowing() && isAdded()) {
            alertDialog.show();
        }
    }

    /**
     * 隐藏Dialog
     */
    private void dismissMyDialog() {
        // The reference is cleared only when the dialog was showing.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // Closes the dialog so it does not stay on screen after the fragment is destroyed.
        super.onDestroy();
        //将Dialog清空
        dismissMyDialog();
    }

    /**
     * 获取视频列表
     */
    public List<LiveVideoBean> getListVedio() {

        // Returns the field itself; after a reload parserHomeSearch assigns a new list, so a
        // reference obtained earlier points to the old one.
        return list;
    }

    /**
     * 设置数据
     */
    public void setData() {
        // page is reset on every full load, and onLoadMoreRequested is the only place that raises
        // it.
        page = 1;
        HttpParams params = ConstantParams.getLiveVedioParam(mLiveId);
        // The request is tagged with this fragment.
        OkGo.get(ConstantParams.GETLIVEVEDIURL).tag(this)
                .params(params)
                .execute(new JsonCallback<LiveVedioData>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and error, so the refresh header always
                        // collapses.
                        mRefresh.refreshComplete();
                    }

                    @Override
                    public void onSuccess(LiveVedioData s) {
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        parserHomeSearch(s);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // On error only the state view is switched; the adapter keeps its old
                        // rows.
                        if (mStateView != null) {
                            mStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }
                });
    }



    /**
     * 根据后台返回数据设置视图
     */
    private void parserHomeSearch(LiveVedioData baseData) {
        if (baseData != null) {
            // Only code 200 counts as success; any other code, or a null body, shows the error
            // state.
            if (baseData.code == 200) {
                list = baseData.obj;
                // Title flags: with one item, row 0 gets a title only if its type is 1. With more,
                // types [1,2,2] give titles to rows 0 and 1, and types [2,1] give a title to row 0
                // only.
                if(list.size() == 1){
                    //如果为1的话
                    if(list.get(0).type == 1){
                        list.get(0).isShowTitle = true;
                    }
                }else if(list.size() > 1){
                    if(list.get(0).type == 1){
                        list.get(0).isShowTitle = true;
                        list.get(1).isShowTitle = true;
                    }else{
                        list.get(0).isShowTitle = true;
                    }
                }

                mAdapter.setNewData(list);
                // The adapter has already been given the empty list, so the rows are cleared
                // before the empty state is shown.
                if (list.size() == 0) {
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
        // With no live id there is nothing to request, so the empty state is shown directly.
        if(mLiveId == null){
            mStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }else{
            setData();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Only raises the page counter; no request is sent here.
        page++;
    }

    /**
     * 是否刷新
     *
     * @param type
     */
    public void isRefresh(boolean type) {
        isRefresh = type;
    }

    /**
     * 设置当前播放位置
     *
     * @param position
     */
    public void setPlayPosition(int position) {
        // Every row's isPlay is rewritten. Only the matching row is set and gets a hot-count
        // request via HttpStringUtils.getResult, so a position outside the list, such as -1,
        // clears all rows.
        playPosition = position;

        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).isPlay = true;
                HttpStringUtils.getResult(ConstantParams.getAddVedioHotParam(list.get(i).id), ConstantParams.GETADDVEDIOHOTURL);

            } else {
                list.get(i).isPlay = false;
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重置播放状态
     */
    public void retrunToForeign() {
        // Clears the selection the same way as setPlayPosition(-1), but sends no hot-count
        // request.
        playPosition = -1;
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isPlay = false;
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 获取当前播放位置
     */
    public int getPlayPosition() {
        return playPosition;
    }

    /**
     * 后面是否还有直播视频链接
     */
    public boolean isHaveNext() {

        // True when another row follows the playing one. With size 3, playPosition 1 gives 3 <= 3,
        // true; playPosition 2 gives 4 <= 3, false. At -1 it is true whenever the list is not
        // empty.
        return (playPosition + 2) <= list.size();
    }

    /**
     * 获取当前播放Url
     */
    public String getPlayUrl() {

        // Needs playPosition to index the list; at -1 list.get throws IndexOutOfBoundsException.
        return list.get(playPosition).playUrl;
    }
}
