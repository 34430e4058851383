/*
 * A fragment showing a paged, pull-to-refresh list of news items filtered by a tag, a team or a
 * competition season, with read marks, likes, comments and collect state kept on the rows of one
 * shared list. initView resolves the filter from the arguments and from the bean given to
 * setTagInfo, then wires the list, refresh header and click handling. setData, run by initData, a
 * pull or the error-state reload, resets to page 1 and posts the query, and onLoadMoreRequested
 * fetches later pages with the same fileId. Both paths hand their results to parserHomeSearch,
 * which replaces or appends rows. Read ids live in setRead, loaded in initView and saved in
 * onDestroy, and EventBus registration in onCreate and unregistration in onDestroy bracket the
 * refreshPicControl subscriber.
 */
package com.zaltefen.springrain.ui.fragment.match;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.event.EventMainShareCom;
import com.zaltefen.springrain.event.EventPicControl;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.FlashDetailsActivity;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;
import com.zaltefen.springrain.ui.activity.info.MatchGatherActivity;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.info.bean.InfoDetailsBean;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterNew;
import com.zaltefen.springrain.ui.fragment.bean.InfoTagData;
import com.zaltefen.springrain.ui.fragment.bean.NewsFlashBean;
import com.zaltefen.springrain.ui.web.ImagePhotoActivity;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.widget.CustomLoadMoreView;
import com.drarevo.widget.MultiStateView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's load-more listener, so scrolling to the list's end calls
 * onLoadMoreRequested.
 */
