/*
 * Shows the signed-in user's live broadcasts as a list grouped by date. From that list the user
 * can page back and forth, create or join a broadcast, collect entries, edit match scores and
 * start pushing a stream. Each user action builds HttpParams through ConstantParams and hands them
 * to the presenter. The presenter's callbacks (onSuccess, onSuccessMore, onSuccessOld,
 * onSuccessCreateLive and the rest) then update the shared list and adapter, or open the next
 * dialog or screen. Several flows pass context through fields: clickPostion, liveId and startTime
 * are set before a dialog opens and are read back when it is confirmed or when the server answers.
 * An EventBus subscription, registered in onCreate and removed in onDestroy, replaces a row when
 * an updated LiveDatasBean is posted.
 */
package com.zaltefen.springrain.ui.activity.userset.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.PowerGroupListener;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.event.EventLive;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.live.NormalPlayActivity;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.Integral.MyIntegralActivity;
import com.zaltefen.springrain.ui.activity.userset.live.adapter.AdapterMyLive;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.activity.userset.live.bean.MyLiveData;
import com.zaltefen.springrain.ui.widget.dialog.CreateLiveDialog;
import com.zaltefen.springrain.ui.widget.dialog.ModifyScoreDialog;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.ui.widget.dialog.PickerLiveTimeDialog;
import com.zaltefen.springrain.ui.widget.dialog.SelectResolutionDialog;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.zaltefen.springrain.utils.DateGetUtils;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.SoftKeyBoardListener;
import com.drarevo.app.Tcore;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.utils.DateUtils;
import com.drarevo.utils.ScreenUtils;
import com.drarevo.utils.SystemUtils;
import com.drarevo.widget.CustomLoadMoreView;
import com.drarevo.widget.MultiStateView;
import com.drarevo.widget.dialog.PickerDialog;
import com.zhy.changeskin.SkinManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view and as the adapter's load-more listener, so scrolling to the end
 * of the list calls onLoadMoreRequested.
 */
public class MyLiveActivity extends BasemvpSkinActivity<MyLivePrestenterIml> implements MyLiveContruct.MyLiveView, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView mRvList;
    private AdapterMyLive mAdapter;
    /**
     * Rows read by position everywhere in this class. The adapter is built on this list, and
     * onSuccess swaps in the server's list and passes it to setNewData.
     */
    private List<LiveDatasBean> list = new ArrayList<>();
    private CusPtrClassicFrameLayout mRefresh;
    private MultiStateView mStateView;
    private LinearLayoutManager mManager;
    private RecyclerViewHelp mRecyclerViewHelp;
    /**
     * Used only for the first request in setData, where it is always 1.
     */
    private int page;//分页参数
    /**
     * Page number for earlier entries fetched by pull-to-refresh. It is lowered before each
     * request, so it runs 0, -1 and so on, and it is raised again when a reply brings nothing or
     * fails.
     */
    private int pageDown;//分页参数
    /**
     * Page number for later entries fetched by load-more at the bottom of the list.
     */
    private int pageUp;//分页参数
    private boolean upState;
    private boolean downState;
    /**
     * The same instance that createPresenter returns to the base class; every request goes through
     * this reference.
     */
    private MyLivePrestenterIml mPrensenter;
    private PhoneRegistedDialog phoneRegistedDialog;
    private PhoneRegistedDialog payScoreDialog;
    /**
     * Id sent with create requests. It is copied from the clicked row before a create dialog
     * opens, and the top create button clears it so that request carries none.
     */
    private String liveId; // 开播主页id
    private int pageSize = 10;//每页加载多少  默认10个
    private String liveTime; //开播时间
    private CreateLiveDialog createLiveDialog; // 创建直播的弹窗
    /**
     * Row that a pending collect or create request belongs to; the reply handlers read it back. A
     * value of -1 marks a create started from the top button, with no row.
     */
    private int clickPostion; //其他的点击的点击的位置参数
    /**
     * True while an earlier-page request is pending, so that onError knows it must raise pageDown
     * back.
     */
    private boolean oldLoading; //是否正在请求之前的数据

    /**
     * showCreateDialog resets this to 0, which the create request treats as the default start.
     * Only a positive time from the picker overwrites it.
     */
    private long selectStartTime; //开播日期 //精确时间
    /**
     * Start time of the row, in millis, copied before showCreateDialog so the dialog shows it as
     * the default time.
     */
    private long startTime ;//判断开播器开始时间用

    /**
     * Resolution chosen in SelectResolutionDialog. It is held until the reply to modifyLiveState
     * arrives and is then passed to the play screen.
     */
    private int mType ;//开启直播的清晰度
    private PhoneRegistedDialog payScoreDialogNotice;
    private static String TAG = "MyLiveActivity";
    private View mIvRefresh;
    private Animation mRotate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_live;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPrensenter = new MyLivePrestenterIml();
        return mPrensenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleNobar(getString(R.string.my_live));

        // Spin animation played on the refresh icon when the icon is tapped.
        mRotate = AnimationUtils.loadAnimation(this, R.anim.rotate_live_refresh);

        mIvRefresh = findViewById(R.id.iv_refresh);

        mRvList =(RecyclerView) findViewById(R.id.rv_list);
        mRefresh =(CusPtrClassicFrameLayout) findViewById(R.id.refresh);
        mStateView =(MultiStateView) findViewById(R.id.state_view);
        mManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterMyLive(list,false);
        // Ties load-more to mRvList, so reaching the end of the list calls onLoadMoreRequested
        // with the next pageUp.
        mAdapter.setOnLoadMoreListener(this,mRvList);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRvList.setAdapter(mAdapter);
        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager,mRvList,0));
        final RefreshHeader header = new RefreshHeader(this);
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        // Pull-to-refresh here does not reload the list. It fetches earlier pages through
        // getOldData and prepends them.
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Waits 1000 ms before the request. The header stays open until onSuccessOld or
                // onError calls refreshComplete.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOldData();
                    }
                },1*1000);
            }
        });

        MyLiveActivity.ListDecorationListener listener = new MyLiveActivity.ListDecorationListener();
        // Sticky date headers, 30 dp high, coloured by the current skin mode. Consecutive rows
        // that get the same group name from ListDecorationListener share one header.
        PowerfulStickyDecoration decoration = PowerfulStickyDecoration.Builder
                .init(listener)
                .setGroupBackground(Tcore.getColor(SkinManager.getInstance().needChangeSkin()?R.color.line_color_night:R.color.line_color))
                .setGroupHeight(Tcore.dip2px(30))
                .build();
//注意，添加的时候应该是添加在顶部分割线之前
        mRvList.addItemDecoration(decoration);
        // Reloading from the error state starts over from page 1.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                setData();
            }
        });
        //跳转至创造直播
        findViewById(R.id.bt_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no row involved, clickPostion -1 keeps onSuccessCreateLive from touching
                // any row, and a null liveId sends the create request without an id.
                clickPostion = -1;
                liveId = null;
                showCreateDialog(1);
            }
        });
        // Full reload: show the loading state, empty both the list and the adapter, then request
        // page 1 again.
        mIvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRotate != null){
                    mIvRefresh.startAnimation(mRotate);
                }
                mStateView.setViewState(MultiStateView.ViewState.LOADING);
                list.clear();
                mAdapter.notifyDataSetChanged();
                setData();
            }
        });
        // A single create dialog is reused by every create flow; showCreateDialog sets its time
        // and listeners anew each time it opens.
        createLiveDialog = new CreateLiveDialog().setTitle(getString(R.string.create_live));

        //比赛模式数据
        listModifyScoreType.add("常规");
        // The four labels added here are match stages in order, and stage number equals position
        // plus one. createModifyScoreDialog reads matchFullStage-1 and the score confirm sends
        // indexOf+1, so the order must match the stage numbers.
        listModifyScoreType.add("常规+加时");
        listModifyScoreType.add("常规+点球");
        listModifyScoreType.add("常规+加时+点球");

        //item里面的点击事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SystemUtils.isNotFastClick())return;
                switch (view.getId()){
                    case R.id.ll_left:  //左侧开启直播状态
                    case R.id.ll_middle: //其他地方都跳转
                    case R.id.rl_commen:
                    case R.id.iv_right:
                    case R.id.iv_left:
                        // Host rows in status 2 or 3 may start pushing; every other case opens the
                        // details screen (see jumpPush).
                        jumpPush(position);
                        break;
                    case R.id.iv_score: //修改比分
                        // Rows in status 3 and rows of type 1 cannot have their score edited. Only
                        // other rows reach the dialog, which also needs matchFullStage > 0.
                        if (list.get(position).status == 3){
                            showTopYellowToast(getString(R.string.live_not_open_modify));
                        }else  if (list.get(position).type == 1){
                            showTopYellowToast(getString(R.string.normal_live_not));
                        }else {
                            modifyScorePosition = position;
                            createModifyScoreDialog();
                        }

                        break;
                    case R.id.iv_middle:  //收藏或取消收藏
                        // The position is stored so onSuccessCollect can flip the collection flag
                        // of the same row.
                        clickPostion = position;
                        collectOrnot();
                        break;
                    case R.id.tv_live_state:  //创建直播
                        clickPostion = position;
                        // When the label contains the start-live marker, the rest of the label
                        // goes into a confirm prompt, and showCreateOpen opens the create dialog
                        // only after the user confirms.
                        String text = ((TextView) view).getText().toString();
                        if (!TextUtils.isEmpty(text) && text.contains("开启直播")){
                            showCreateOpen("该直播已被"+text.replace("开启直播","")+"主播开启，是否继续");
                            return;
                        }else {
                            // flowType picks the flow, and every branch must first pass
                            // commitLiveIntime. Type 1 creates with this user as host. Types 2 and
                            // 3 only ask for confirmation, then send a create request without
                            // time, colours or permission. Any other flowType does nothing.
                            if (list.get(position).flowType == 1){
                                if (commitLiveIntime(position)){
                                    liveId = list.get(position).id;
                                    startTime = list.get(position).startTime;
                                    // A row with no host first asks the server whether points are
                                    // needed. The reply reaches onSuccessIntegral, which still
                                    // uses the liveId and startTime set just above.
                                    if (TextUtils.isEmpty(list.get(position).hostId)){
                                        //显示要花积分
                                        getIntegralInfo("2");
                                    }else {
                                        showCreateDialog(1);
                                    }
                                }
                            }else if (list.get(position).flowType == 2){
                                if (commitLiveIntime(position)){
                                    showCreateOther(getString(R.string.create_tow_live_title));
                                }
                            }else if (list.get(position).flowType == 3){
                                if (commitLiveIntime(position)){
                                    showCreateOther(getString(R.string.create_three_live_title));
                                }
                            }
                        }
                        break;
                    case R.id.iv_live:  //更改状态
                        clickPostion = position;
                        // Only rows in status 1 or 3 may be changed. For flowType 1 the create
                        // dialog reopens with the row's start time; other flow types only get a
                        // notice.
                        if (list.get(position).status == 1 || list.get(position).status == 3){
                            if (list.get(position).flowType == 1){
                                liveId = list.get(position).id;
                                startTime = list.get(position).startTime;
                                showCreateDialog(1);
                            }else if (list.get(position).flowType == 2){
                                showTopYellowToast(getString(R.string.live_no_modify_tow));
                            }else if (list.get(position).flowType == 3){
                                showTopYellowToast(getString(R.string.live_no_modify_three));
                            }
                        }else {
                            showTopYellowToast(getString(R.string.live_open_notice));
                        }
                        break;
                    case R.id.iv_data:
                        showTopYellowToast("敬请期待");
                        break;
                    case R.id.iv_first:
                        showTopYellowToast("敬请期待");
                        break;
                }
            }
        });
        //埋点统计
        App.umStatistics("L2_",getString(R.string.my_live));
        //键盘收起时清空修改比分弹窗的输入状态
        SoftKeyBoardListener.setListener(this,new SoftKeyBoardListener.OnSoftKeyBoardChangeListener(){
            @Override
            public void keyBoardShow(int height) {
            }
            @Override
            public void keyBoardHide(int height) {
                if (modifyScoreDialog != null && modifyScoreDialog.isVisible())
                modifyScoreDialog.setNullText();
            }
        });
    }
    /**
     * 检查提交开赛的时间
     * @param position
     * @return
     */
    private boolean commitLiveIntime(int position) {
        // Returns false only for match rows (type 2) whose matchDate is more than two hours past.
        // For example, matchDate 7,200,001 ms before now gives -7,200,001 < -7,200,000 and blocks
        // the create; rows of other types always pass.
        boolean isin = true;
        if ( list.get(position)!=null){
            LiveDatasBean detailsBeanParcelables = list.get(position);
            long nowTime = detailsBeanParcelables.matchDate-System.currentTimeMillis();
            if ((detailsBeanParcelables.type == 2) && nowTime<-7200000L){
                showTopYellowToast(getString(R.string.match_time_out_tow));
                isin = false;
            }
        }
        return  isin;
    }

    /**
     * Kept as a field so the keyboard listener and showPickModifyScoreDialog can reach the dialog
     * while it is open.
     */
    private ModifyScoreDialog modifyScoreDialog;
    /**
     * Set by the item click just before createModifyScoreDialog reads it.
     */
    private int modifyScorePosition; //修改比分的位置
    private void  createModifyScoreDialog(){
        // Captured as final so the confirm listener sends the matchId of the row that built this
        // dialog.
        final LiveDatasBean modifyData = list.get(modifyScorePosition);
        //比赛中才可以修改比分
        if (modifyData!=null && modifyData.matchFullStage >0 ){
            // matchFullStage preselects the label at index stage-1; for example, stage 3 shows the
            // third label.
            modifyScoreDialog = new ModifyScoreDialog()
                    .setSelectType(listModifyScoreType.get(modifyData.matchFullStage-1))
                    .setHomeName(modifyData.homeName)
                    .setAwayName(modifyData.awayName)
                    .setAllHome(modifyData.homeScore)
                    .setAllAway(modifyData.awayScore)
                    .setExtraHome(modifyData.homeExtra)
                    .setExtraAway(modifyData.awayExtra)
                    .setPenaltyHome(modifyData.homePenalty)
                    .setPenaltyAway(modifyData.awayPenalty)
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String stateType = modifyScoreDialog.getStateType();
                            // Turns the label back into a stage number with indexOf + 1, so the
                            // first label gives 1 and a label not in the list gives 0.
                            int matchStage = listModifyScoreType.indexOf(stateType)+1;
                            String allHome = modifyScoreDialog.getAllHomeScore();
                            String allAway = modifyScoreDialog.getAllAwayScore();
                            String homeExtra = modifyScoreDialog.getExtraHomeScore();
                            String awayExtra = modifyScoreDialog.getExtraAwayScore();
                            String homePenalty = modifyScoreDialog.getPenaltyHomeScore();
                            String awayPenalty = modifyScoreDialog.getPenaltyAwayScore();
                            HttpParams params = ConstantParams.getHostUpdateMatchScoreParams(modifyData.matchId, matchStage, allHome, allAway, homeExtra, awayExtra, homePenalty,awayPenalty);
                            // Scores are sent as the dialog's strings. This screen does not change
                            // the row; onSuccessHostUpdateScore only hides the progress dialog.
                            mPrensenter.hostUpdateScore(params);
                            modifyScoreDialog.dismiss();
                        }
                    })
                    .setSelectTypeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPickModifyScoreDialog();
                        }
                    });
            modifyScoreDialog.show(getSupportFragmentManager());
        }else {
            showTopYellowToast(getString(R.string.match_is_not_living));
        }
    }

    /**
     * Requests the page before the earliest page loaded. pageDown is lowered first and oldLoading
     * is set, so onSuccessOld can prepend the rows and onError can undo the step. onSuccess also
     * calls this when page 1 is empty.
     */
    private void getOldData() {
        pageDown--;
        oldLoading = true;
        HttpParams myLiveParams = ConstantParams.getHomeLiveParams(pageDown, pageSize, App.id);
        mPrensenter.getLiveDataOld(myLiveParams);
    }

    /**
     * The host check compares hostId with the signed-in id as text. Everyone else, and hosts of
     * rows in other statuses, go to the details screen.
     */
    private void jumpPush(int position) {
        LiveDatasBean data = list.get(position);
        //只有主播进去才是直播，否则只能是观看(观看流程结束)
        if (!TextUtils.isEmpty(data.hostId) && data.hostId.equals("" + App.id)&&(data.status == 2 || data.status == 3)){
            //判断时间
            if ((System.currentTimeMillis() < data.startTime) && (data.startTime -System.currentTimeMillis()> 1800000L)){
                showTopYellowToast(getString(R.string.live_unopen_notice));
            }else if (System.currentTimeMillis() > data.startTime && (System.currentTimeMillis()-data.startTime >7200000L)){
                showTopYellowToast(getString(R.string.match_time_out));
            }else {
                showPushDialog(data.id);
            }
        }else {
            jumpDetails(position);
        }
    }

    /**
     * Asks the server for the row's current state by live, match, competition and season ids.
     * onSuccessJumpDetails opens the match screen with the returned bean, not with the list row.
     */
    private void jumpDetails(int position) {
        showPd();
        LiveDatasBean datas = list.get(position);
        HttpParams params = ConstantParams.getLiveStateParam(datas.id, datas.matchId,datas.compId,datas.compSeason);
        mPrensenter.jumpDetails(params);
    }

    /**
     * 选择比赛的直播清晰度
     * @param pushId
     */
    private void showPushDialog(final String pushId) {
        SelectResolutionDialog selectResolutionDialog = new SelectResolutionDialog();
        selectResolutionDialog.setOnSelectResolution(new SelectResolutionDialog.OnSelectResolution() {
            @Override
            public void selectResolution(int type) {
                // The resolution is stored because the play screen opens only in
                // onSuccessmodifyLiveState, after the state change has succeeded.
                mType = type;
                modifyLiveState(pushId);
            }
        });
        selectResolutionDialog.show(getSupportFragmentManager());
    }

    /**
     * 点击去开启直播
     * @param pushId
     */
    private void modifyLiveState(String pushId) {
        // Sends state 2 for pushId; only a 200 reply moves on to the play screen.
        showPd();
        HttpParams modifyLiveState = ConstantParams.getModifyLiveState(App.id, pushId, 2);
        mPrensenter.modifyLiveState(modifyLiveState);
    }

    private void collectOrnot() {
        // Both calls use the same params, and the current flag picks add or delete.
        // onSuccessCollect flips the flag only after a 200 reply.
        showPd();
        HttpParams params = ConstantParams.getAddOrnotCollect(App.id, list.get(clickPostion).id);
        //1为已收藏，则取消收藏，否则收藏
        if (list.get(clickPostion).collection ==1){
            mPrensenter.deleteLiveCollect(params);
        }else{
            mPrensenter.addLiveCollect(params);
        }
    }

    /**
     * 创建直播的弹窗
     */
    private void showCreateDialog(final int type) {
        // Resetting selectStartTime to 0 keeps a time picked in an earlier dialog from being
        // reused. The dialog shows startTime as its default, date then time. On confirm, type 2
        // goes through createLiveSendPayscore and any other type through createLiveSend, and both
        // use the field liveId.
        selectStartTime = 0;
        Date date = new Date(startTime);
        liveTime = DateGetUtils.dateToString(date)+" "+DateGetUtils.dateToStringM(date);
        createLiveDialog.setTime(liveTime)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String selectTime = createLiveDialog.getSelectTime();
                        String homeColor = createLiveDialog.getHomeColor();
                        String awayColor = createLiveDialog.getAwayColor();
                        int permission = createLiveDialog.getSelectPermission();
                        if (type ==2){
                            createLiveSendPayscore(selectStartTime, homeColor, awayColor, permission);
                        }else{
                            createLiveSend(selectStartTime, homeColor, awayColor, permission); //直播开赛时间 0为默认开始时间 大于0自定义
                        }
                        createLiveDialog.dismiss();
                    }
                })
                .setSelectTimeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) { //时间选择
                        liveTime = createLiveDialog.getSelectTime(); //picker默认选择的时间
                        showPickTimeDialog();
                    }
                });
        createLiveDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and removed in onDestroy, so refreshListScore receives
        // events only while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread. Replaces the first row whose id equals the event's id with the
     * event object itself, then stops; an event for a row not in the list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListScore(LiveDatasBean event) {
        if (event != null){
            if (list==null || list.size() <=0){
                return;
            }else {
                for (int i = 0; i < list.size(); i++) {
                    if (event.id.equals(list.get(i).id)){
                        list.set(i,event);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * @param pushStartTime 创建流程时间
     * @param homeColor  主队颜色
     * @param awayColor 客队颜色
     * @param permission 是否只有我可以参与直播 1是 0否
     */
    private void createLiveSendPayscore(long pushStartTime, String homeColor, String awayColor, int permission) {
        // Builds the same params as createLiveSend; only the presenter method called is different.
        showPd();
        HttpParams createLiveParam = ConstantParams.getCreateLiveParam(App.id, liveId, pushStartTime, homeColor, awayColor, permission);
        mPrensenter.createLivePayscore(createLiveParam);
    }

    /**
     * @param pushStartTime 创建流程时间
     * @param homeColor  主队颜色
     * @param awayColor 客队颜色
     * @param permission 是否只有我可以参与直播 1是 0否
     */
    private void createLiveSend(long pushStartTime, String homeColor, String awayColor, int permission) {
        showPd();
        HttpParams createLiveParam = ConstantParams.getCreateLiveParam(App.id, liveId, pushStartTime, homeColor, awayColor, permission);
        mPrensenter.createLive(createLiveParam);
    }

    /**
     * Confirm-only create for rows of flowType 2 and 3. liveId is read from clickPostion when the
     * user confirms, and the request carries start time 0, null colours and permission -1.
     */
    private void showCreateOther(String title) {
        phoneRegistedDialog = new PhoneRegistedDialog().setTitle(getString(R.string.notice))
                .setMessage(title).setPositiveText(getString(R.string.create_live))
                .setNavigetionText(getString(R.string.quit_create)).setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        liveId = list.get(clickPostion).id;
                        createLiveSend(0,null,null,-1); //都传空
                        phoneRegistedDialog.dismiss();
                    }
                });
        phoneRegistedDialog.show(getSupportFragmentManager());
    }

    /**
     * Used when another host has already opened the row. On confirm it copies that row's id and
     * start time and opens the create dialog without a points check.
     */
    private void showCreateOpen(String title) {
        phoneRegistedDialog = new PhoneRegistedDialog().setTitle(getString(R.string.notice))
                .setMessage(title).setPositiveText(getString(R.string.create_live))
                .setNavigetionText(getString(R.string.quit_create)).setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        liveId = list.get(clickPostion).id;
                        startTime = list.get(clickPostion).startTime;
                        showCreateDialog(1);
                        phoneRegistedDialog.dismiss();
                    }
                });
        phoneRegistedDialog.show(getSupportFragmentManager());
    }

    private void showPickTimeDialog() {
        // The picker opens titled with the current time. On confirm, the chosen title goes back
        // into the create dialog.
        Date date = new Date();
        String time = DateGetUtils.dateToString(date) + " " +DateGetUtils.dateToStringM(date);
        PickerLiveTimeDialog pickerLiveTimeDialog2 = new PickerLiveTimeDialog().initTitle(time);

        pickerLiveTimeDialog2.setOnDialogItemSelectedListener(new PickerLiveTimeDialog.OnDialogItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
            }

            @Override
            public void confirm(int position) {
            }

            @Override
            public void cancel() {
            }

            @Override
            public void confirm(String mTitle, long time) {
                createLiveDialog.setSelectTime(mTitle);
                LogUtils.d("DateGetUtils", "从日期时间获取到的long===ac" + time);
                // Only a positive time replaces selectStartTime, so a time of 0 keeps the default
                // start.
                if (time > 0) {
                    selectStartTime = time;
                }
            }
        });
        pickerLiveTimeDialog2.show(getSupportFragmentManager());



    }

    /**
     * Filled once in initView, and shared by the score dialog and its stage picker.
     */
    private List<String> listModifyScoreType = new ArrayList<>();


    /**
     * Opens the stage picker on the label currently shown in the score dialog, and does nothing
     * when that label is empty. The picker title follows the highlighted item, and confirming
     * writes the label back into the score dialog, where the score confirm turns it into a stage
     * number.
     */
    private void showPickModifyScoreDialog() {
        final String stateType = modifyScoreDialog.getStateType();
        if (!TextUtils.isEmpty(stateType)){
            final int currentPosition = listModifyScoreType.indexOf(stateType);
            final PickerDialog pickerDialog = new PickerDialog().setDatas(listModifyScoreType).initTitle(listModifyScoreType.get(currentPosition)).initPosition(currentPosition);
            pickerDialog.setOnDialogItemSelectedListener(new PickerDialog.OnDialogItemSelectedListener() {
                @Override
                public void onItemSelected(int positionModify) {
                    pickerDialog.setTitle(listModifyScoreType.get(positionModify));
                }

                @Override
                public void confirm(int position) {
                    modifyScoreDialog.setSelectTypeText(listModifyScoreType.get(position));
                }

                @Override
                public void cancel() {
                }
            });
            pickerDialog.show(getSupportFragmentManager());
        }
    }

    @Override
    protected void initData() {
        setData();
    }


    /**
     * Starts over at page 1 and resets both paging directions, so load-more next asks for page 2
     * and pull-to-refresh for page 0.
     */
    private void setData() {
        page =1;
        pageDown = 1;
        pageUp =1;
        downState = true;
        upState = true;
        HttpParams myLiveParams = ConstantParams.getHomeLiveParams(page, pageSize, App.id);
        mPrensenter.getLiveData(myLiveParams);
    }

    @Override
    public void onLoading() {

    }

    /**
     * Ends the pull-to-refresh before looking at the reply, so the header closes whatever the
     * result.
     */
    @Override
    public void onSuccessOld(MyLiveData myLiveData) {
        mRefresh.refreshComplete();
        oldLoading = false;
        // After a failed or empty reply, pageDown is moved back. For example, pageDown 1 becomes 0
        // for the request, and an empty reply restores it to 1. A transport failure goes to
        // onError instead, which moves the counter back too.
        if (myLiveData != null ){
            if (myLiveData.code ==200){
                if (myLiveData.obj != null && myLiveData.obj.size()>0){
                    mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    List<LiveDatasBean> listTop = myLiveData.obj;
                    // Earlier rows are inserted at index 0, then the list scrolls to the last of
                    // them (for example, position 9 after 10 rows), which sits just above the rows
                    // shown before.
                    mAdapter.addData(0,listTop);
                    mManager.scrollToPosition(listTop.size()-1);
                }else {
                    // EMPTY is shown only when nothing is loaded at all, as happens when onSuccess
                    // found page 1 empty and fell through to here.
                    if (list != null && list.size() ==0){
                        mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    pageDown++;
                }
            }else {
                showTopYellowToast(myLiveData.msg);
                pageDown++;
            }
        }else {
            pageDown++;
        }
    }


    /**
     * A 200 reply with rows replaces the whole list and re-enables load-more. An empty page 1
     * tries the earlier pages instead of showing the empty state.
     */
    @Override
    public void onSuccess(MyLiveData myLiveData) {
        if (myLiveData !=null){
            if (myLiveData.code == 200){
                if (myLiveData.obj != null && myLiveData.obj.size()>0){
                    mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    list = myLiveData.obj;
                    mAdapter.setNewData(list);
                    mAdapter.setEnableLoadMore(true);
                    // Fewer rows than pageSize, for example 7 of 10, means there is no later page,
                    // so load-more ends at once.
                    if (list.size()<pageSize){
                        mAdapter.loadMoreEnd(false);
                    }
                }else {
                    getOldData();
                }
            }else {
                mStateView.setViewState(MultiStateView.ViewState.ERROR);
                showTopYellowToast(myLiveData.msg);
            }
        }else {
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    /**
     * A full page of 10 rows leaves load-more open for the next call. A short page, an empty page,
     * a non-200 code or a null reply ends it; transport failures go to onError instead.
     */
    @Override
    public void onSuccessMore(MyLiveData myLiveData) {
        if (myLiveData !=null){
            if (myLiveData.code == 200){
                if (myLiveData.obj!=null && myLiveData.obj.size()>0){
                    mAdapter.addData(myLiveData.obj);
                    if (myLiveData.obj.size()<pageSize){
                        mAdapter.loadMoreEnd(false);
                    }else {
                        mAdapter.loadMoreComplete();
                    }
                }else {
                    mAdapter.loadMoreEnd(false);
                }
            }else {
                mAdapter.loadMoreEnd(false);
            }
        }else {
            mAdapter.loadMoreEnd(false);
        }
    }
    @Override
    public void onSuccessCreateLive(LiveDetails myLiveData) {
        if (myLiveData !=null && myLiveData.code == 200){
            // The clicked row is updated here instead of reloading the list: host becomes this
            // user, status becomes 3, and the server's start time is copied in. This relies on
            // clickPostion still pointing at the row the request was made for. A create from the
            // top button has no row, so none is updated.
            if (clickPostion >= 0 && clickPostion < list.size()){
                list.get(clickPostion).hostId = App.id+"";
                list.get(clickPostion).status =3;
                list.get(clickPostion).startTime = myLiveData.obj.startTime;//加载真实开赛时间
            }
            mAdapter.notifyDataSetChanged();
            /**
             * 通知刷新直播列表
             */
            EventLive eventLive= new EventLive();
            // Tells other screens that listen for EventLive to refresh after a successful create.
            eventLive.setRefresh(true);
            EventBus.getDefault().post(eventLive);

        }else if (myLiveData !=null){
            showTopYellowToast(myLiveData.msg);
        }
        // Runs for every reply, matching the showPd that both create paths call.
        hidePd();
    }

    /**
     * Flips the collection flag of the row at clickPostion after a 200 reply; any other reply only
     * hides the progress dialog.
     */
    @Override
    public void onSuccessCollect(LiveDetails myLiveData) {
        if (myLiveData !=null && myLiveData.code == 200){
            if (list.get(clickPostion).collection ==1){
                list.get(clickPostion).collection =0;
            }else{
                list.get(clickPostion).collection =1;
            }
            mAdapter.notifyDataSetChanged();
        }
        hidePd();
    }

    @Override
    public void onSuccessmodifyLiveState(LiveDetails loginUserInfo) {
        // Only a 200 reply opens the play screen, and jumpActivity then finishes this activity.
        hidePd();
        if (loginUserInfo != null && loginUserInfo.code ==200){
            //跳转至直播
            jumpActivity(loginUserInfo.obj,mType);
        }
    }

    @Override
    public void onSuccessHostUpdateScore(LiveDetails loginUserInfo) {
        hidePd();
    }

    /**
     * Only a 200 reply with a non-null bean opens MatchPlayActivity. A 200 reply with a null bean
     * shows nothing, and other codes show the server message.
     */
    @Override
    public void onSuccessJumpDetails(LiveDetails liveDetails) {
        hidePd();
        if (liveDetails !=null ){
            if ( liveDetails.code == 200){
                LiveDatasBean obj = liveDetails.obj;
                if (obj != null ){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(MatchPlayActivity.DETAILSBEAN,obj);
                    bundle.putBoolean(MatchPlayActivity.ISGUANGMINGBEAN,true);
                    LogUtils.d(TAG,"传递的数据"+new Gson().toJson(obj));
                    startActivity(MatchPlayActivity.class,bundle);
                }
            }else{
                showTopYellowToast(liveDetails.msg);
            }
        }
    }

    /**
     * Rows of type 1 go to NormalPlayActivity and all others to MatchPlayActivity. Both get the
     * bean, the chosen resolution and the same boolean flag, then this screen finishes.
     */
    private void jumpActivity(LiveDatasBean obj, int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MatchPlayActivity.DETAILSBEAN,obj);
        bundle.putInt(MatchPlayActivity.PUSHRESOLUTION,type);
        bundle.putBoolean(MatchPlayActivity.ISGUANGMINGBEAN,true);
        LogUtils.d(TAG,"传递的数据"+new Gson().toJson(obj));
        if (obj.type ==1){
            startActivity(NormalPlayActivity.class,bundle);
        }else {
            startActivity(MatchPlayActivity.class,bundle);
        }
        finish();
    }

    /**
     * Shared failure path for list, paging and action requests. It ends any pull-to-refresh and
     * undoes the pageDown step if an earlier-page request was pending. If the adapter is loading
     * more, it undoes the pageUp step and marks load-more as failed.
     */
    @Override
    public void onError(int code, String msg) {
        mRefresh.refreshComplete();
        if (oldLoading){
            oldLoading = false;
            pageDown++;
        }
        if (mAdapter.isLoading()) {
            pageUp--;
            mAdapter.loadMoreFail();
        }
        showTopYellowToast(msg);
        hidePd();
    }

    /**
     * Hides the progress dialog started in getIntegralInfo before acting on the reply.
     */
    @Override
    public void onSuccessIntegral(CheckScoreType scoreType) {
        hidePd();
        if (scoreType != null){
            if (scoreType.code ==200){
                // scoreType picks the next step. Type 1 shows the cost and then leads to the
                // top-up prompt. Type 2 shows the cost, and confirming opens the create dialog in
                // paid mode (type 2). Type 3 opens the normal create dialog. Any other value does
                // nothing.
                switch (scoreType.scoreType){
                    case 1:
                        String title = "直播本场比赛需要消耗"+scoreType.score+"积分";
                        showPayscoreNotice(title,"有钱任性");
                        break;
                    case 2:
                        String title2 = "直播本场比赛需要消耗"+scoreType.score+"积分";
                        showPayscore(title2,"有钱任性",2);
                        break;
                    case 3:
                        showCreateDialog(1); //不用花积分
                        break;
                }
            }else {
                showTopYellowToast(scoreType.msg);
            }
        }
    }

    @Override
    public void onErrorIntegral(int code, String reason) {
        hidePd();
        showTopYellowToast(reason);
    }

    @Override
    public void onLoadMoreRequested() {
        // pageUp moves before the request. setData resets it, and a failed request moves it back.
        pageUp++;
        // The reply reaches onSuccessMore, or onError on failure.
        HttpParams myLiveParams = ConstantParams.getHomeLiveParams(pageUp, pageSize, App.id);
        mPrensenter.getLiveMore(myLiveParams);
    }


    /**
     * 判断观看，主播开启直播时是否需要付积分
     * @param type
     */
    private void getIntegralInfo(final String type) {

        // The type string goes to the server as given; this screen calls this only with "2", from
        // the host-create path. The reply reaches onSuccessIntegral or onErrorIntegral.
        showPd();
        HttpParams params = ConstantParams.getCheckScoreTypeParam(App.id, type);
        mPrensenter.getIntegralData(params);
    }

    /**
     * 积分不足
     */
    private void showPayscore(String title,String PositiveText,final int type) {
        // Used both for the top-up prompt and for the paid create prompt; the type passed in
        // decides which one.
        payScoreDialog = new PhoneRegistedDialog().setTitle(getString(R.string.notice))
                .setMessage(title).setPositiveText(PositiveText)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 1 opens the points screen and type 2 opens the create dialog in
                        // paid mode; the dialog is dismissed after either.
                        if (type ==1){
                            startActivity(MyIntegralActivity.class,null);
                        }else if (type == 2){

                            showCreateDialog(2);
                        }
                        payScoreDialog.dismiss();
                    }
                });
        payScoreDialog.showd(getSupportFragmentManager());
    }

    /**
     * 积分不足 跳转提示
     */
    private void showPayscoreNotice(String title,String PositiveText) {
        // First step of a two-step prompt: confirming this notice closes it and opens showPayscore
        // with type 1, which leads to the points screen.
        payScoreDialogNotice = new PhoneRegistedDialog().setTitle(getString(R.string.notice))
                .setMessage(title).setPositiveText(PositiveText)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        payScoreDialogNotice.dismiss();

                        String titleScore = "积分余额不足,请先充值";
                        showPayscore(titleScore,"前往充值", 1);
                    }
                });
        payScoreDialogNotice.showd(getSupportFragmentManager());
    }

    /**
     * Gives the sticky decoration a group name and a header view for each row, both built from the
     * row's startDate as yyyy-MM-dd, so consecutive rows on the same day share a header.
     */
    class ListDecorationListener implements PowerGroupListener {
        @Override
        public String getGroupName(int position) {
            // An empty list gives an empty name. Positions past the end are clamped to the last
            // row.
            if (list ==null || list.size() ==0)return "";
            if (position >= list.size()) {
                position = list.size()-1;
            }
            // A date that cannot be formatted gives an empty name, which still works as a group
            // key.
            try {
                return DateUtils.formatDateLong(list.get(position).startDate,"yyyy-MM-dd");
            }catch (Exception e){
                return "";
            }

        }

        @Override
        public View getGroupView(int position) {
            if (list ==null || list.size() ==0)return null;
            if (position >= list.size()) {
                position = list.size()-1;
            }
            //组头视图：日期 + 星期
            View view = getLayoutInflater().inflate(R.layout.item_header, null);
            // Set to full screen width because the header is inflated with no parent and so has no
            // layout params of its own.
            ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(MyLiveActivity.this),  ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(linearParams);
            // If formatting fails, the header text stays unset but the view is still returned.
            try{
                LiveDatasBean liveDatasBean = list.get(position);
                String date = DateUtils.formatDateLong(liveDatasBean.startDate,"yyyy-MM-dd");

                String week = DateUtils.getWeekChina(DateUtils.stringToLong(date,"yyyy-MM-dd"));

                // The weekday label is replaced by today, tomorrow or yesterday when the date
                // matches the server date shifted by 86,400,000 ms, one day. For example, a row
                // dated one day after the server date shows tomorrow.
                if (date.equals(DateUtils.formatDateLong(DateUtils.getServerTime(),"yyyy-MM-dd"))){
                    week = "今天";
                }else if (date.equals(DateUtils.formatDateLong(DateUtils.getServerTime()+86400000,"yyyy-MM-dd"))){
                    week = "明天";
                }else if (date.equals(DateUtils.formatDateLong(DateUtils.getServerTime()-86400000,"yyyy-MM-dd"))){
                    week = "昨天";
                }
                ((TextView) view.findViewById(R.id.tv_header)).setText(date+" "+week);

            }catch (Exception e){

            }
            return view;
        }
    }
}