public class TagInfomationFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private static String TAG = TagInfomationFragment.class.getSimpleName();
    private CusPtrClassicFrameLayout mRefresh;
    private RecyclerView mRvList;
    private AdapterNew mAdapter;
    private LinearLayoutManager mManager;
    /**
     * One-based page index: setData resets it to 1, load-more increments it before requesting and
     * decrements it again if the request fails.
     */
    private int page;

    /**
     * The one list backing the adapter; every position from click handlers, callbacks and events
     * indexes into it.
     */
    private List<NewsFlashBean> listNews = new ArrayList<>();

    private RecyclerViewHelp mRecyclerViewHelp;
    /**
     * Set when a later page comes back empty or fails; only setData clears it, so after that
     * further load-more calls end at once until the next refresh.
     */
    private boolean isLoadEnd;
    /**
     * A page shorter than this, for example 7 items, is taken as the last page and ends load-more.
     */
    private int pageSize = 10;
    /**
     * typeId, mCompid and mCompSeason come from the arguments, may be overridden by tBean, and
     * decide in setData which one becomes fileId.
     */
    private String typeId;
    private String mCompid;
    private String mCompSeason;
    /**
     * Ids of opened items, each stored as the string form of the item id and persisted under the
     * key "newread".
     */
    private Set<String> setRead;
    private MultiStateView mStateView;
    /**
     * Gates pull-to-refresh in checkCanDoRefresh; changed from outside through isRefresh(boolean).
     */
    private boolean isRefresh = true;
    private String mRefreshTime;

    /**
     * Row captured when the comment button is tapped; submitComment later increments that row's
     * count, so the list must not change in between.
     */
    private int mCommentPosition;
    private int userId;

    private String mTeamid;
    private String tagId;//资讯标签
    /**
     * Computed by setData and reused unchanged by every load-more request, so all pages share the
     * first page's filter.
     */
    private String fileId;

    /**
     * Returns this for chaining; the bean only affects tagId, mCompid and typeId if set before
     * initView runs, and setData reads it again on each refresh.
     */
    public TagInfomationFragment setTagInfo(InfoDetailsBean.ObjBean.TagInfosBean bean) {
        tBean = bean;
        return this;
    }

    private InfoDetailsBean.ObjBean.TagInfosBean tBean;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_infomation;
    }

    /**
     * Reads the read set and filter values, builds the list, refresh header and listeners; it must
     * run before setData, which uses the views and filter fields.
     */
    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        //获取已读资讯
        setRead = IOHandlerFactory.getDefaultIOHandler().getSet("newread");
        // Falls back to an empty set so later contains and add calls always have a set to work on.
        if (setRead == null) {
            setRead = new HashSet<>();
        }
        //获取传递过来的比赛id
        Bundle bundle = getArguments();
        // Arguments are optional; without them the filter fields stay null unless tBean supplies
        // them.
        if (bundle != null) {
            mCompid = bundle.getString(MatchDetailsActivity.COMPID);
            mCompSeason = bundle.getString(MatchDetailsActivity.COMPSEASON);
            typeId = bundle.getString(MatchDetailsActivity.TYPEID);
            mTeamid = bundle.getString(TeamDetailsActivity.TEAMID);
        }
        // A tagId or fileId of "0" or null keeps the earlier value, while typeId is always
        // replaced by the bean's value turned into a string by concatenation.
        if (tBean != null) {
            if (!"0".equals(tBean.tagId))//资讯tagid
            {
                if (tBean.tagId != null) {
                    tagId = "" + tBean.tagId;
                }
            }
            if (!"0".equals(tBean.fileId))//比赛赛季id
            {
                if (tBean.fileId != null) {
                    mCompid = "" + tBean.fileId;
                }
            }
            typeId = "" + tBean.typeId;
        }

        mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) view.findViewById(R.id.refresh);
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);

        mManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(mManager);
        // The adapter is built on listNews itself, so changing that list and notifying the adapter
        // is how every row update reaches the screen.
        mAdapter = new AdapterNew(listNews);
        // Registering this fragment here is what makes scrolling to the end call
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRvList);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRvList.setAdapter(mAdapter);

        mRecyclerViewHelp = new RecyclerViewHelp();
        RecyclerViewHelp.RecyclerViewListener listener = mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0);
        mRvList.addOnScrollListener(listener);
        //设置下拉刷新的效果
        RefreshHeader header = new RefreshHeader(getActivity());
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);


        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only while isRefresh is true and the list is scrolled to its top.
                return isRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Waits one second before reloading page 1; setData's onFinish calls
                // refreshComplete to close the header after either outcome.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setData();
                    }
                }, 1000);

            }
        });
        // The error state's reload button runs initData, which is the same page-1 load as a pull.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });

        // Dispatches taps by the id of the child view pressed inside a row.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item:
                        //如果是图片资讯，条目点击显示，无图片资讯则进入详情/比赛集锦
                        if (listNews.get(position).getItemType() == 4) {
                            if (listNews.get(position).isShowBigImage) {
                                jumpFlashDetails(position);
                            } else {
                                for (int i = 0; i < listNews.size(); i++) {
                                    if (listNews.get(i).isShowBigImage) {
                                        listNews.get(i).isShowBigImage = false;
                                    }
                                }
                                listNews.get(position).isShowBigImage = true;
                                mAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // The trimmed reportId picks the target: "5" checks live state and
                            // returns before addRead, so that row is not marked read; "6" opens
                            // the gather screen with match name and season; "7" opens the image
                            // viewer; anything else, null included, opens info details by id.
                            if (listNews.get(position).reportId != null && "5".equals(listNews.get(position).reportId.trim())) {
                                jumpDetails(position);
                                return;
                            } else if (listNews.get(position).reportId != null && "6".equals(listNews.get(position).reportId.trim())) {
                                Bundle bundle = new Bundle();
                                bundle.putString(MatchGatherActivity.MATCHNAME, listNews.get(position).matchName);
                                bundle.putString(MatchGatherActivity.MATCHSEASON, listNews.get(position).season);
                                startActivity(MatchGatherActivity.class, bundle);
                            } else if (listNews.get(position).reportId != null && "7".equals(listNews.get(position).reportId.trim())) {
                                //图片类型跳转到看大图
                                jumpPicDetails(position);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt(InfoDetailsActivity.INFOID, listNews.get(position).id);
                                startActivity(InfoDetailsActivity.class, bundle);
                            }
                            addRead(position);
                        }
                        break;
                    // Remembers the row for submitComment and posts an event carrying the news id
                    // with share off; the actual comment is sent later through submitComment.
                    case R.id.ll_commet_flash:
                        mCommentPosition = position;
                        EventMainShareCom eventMainShareComf = new EventMainShareCom();
                        eventMainShareComf.setShare(false);
                        eventMainShareComf.setShareNewsId("" + listNews.get(position).id);
                        EventBus.getDefault().post(eventMainShareComf);
                        break;
                    // Share opens the flash details only for a logged-in user, and that path also
                    // marks the row read.
                    case R.id.ll_share:
                        if (isLogin()) {
                            jumpFlashDetails(position);
                        }

                        break;
                    case R.id.tv_all_text:
                        jumpFlashDetails(position);
                        break;
                    case R.id.ll_prise:
                        // A like is sent only when isPraise is "0"; any other value, including
                        // null, just shows the already-liked toast.
                        if ("0".equals(listNews.get(position).isPraise)) {
                            praiseFlash(position);
                        } else {
                            showTopYellowToast(getString(R.string.praise_already));
                        }

                        break;
                }

            }
        });

    }

    /**
     * 跳转到图片看大图页
     *
     * @param position
     */
    private void jumpPicDetails(int position) {
        // Passes this class's simple name and the row position so that a later EventPicControl can
        // be matched back to this fragment and row in refreshPicControl.
        NewsFlashBean itemBean = listNews.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt(InfoDetailsActivity.INFOID, itemBean.id);
        bundle.putString(ImagePhotoActivity.COLLECTSTATE, itemBean.isCollect);
        bundle.putString(ImagePhotoActivity.COMMENTNUM, itemBean.commentNum);
        bundle.putString(ImagePhotoActivity.JUMPCLASSNAME, getClass().getSimpleName());
        bundle.putString(ImagePhotoActivity.AUTHORNAME, itemBean.author);
        bundle.putString(ImagePhotoActivity.NEWTITLE, itemBean.title);
        bundle.putString(ImagePhotoActivity.NEWTYPE, itemBean.type + "");
        bundle.putInt(ImagePhotoActivity.PICPOSTIONT, position);
        startActivity(ImagePhotoActivity.class, bundle);
    }

    /**
     * 跳转到详情页
     */
    private void jumpFlashDetails(int position) {
        // Sends both the id and the whole row bean, then marks the row read.
        Bundle bundle = new Bundle();
        bundle.putInt(InfoDetailsActivity.INFOID, listNews.get(position).id);
        bundle.putSerializable(FlashDetailsActivity.DETAILSEBEAN, listNews.get(position));
        startActivity(FlashDetailsActivity.class, bundle);
        addRead(position);
    }

    /**
     * 跳转到详情
     */
    private void jumpDetails(final int position) {
        // The progress dialog shown here is hidden in onFinish, which runs after success and error
        // alike.
        showPd();
        NewsFlashBean bean = listNews.get(position);

        // Live state is looked up from the row's live, match, competition and season ids.
        HttpParams httpParams = ConstantParams.getLiveStateParam(bean.liveId, bean.matchId, bean.compId, bean.compSeasonId);

        //普通类型的网络请求传参
        OkGo.<LiveDetails>get(ConstantParams.GETLIVEDETAILSURL)
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LiveDetails>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hidePd();
                    }

                    @Override
                    public void onSuccess(LiveDetails liveDetails) {
                        if (liveDetails != null) {
                            // Only code 200 with a non-null obj reaches the status switch; another
                            // code shows the server message, and a null response does nothing.
                            if (liveDetails.code == 200) {
                                LiveDatasBean liveBean = liveDetails.obj;
                                if (liveBean != null) {
                                    // Only statuses 2 and 4 open the player; 0, 1, 3 and 5 show a
                                    // toast, and any other status does nothing.
                                    switch (liveBean.status) {
                                        case 1://已删除
                                            showTopYellowToast(getString(R.string.already_delete));
                                            break;
                                        case 2://已发布
                                        case 4://回放
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable(MatchPlayActivity.DETAILSBEAN, liveBean);
                                            LogUtils.d(TAG, "传递的数据" + new Gson().toJson(liveBean));
                                            startActivity(MatchPlayActivity.class, bundle);
                                            break;
                                        case 0://未开播
                                            showTopYellowToast(getString(R.string.not_open_live));
                                            break;
                                        case 3://待直播
                                            showTopYellowToast(getString(R.string.will_play));
                                            break;
                                        case 5://生成录播中
                                            showTopYellowToast(getString(R.string.live_replay_producting));
                                            break;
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

    }

    /**
     * 将条目设置为已读
     *
     * @param position
     */
    private void addRead(int position) {
        // Only the first open of an id stores it, flags the row read and redraws; later opens
        // change nothing.
        if (!setRead.contains("" + listNews.get(position).id)) {
            setRead.add("" + listNews.get(position).id);
            listNews.get(position).isRead = true;
            mAdapter.notifyDataSetChanged();
        }


    }

    /**
     * 点赞
     *
     * @param position
     */
    private void praiseFlash(final int position) {
        // The like is tagged with the fragment's view, which is how OkGo groups requests for
        // cancelling by tag.
        NewsFlashBean newsFlashBean = listNews.get(position);
        HttpParams praiseParams = ConstantParams.getPraiseParams(App.id, newsFlashBean.id, 1, null, null, null);
        //普通类型的网络请求传参
        OkGo.<CommentResult>post(ConstantParams.GETPRAISEURL)
                .params(praiseParams)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult commentResult) {
                        if (commentResult != null) {
                            if (commentResult.code == 200) {
                                // On success the row becomes liked and its count string is
                                // incremented, for example "12" becomes "13"; with a null count
                                // the flag is still set but the redraw is skipped.
                                listNews.get(position).isPraise = "1";
                                String praiseNum = listNews.get(position).praiseNum;
                                if (praiseNum != null) {
                                    int i = Integer.parseInt(praiseNum) + 1;
                                    LogUtils.d(TAG, "点赞前" + listNews.get(position).praiseNum);
                                    listNews.get(position).praiseNum = i + "";
                                    LogUtils.d(TAG, "点赞后" + listNews.get(position).praiseNum);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                showTopYellowToast(commentResult.msg);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        showTopYellowToast(msg);
                    }
                });
    }


    /**
     * Starts a fresh page-1 load and picks fileId by typeId: for "2" the team id, unless mCompid
     * holds a comma, such as "12,34", which is then used; for "7" mCompid; for any other value
     * mCompSeason, replaced by tBean.fileId whenever a bean is set; for an empty typeId, "".
     */
    private void setData() {
        // Resetting the end flag and page here is what lets load-more start again after a refresh.
        isLoadEnd = false;
        page = 1;
        fileId = "";
        if (!TextUtils.isEmpty(typeId)) {
            if (typeId.equals("2")) {
                fileId = mTeamid;
                if (!TextUtils.isEmpty(mCompid)) {
                    if (mCompid.contains(",")) {
                        fileId = mCompid;
                    }
                }
            } else {
                if (typeId.equals("7")) {
                    fileId = mCompid;
                } else {
                    fileId = mCompSeason;
                    if (tBean != null) {
                        fileId = tBean.fileId;
                    }
                }
            }
        }
        HttpParams homeInfomationParams = ConstantParams.getTagInfomationParams(page, pageSize, App.id, tagId, fileId, typeId);
        LogUtils.d(TAG, "资讯tagId" + tagId);
        LogUtils.d(TAG, "资讯地址" + ConstantParams.GETTAGINFOURL);
        LogUtils.d(TAG, "资讯请求参数" + new Gson().toJson(homeInfomationParams));
        //普通类型的网络请求传参
        OkGo.<InfoTagData>post(ConstantParams.GETTAGINFOURL)
                .tag(this)
                .params(homeInfomationParams)
                .execute(new JsonCallback<InfoTagData>() {
                    // Closes the pull header after both success and error, so a failed refresh
                    // does not leave the spinner running.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mRefresh.refreshComplete();
                    }

                    @Override
                    public void onSuccess(InfoTagData infoTagData) {
                        // Content state is set before parsing because parserHomeSearch may switch
                        // it to EMPTY.
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        parserHomeSearch(infoTagData, true);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.d(TAG, "访问结束onError" + code + msg);
                        mStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                });


    }

    /**
     * Merges a response into listNews only when code is 200 and obj is not null; otherwise nothing
     * changes, and a load-more is then finished by onFinish.
     */
    private void parserHomeSearch(InfoTagData infoNews, boolean isRefresh) {
        if (infoNews != null && infoNews.code == 200) {
            if (infoNews.obj != null) {
                List<NewsFlashBean> list = infoNews.obj;
                // An empty first page shows the empty state and returns, leaving any earlier rows
                // in listNews untouched.
                if (isRefresh) {
                    if (list.size() == 0) {
                        mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        return;
                    }
                }
                // If every incoming item is already in listNews by equals, the response is
                // ignored, which keeps a repeated page from being added twice.
                if (!listNews.containsAll(list)) {
                    if (isRefresh) {
                        // A refresh replaces all rows, reapplies read flags and turns load-more
                        // back on, since an earlier page may have ended it.
                        listNews.clear();
                        listNews.addAll(list);
                        mAdapter.setNewData(listNews);
                        setReadSatate();
                        //由于数据刷新，需要重新开启加载更多
                        mAdapter.setEnableLoadMore(true);
                        if (list.size() < pageSize) {
                            mAdapter.loadMoreEnd(false);
                        }
                    } else {
                        if (list == null || list.size() == 0) {
                            mAdapter.loadMoreEnd(false);
                            return;
                        }
                        // On load-more a full page, such as 10 items, completes the load so more
                        // can follow, while a shorter one, such as 4, ends it.
                        if (list.size() < pageSize) {
                            listNews.addAll(list);
                            setReadSatate();
                            mAdapter.loadMoreEnd(false);
                        } else {
                            listNews.addAll(list);
                            setReadSatate();
                            mAdapter.loadMoreComplete();
                        }

                    }

                }


            }
        }
    }


    /**
     * Unregistering pairs with the register in onCreate; the read set is then saved under the same
     * key it was loaded from and committed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销事件订阅
        EventBus.getDefault().unregister(this);
        //存储已读数据
        if (setRead != null) {
            IOHandlerFactory.getDefaultIOHandler().save("newread", setRead);
            IOHandlerFactory.getDefaultIOHandler().commit();
        }
    }

    /**
     * Recomputes every row's isRead from setRead; it does not notify the adapter, so callers rely
     * on their own adapter update to redraw.
     */
    public void setReadSatate() {
        if (listNews != null && listNews.size() > 0) {
            if (setRead != null) {
                for (int i = 0; i < listNews.size(); i++) {
                    listNews.get(i).isRead = setRead.contains("" + listNews.get(i).id);
                }
            }
        }
    }


    /**
     * Initial and reload path; it only delegates to setData.
     */
    @Override
    protected void initData() {
        setData();
    }

    /**
     * Skips the request once isLoadEnd is set, otherwise asks for the next page, for example page
     * 2 after a refresh.
     */
    @Override
    public void onLoadMoreRequested() {
        if (isLoadEnd) {
            mAdapter.loadMoreEnd();
            return;
        }
        page++;
        // fileId is the one page 1 was loaded with.
        HttpParams homeInfomationParams = ConstantParams.getTagInfomationParams(page, pageSize, App.id, tagId, fileId, typeId);
        //普通类型的网络请求传参
        OkGo.<InfoTagData>post(ConstantParams.GETTAGINFOURL)
                .tag(this)
                .params(homeInfomationParams)
                .execute(new JsonCallback<InfoTagData>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success and error alike. It completes only a load that
                        // parserHomeSearch has not already ended or completed.
                        if (mAdapter.isLoading()) {
                            mAdapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onSuccess(InfoTagData infoTagData) {
                        // An empty page sets isLoadEnd and returns; onFinish then completes this
                        // load, and the next load-more request ends immediately.
                        if (infoTagData != null && infoTagData.code == 200) {
                            if (infoTagData.obj != null) {
                                LogUtils.d(TAG, "获取到的数据" + infoTagData.obj.size());
                                if (infoTagData.obj.size() == 0) {
                                    isLoadEnd = true;
                                    return;
                                }
                            }
                        }
                        parserHomeSearch(infoTagData, false);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Rolls the page back so it is not skipped, and stops further load-more
                        // until the next refresh.
                        page--;
                        isLoadEnd = true;
                        showTopYellowToast(getString(R.string.net_file_tip));
                        LogUtils.d(TAG, "访问结束onError" + code + msg);
                    }
                });
    }

    /**
     * Sends a comment with params built by the caller; on code 200 the count of the row saved in
     * mCommentPosition is incremented, for example "3" becomes "4", and a null count leaves it
     * unchanged.
     */
    public void submitComment(HttpParams params) {
        //普通类型的网络请求传参
        OkGo.<CommentResult>post(ConstantParams.SUBMITCOMMENTURL)
                .params(params)
                .tag(getView())
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult commentResult) {
                        if (commentResult != null) {
                            if (commentResult.code == 200) {
                                String commentNum = listNews.get(mCommentPosition).commentNum;
                                if (commentNum != null) {
                                    int i = Integer.parseInt(commentNum) + 1;
                                    LogUtils.d(TAG, "评论前" + listNews.get(mCommentPosition).commentNum);
                                    listNews.get(mCommentPosition).commentNum = i + "";
                                    LogUtils.d(TAG, "评论后" + listNews.get(mCommentPosition).commentNum);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                showTopYellowToast(commentResult.msg);
                            }

                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        showTopYellowToast(msg);
                    }
                });

    }

    /**
     * Passing false blocks pull-to-refresh through checkCanDoRefresh until it is set back to true.
     */
    public void isRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }


    /**
     * Registration must happen before any EventPicControl is posted for refreshPicControl to
     * receive it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件订阅
        EventBus.getDefault().register(this);
    }

    /**
     * 刷新评论,收藏状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPicControl(EventPicControl eventPicControl) {
        // Acts only on events that are not image sends and whose jump class name equals this
        // class's simple name, as set by jumpPicDetails; it then sets collect to "1" or copies the
        // comment count onto the row at the event's position, which must still index the same item
        // in listNews.
        if (eventPicControl != null) {
            if (!eventPicControl.isImageSend()) {
                if (TextUtils.equals(getClass().getSimpleName(), eventPicControl.getJumpClassName())) {
                    if (eventPicControl.isCollect()) {
                        listNews.get(eventPicControl.getPosition()).isCollect = "1";
                        mAdapter.notifyDataSetChanged();
                    } else if (eventPicControl.isComment()) {
                        listNews.get(eventPicControl.getPosition()).commentNum = eventPicControl.getCommentNum();
                        mAdapter.notifyDataSetChanged();
                    }
                }


            }
        }
    }


}
