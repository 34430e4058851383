/*
 * Shows a paged news feed with a tappable header banner. Page one is loaded cache first, then from
 * the network, on the first load, on pull-to-refresh or on an error reload, and later pages are
 * appended as the list end comes into view. Both setData and onLoadMoreRequested hand their
 * results to parserHomeSearch, which rewrites the shared listNews, the header view, mRefreshTime
 * and the paging state. Taps on rows open detail screens, send praise requests, open image viewers
 * or post share events. Row positions remembered at tap time let later EventBus events and the
 * public refreshShare and submitComment calls update the counters of the right row.
 */
package com.zaltefen.springrain.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.dao.coach.SaveSpUtils;
import com.zaltefen.springrain.event.EventFreshFlash;
import com.zaltefen.springrain.event.EventMainShareCom;
import com.zaltefen.springrain.event.EventPicControl;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.FlashDetailsActivity;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;
import com.zaltefen.springrain.ui.activity.info.MatchGatherActivity;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterNew;
import com.zaltefen.springrain.ui.fragment.bean.JsonData;
import com.zaltefen.springrain.ui.fragment.bean.NewsFlashBean;
import com.zaltefen.springrain.ui.web.ImagePhotoActivity;
import com.zaltefen.springrain.ui.web.ImagePickerActivity;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.app.loader.XGlide;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.utils.SystemUtils;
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
 * Implements RequestLoadMoreListener so the adapter calls onLoadMoreRequested when the end of the
 * list is reached; initView registers it with setOnLoadMoreListener.
 */
public class MainInfomationFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener{

    private static String TAG="MainInfomationFragment";

    private CusPtrClassicFrameLayout mRefresh;
    private RecyclerView mRvList;
    private LinearLayoutManager mManager;
    private AdapterNew mAdapter;
    private MultiStateView mStateView;
    private RecyclerViewHelp mRecyclerViewHelp;
    private PtrHandler ptrHandler;
    /**
     * Backing list handed to AdapterNew and mutated in place by every handler; the positions
     * received in click callbacks index into it.
     */
    private List<NewsFlashBean> listNews = new ArrayList<>();
    private CustomLoadMoreView customLoadMoreView;
    private ImageView mIvInfoHeader;
    /**
     * A received page shorter than this is taken as the last one, so load-more is ended instead of
     * completed.
     */
    private int pageSize=10;
    private int userId;
    private View viewHeader;
    /**
     * Copied from the refreshTime of each accepted response and sent with the next request; it is
     * null until the first response has been parsed.
     */
    private String mRefreshTime;
    /**
     * Page index: setData sets it to 1, each load-more raises it by one, and a failed load-more
     * lowers it again.
     */
    private int page;
    /**
     * Once true, load-more requests end immediately without a network call, until setData resets
     * it.
     */
    private boolean isLoadEnd;
    /**
     * Lets only the first cache hit in this fragment's life be shown; later refreshes ignore
     * cached data and wait for the network result.
     */
    private boolean isInitCoach;
    /**
     * Ids of opened rows, kept as strings; seeded from storage in initView and written back
     * whenever a new id is added.
     */
    private Set<String> setRead=new HashSet<>();
    private int headerNewsId;
    private TextView mTvInfoHeader;
    /**
     * Stays -1 until a header with a non-empty viewType arrives; the banner click opens details
     * only when this is neither -1 nor 4.
     */
    private int headerType=-1;
    /**
     * Row whose flash details were opened last, so refreshFlash can copy back the counts from that
     * screen.
     */
    private int mJumpFlashPosition;
    /**
     * Row whose share count refreshShare raises; it is set only when a type-4 row is expanded and
     * is 0 until then.
     */
    private int mSharePosition;
    private int mCommentPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_infomation;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        // Read ids are restored before any data arrives, so setReadSatate can mark rows as soon as
        // the first page is parsed.
        Set<String> setSave = IOHandlerFactory.getDefaultIOHandler().getSet("newread");
        if (setSave != null&&setSave.size()>0) {
            setRead.addAll(setSave);
        }
        LogUtils.d(TAG, "已经读过的数据"+setRead.size()+"---"+setRead.toString());
        mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) view.findViewById(R.id.refresh);
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);
        mManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterNew(listNews);
        // Must run after the adapter exists, because setHeader adds the header view to mAdapter.
        setHeader();
        mAdapter.setOnLoadMoreListener(this,mRvList);
        customLoadMoreView =new CustomLoadMoreView();
        mAdapter.setLoadMoreView(customLoadMoreView);
        mRvList.setAdapter(mAdapter);
        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList,0));
        RefreshHeader header = new RefreshHeader(getActivity());
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        // Pull-to-refresh starts only when the content is scrolled to its top, as
        // checkContentCanBePulledDown decides.
        ptrHandler = new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Waits 1000 ms before reloading; the onFinish of setData then calls
                // refreshComplete, which ends the refresh animation.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setData();
                    }
                }, 1000);
            }
        };
        mRefresh.setPtrHandler(ptrHandler);
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                // The error view's reload goes through initData, which is the same setData path as
                // a pull.
                initData();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child taps are ignored unless SystemUtils.isNotFastClick() returns true, so
                // rapid repeated taps do not open screens twice.
                if (SystemUtils.isNotFastClick()) {
                    switch (view.getId()) {
                        case R.id.ll_commet_flash:
                            jumpFlashDetails(position);
                            break;
                        case R.id.ll_prise:
                            // Praise needs a login; an isPraise of "0" sends the request, and any
                            // other value, null included, only shows the already-praised toast.
                            if (isLogin()) {
                                if ("0".equals(listNews.get(position).isPraise)) {
                                    praiseFlash(position);

                                }else{
                                    showTopYellowToast(getString(R.string.praise_already));
                                }

                            }
                            break;
                        case R.id.ll_share:
                                // This event carries only the share flag; the id, title, content
                                // and image are set only by the expand branch below.
                                EventMainShareCom eventMainShareCom = new EventMainShareCom();
                                eventMainShareCom.setShare(true);
                                EventBus.getDefault().post(eventMainShareCom);
                            break;
                        case R.id.ll_item:
                            //控制跳转到详情
                            if (listNews.get(position).getItemType() == 4) {
                                //直接跳详情页
                                if (listNews.get(position).isShowBigImage) {
                                    // jumpFlashDetails marks the row read itself; the break below
                                    // skips the addRead call that the other branches share.
                                    jumpFlashDetails(position);
                                }else {
                                    for (int i=0;i<listNews.size();i++){
                                        if (listNews.get(i).isShowBigImage){
                                            listNews.get(i).isShowBigImage=false;
                                        }
                                    }
                                    listNews.get(position).isShowBigImage=true;
                                    mAdapter.notifyDataSetChanged();
                                    // After the whole list is redrawn, the view scrolls so that
                                    // position plus one sits at the top edge.
                                    mManager.scrollToPositionWithOffset(position+1, 0);
                                    // Remembered so that refreshShare and submitComment count the
                                    // share or comment on the item that was expanded last, whose id
                                    // the event below hands to the main screen.
                                    mSharePosition=position;
                                    mCommentPosition=position;
                                    eventMainShareCom = new EventMainShareCom();
                                    eventMainShareCom.setGetBitmap(true);
                                    eventMainShareCom.setShareNewsId(""+listNews.get(position).id);
                                    eventMainShareCom.setShareTitle(listNews.get(position).title);
                                    eventMainShareCom.setShareContent(listNews.get(position).content);
                                    // The first image is attached only when the list is non-empty
                                    // and its first entry is not null.
                                    if (listNews.get(position).imageUrls != null && listNews.get(position).imageUrls.size() > 0 && listNews.get(position).imageUrls.get(0) != null) {
                                        eventMainShareCom.setShareImage(listNews.get(position).imageUrls.get(0).imageUrl);
                                    }
                                    eventMainShareCom.setReportId(listNews.get(position).reportId);
                                    EventBus.getDefault().post(eventMainShareCom);
                                }
                                // Leaves the switch here, so merely expanding a row does not mark
                                // it as read.
                                break;
                            } else if (listNews.get(position).reportId != null && "5".equals(listNews.get(position).reportId.trim())) {
                                jumpDetails(position);
                            } else if (listNews.get(position).reportId != null && "6".equals(listNews.get(position).reportId.trim())) {
                                // For "6" the match name and season are passed to
                                // MatchGatherActivity.
                                Bundle bundle=new Bundle();
                                bundle.putString(MatchGatherActivity.MATCHNAME,listNews.get(position).matchName);
                                bundle.putString(MatchGatherActivity.MATCHSEASON,listNews.get(position).season);
                                startActivity(MatchGatherActivity.class, bundle);
                            } else if (listNews.get(position).reportId != null && "7".equals(listNews.get(position).reportId.trim())) {
                                //图集
                                jumpPicDetails(position);

                        }else {
                            // Any other reportId, null included, opens the info details screen by
                            // id and records a statistic with the title.
                            jumpInfoDetails(listNews.get(position).id);
                                App.umStatistics("D_",listNews.get(position).title);
                        }
                            // Every non-type-4 branch marks the tapped row as read.
                            addRead(position);


                        break;
                        case R.id.iv_image_flash:
                            // Opens the picker on the first image, with every image URL of the
                            // row; rows without images do nothing.
                            List<NewsFlashBean.ImageUrlsBean> imageUrls = listNews.get(position).imageUrls;
                            if (imageUrls != null&&imageUrls.size()>0){
                                ArrayList<String> images = new ArrayList<>();
                                for (int i=0;i<imageUrls.size();i++){
                                    images.add(imageUrls.get(i).imageUrl);
                                }
                                Intent intent=new Intent(mActivity, ImagePickerActivity.class);
                                intent.putExtra(ImagePickerActivity.IAMGEURLS,images);
                                intent.putExtra(ImagePickerActivity.IAMGEPOSITION,0);
                                mActivity.startActivity(intent);

                            }
                            break;
                        case R.id.tv_image:
                            //跳到显示大图的地方
                            if ("1".equals(listNews.get(position).imageType)){
                                List<NewsFlashBean.ImageUrlsBean> imageUrls2 = listNews.get(position).imageUrls;
                                if (imageUrls2 != null&&imageUrls2.size()>0){
                                    ArrayList<String> images = new ArrayList<>();
                                    for (int i=0;i<imageUrls2.size();i++){
                                        images.add(imageUrls2.get(i).imageUrl);
                                    }
                                    Intent intent=new Intent(mActivity, ImagePickerActivity.class);
                                    intent.putExtra(ImagePickerActivity.IAMGEURLS,images);
                                    intent.putExtra(ImagePickerActivity.IAMGEPOSITION,0);
                                    mActivity.startActivity(intent);

                                }
                            }
                            break;
                        case R.id.tv_all_text:
                            jumpFlashDetails(position);
                            break;
                        default:
                            break;
                    }
                }

            }
        });
        mIvInfoHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Banner taps use headerNewsId and headerType from the last refresh that carried
                // header images.
                if (headerType!=-1&&headerType!=4) {
                    jumpInfoDetails(headerNewsId);
                    App.umStatistics("D_",mTvInfoHeader.getText().toString());
                }
            }
        });
    }

    /**
     * 跳转到图集页面
     * @param position
     */
    private void jumpPicDetails(int position) {
        // The simple class name and the row position go with the request, so refreshPicControl can
        // match the events sent back and update the same row.
        NewsFlashBean newsFlashBean = listNews.get(position);
        Bundle bundle=new Bundle();
        bundle.putInt(InfoDetailsActivity.INFOID, newsFlashBean.id);
        bundle.putString(ImagePhotoActivity.COLLECTSTATE, newsFlashBean.isCollect);
        bundle.putString(ImagePhotoActivity.COMMENTNUM, newsFlashBean.commentNum);
        bundle.putString(ImagePhotoActivity.JUMPCLASSNAME, this.getClass().getSimpleName());
        bundle.putString(ImagePhotoActivity.AUTHORNAME, newsFlashBean.author);
        bundle.putString(ImagePhotoActivity.NEWTITLE, newsFlashBean.title);
        bundle.putString(ImagePhotoActivity.NEWTYPE, newsFlashBean.type+"");
        bundle.putInt(ImagePhotoActivity.PICPOSTIONT, position);
        startActivity(ImagePhotoActivity.class, bundle);
    }

    /**
     * 跳转到咨询详情
     */
    private void jumpInfoDetails(int id){
        // Only the id is passed; the details screen gets nothing else from this list.
        Bundle bundle=new Bundle();
        bundle.putInt(InfoDetailsActivity.INFOID, id);
        startActivity(InfoDetailsActivity.class, bundle);

    }

    /**
     * 跳转到赛事详情
     */
    private void jumpDetails( int position) {
        // The progress dialog shown here is hidden in onFinish, whatever the outcome of the
        // request.
        showPd();
        NewsFlashBean newsFlashBean = listNews.get(position);
        HttpParams homeLiveParams = ConstantParams.getLiveStateParam(newsFlashBean.liveId, newsFlashBean.matchId, newsFlashBean.compId, newsFlashBean.compSeasonId);

        OkGo.<LiveDetails>get(ConstantParams.GETLIVEDETAILSURL).tag(this).params(homeLiveParams)
                .execute(new JsonCallback<LiveDetails>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hidePd();
                    }

                    @Override
                    public void onSuccess(LiveDetails liveDetails) {
                        // MatchPlayActivity opens only for code 200 with a non-null obj; any other
                        // code shows the server message, and a null response does nothing.
                        if (liveDetails != null) {
                            if (liveDetails.code == 200) {
                                LiveDatasBean obj = liveDetails.obj;
                                if (obj != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(MatchPlayActivity.DETAILSBEAN, obj);
                                    bundle.putBoolean(MatchPlayActivity.ISGUANGMINGBEAN, true);
                                    LogUtils.d(TAG,"传递的数据"+new Gson().toJson(obj));
                                    MainInfomationFragment.this.startActivity(MatchPlayActivity.class, bundle);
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
     * Ids are compared as strings; only the first open of a row redraws the list and saves, and
     * repeat opens do nothing.
     */
    private void addRead(int position) {
        if (!setRead.contains(""+listNews.get(position).id)){
            setRead.add(""+listNews.get(position).id);
            listNews.get(position).isRead=true;
            mAdapter.notifyDataSetChanged();
            saveRead();
        }
    }

    public  void refreshData(){
        // autoRefresh runs the same PtrHandler as a manual pull, so the reload goes through
        // onRefreshBegin and setData.
        mRefresh.autoRefresh();
    }

    /**
     * 跳到快讯详情
     * @param position
     */
    private void jumpFlashDetails(int position) {
        // Stored before the screen opens, so an EventFreshFlash posted from that screen updates
        // this row.
        mJumpFlashPosition=position;
        Bundle bundle = new Bundle();
        bundle.putInt(InfoDetailsActivity.INFOID, listNews.get(position).id);
        bundle.putSerializable(FlashDetailsActivity.DETAILSEBEAN, listNews.get(position));
        startActivity(FlashDetailsActivity.class, bundle);
        addRead(position);
        App.umStatistics("D_",listNews.get(position).title);

    }

    /**
     * 点赞
     */
    private void praiseFlash(int position) {
        NewsFlashBean newsFlashBean = listNews.get(position);
        // The callback reads the row by the position captured now, so it assumes the list keeps
        // that order until the reply arrives.
        HttpParams params = ConstantParams.getPraiseParams(App.id, newsFlashBean.id, 1, null, null, null);
        OkGo.<CommentResult>post(ConstantParams.GETPRAISEURL)
                .params(params)
                .tag(this.getView())
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult commentResult) {
                        if (commentResult != null) {
                            if (commentResult.code == 200) {
                                // On success the count string is raised by one, for example "12"
                                // becomes "13", and isPraise becomes "1"; a null count leaves the
                                // row unchanged.
                                String praiseNum = listNews.get(position).praiseNum;
                                if (praiseNum!=null){
                                    int praiseN=Integer.parseInt(praiseNum)+1;
                                    LogUtils.d(TAG,"点赞前"+listNews.get(position).praiseNum);
                                    listNews.get(position).praiseNum = ""+praiseN;
                                    listNews.get(position).isPraise = "1";
                                    LogUtils.d(TAG,"点赞后"+listNews.get(position).praiseNum);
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
     * 设置header
     */
    private void setHeader() {
        // The banner fills the screen width at a 15:7 ratio with integer division; for example,
        // 1080 px wide gives 1080*7/15 = 504 px high.
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        viewHeader = mInflater.inflate(R.layout.info_home_header, null);
        mIvInfoHeader = (ImageView) viewHeader.findViewById(R.id.iv_info_header);
        mTvInfoHeader = (TextView) viewHeader.findViewById(R.id.tv_info_header);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mIvInfoHeader.getLayoutParams();
        layoutParams.width=widthPixels;
        layoutParams.height=widthPixels*7/15;
        mIvInfoHeader.setLayoutParams(layoutParams);
        // The header is added once here; parserHomeSearch removes it when a refresh has no header
        // images and adds it back when they return.
        mAdapter.addHeaderView(viewHeader);


    }

    /**
     * 获取数据
     */
    private void setData() {
        // Paging restarts on every refresh: page goes back to 1 and the end flag is cleared.
        isLoadEnd=false;
        page=1;
        HttpParams params = ConstantParams.getHomeInfomationParams(page,mRefreshTime,pageSize,App.id);
         // With FIRST_CACHE_THEN_REQUEST, OkGo first reports any cached body under this key
         // through onCacheSuccess and then sends the network request.
         OkGo.<JsonData>get(ConstantParams.GETHOMEINFOMATION).tag(this).cacheKey("spring_main_infomation").cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST).params(params).execute(new JsonCallback<JsonData>() {
            @Override
            public void onFinish() {
                super.onFinish();
                mRefresh.refreshComplete();
            }

            @Override
            public void onSuccess(JsonData jsonData) {
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                parserHomeSearch(jsonData,true);
            }


            @Override
            public void onCacheSuccess(Response<JsonData> response) {
                LogUtils.d(TAG,"缓存访问结束onCacheSuccess"+(response.body()==null));
                if (!isInitCoach){
                    onSuccess(response);
                    isInitCoach=true;
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d(TAG,"访问结束onError"+code+msg);
                // A code of -1 adds the network-failure toast; every error then falls back to the
                // cached entry read straight from CacheManager.
                if (code==-1){
                    showTopYellowToast(getString(R.string.net_file_tip));
                }
                try {
                    CacheEntity<JsonData> entity = CacheManager.getInstance().get("spring_main_infomation", JsonData.class);
                    LogUtils.d(TAG,"访问结束onError"+(entity==null));
                    if (entity != null && entity.getData()!=null) {
                        if (entity.getData()!=null){
                            JsonData data = entity.getData();
                            parserHomeSearch(data,true);
                            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        }
                    } else {
                        // With no cached body, or when reading it throws, the error view is shown,
                        // and its reload listener calls initData.
                        mStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                } catch (Exception r) {
                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                }

            }
        });
    }


    /**
     * 解析数据
     */
    private void parserHomeSearch(JsonData data,boolean isRefresh) {
        // Runs on every parse, including cached, refresh and load-more results.
        SaveSpUtils.saveString("Qrcode_information", "");
        LogUtils.d(TAG,"获取到的数据"+(data==null)+new Gson().toJson(data));
        // Only code 200 with a non-null obj is applied; otherwise a failed load-more ends paging,
        // while a failed refresh leaves the list as it is.
        if (data != null && data.code == 200 && data.obj!=null) {
                mRefreshTime=data.refreshTime+"";
                JsonData.ObjBean obj = data.obj;
                if (obj.appHeadImg!=null&&isRefresh&&obj.appHeadImg.size()>0){
                        LogUtils.d(TAG, "头部view个数" + mAdapter.getHeaderLayoutCount());
                        // A header count of 0 means an earlier refresh removed the banner, so it
                        // is added back before the image is loaded.
                        if (mAdapter.getHeaderLayoutCount()==0){

                            mAdapter.addHeaderView(viewHeader);
                        }
                        XGlide.with(getActivity()!=null?getActivity():App.application)
                                .centerCrop()
                                .load(obj.appHeadImg.get(0).viewImg)
                                .isNoLoad(App.picstate)
                                .placeholder(R.drawable.thumbil_item_details)
                                .error(R.drawable.thumbil_item_details)
                                .into(mIvInfoHeader);
                        mTvInfoHeader.setText(obj.appHeadImg.get(0).viewTitle);
                        // newsId and viewType are parsed only when non-empty; empty values keep
                        // the ids from the previous header.
                        if (!TextUtils.isEmpty(obj.appHeadImg.get(0).newsId)){
                            headerNewsId = Integer.parseInt(obj.appHeadImg.get(0).newsId);
                        }
                        if (!TextUtils.isEmpty(obj.appHeadImg.get(0).viewType)){
                            headerType = Integer.parseInt(obj.appHeadImg.get(0).viewType);
                        }
                        mManager.scrollToPosition(0);

                }else if (isRefresh&&(obj.appHeadImg==null||obj.appHeadImg.size()==0)){
                        mAdapter.removeHeaderView(viewHeader);
                        mManager.scrollToPosition(0);
                        LogUtils.d(TAG, "头部view个数" + mAdapter.getHeaderLayoutCount());
                }
                    if (obj.newsFlash!=null){
                        List<NewsFlashBean> list = obj.newsFlash;
                        // If the current list already holds every received item, nothing changes
                        // and load-more is ended, on refresh as well; an empty page always takes
                        // this branch.
                        if (!listNews.containsAll(list)){

                            // A refresh replaces all rows, marks them read or unread again and
                            // re-enables load-more; a first page of, say, 7 items ends paging at
                            // once.
                            if (isRefresh){
                                listNews.clear();
                                listNews.addAll(list);
                                setReadSatate();
                                mAdapter.setNewData(listNews);
                                mAdapter.setEnableLoadMore(true);
                                if (list.size()<pageSize){
                                    mAdapter.loadMoreEnd(false);
                                }
                            }else {
                                if (list==null||list.size()==0){
                                    mAdapter.loadMoreEnd(false);
                                    return;
                                }
                                // Received items already in the list are skipped; the size check
                                // uses the received count, so 10 items with 3 already present
                                // still append 7 and complete normally.
                                if (list.size()<pageSize){
                                    for (int i=0;i<list.size();i++){
                                        if (!listNews.contains(list.get(i))){
                                            listNews.add(list.get(i));
                                        }
                                    }
                                    setReadSatate();
                                    mAdapter.notifyDataSetChanged();
                                    mAdapter.loadMoreEnd(false);

                                }else {
                                    for (int i=0;i<list.size();i++){
                                        if (!listNews.contains(list.get(i))){
                                            listNews.add(list.get(i));
                                        }
                                    }
                                    setReadSatate();
                                    mAdapter.notifyDataSetChanged();
                                    // Completing instead of ending lets the adapter request the
                                    // next page.
                                    mAdapter.loadMoreComplete();
                                }
                            }
                        }else {
                            mAdapter.loadMoreEnd(false);
                        }
                    }else {
                        mAdapter.loadMoreEnd(false);
                    }
        }else if (!isRefresh){
            mAdapter.loadMoreEnd(false);
        }

    }


    @Override
    protected void initData() {
        setData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Writes the whole set under "newread" and then calls apply on the handler.
     */
    private void saveRead(){
        if (setRead != null) {
            LogUtils.d(TAG, "已经读过的数据保存前" + setRead.size() + "---" + setRead.toString());
            IOHandlerFactory.getDefaultIOHandler().save("newread", setRead);
            IOHandlerFactory.getDefaultIOHandler().apply();
        }
    }
    public void setReadSatate(){
        if (listNews!=null&&listNews.size()>0&&setRead!=null){
            for (int i=0;i<listNews.size();i++){
                // Recomputes isRead for every row from setRead, so rows added or replaced by a
                // parse take on their stored read state.
                listNews.get(i).isRead=setRead.contains(""+listNews.get(i).id);
            }
        }
    }


    @Override
    public void onLoadMoreRequested() {
        // After an empty or failed page, load-more ends without a request until setData clears the
        // flag.
        if (isLoadEnd){
            mAdapter.loadMoreEnd();
            return;
        }
        // The page is raised before the request, and onError lowers it again; this request has no
        // cache mode, so only network results arrive.
        page+=1;
        HttpParams params = ConstantParams.getHomeInfomationParams(page,mRefreshTime,pageSize,App.id);
        OkGo.<JsonData>get(ConstantParams.GETHOMEINFOMATION)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<JsonData>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(JsonData jsonData) {
                        if (jsonData!=null){
                            if (jsonData.code==200){
                                if (jsonData.obj!=null){
                                    if (jsonData.obj.newsFlash!=null){
                                        LogUtils.d(TAG,"获取到的数据"+jsonData.obj.newsFlash.size());
                                        // An empty page ends paging without calling the parser.
                                        if (jsonData.obj.newsFlash.size()==0){
                                            // An empty page ends paging without calling the
                                            // parser.
                                            isLoadEnd=true;
                                            mAdapter.loadMoreEnd(false);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        // Every other reply goes to the parser as a load-more, null and non-200
                        // replies included, and there it ends paging.
                        parserHomeSearch(jsonData,false);


                    }
                    @Override
                    public void onError(int code, String msg) {
                        page-=1;
                        // A failed page stops further loads until the next refresh, while the
                        // footer is completed rather than ended.
                        isLoadEnd=true;
                        mAdapter.loadMoreComplete();
                        showTopYellowToast(getString(R.string.net_file_tip));
                        LogUtils.d(TAG,"访问结束onError"+code+msg);
                    }
                });
    }

    /**
     * Callers build the comment parameters; on success the count of the row in mCommentPosition,
     * the one expanded last, goes up by one, for example "4" becomes "5".
     */
    public void submitComment(HttpParams httpParams) {
        OkGo.<CommentResult>post(ConstantParams.SUBMITCOMMENTURL)
                .params(httpParams)
                .tag(this.getView())
                .execute(new JsonCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult commentResult) {
                        if (commentResult != null) {
                            if (commentResult.code == 200) {
                                showTopYellowToast(getString(R.string.comment_success));
                                String commentNum = listNews.get(mCommentPosition).commentNum;
                                if (commentNum!=null){
                                    int praiseN=Integer.parseInt(commentNum)+1;
                                    LogUtils.d(TAG,"评论前"+listNews.get(mCommentPosition).commentNum);
                                    listNews.get(mCommentPosition).commentNum = praiseN+"";
                                    LogUtils.d(TAG,"评论后"+listNews.get(mCommentPosition).commentNum);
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



    public void refreshShare() {
        // Raises the share count of the row expanded last by one; a null count changes nothing.
        if (listNews.get(mSharePosition)!=null&&listNews.get(mSharePosition).shareNum!=null){
            int num = Integer.parseInt(listNews.get(mSharePosition).shareNum);
            num+=1;
            listNews.get(mSharePosition).shareNum=num+"";
            mAdapter.notifyDataSetChanged();

        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so events reach the fragment even while its view
        // is not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFlash(EventFreshFlash eventFreshFlash) {
        // The counts are copied only if the remembered row still has the id the event names, so a
        // list reloaded in the meantime is left alone.
        if (eventFreshFlash!=null&&listNews.get(mJumpFlashPosition).id==eventFreshFlash.getNewsId()){
            listNews.get(mJumpFlashPosition).shareNum = eventFreshFlash.getShareNum();
            listNews.get(mJumpFlashPosition).praiseNum = eventFreshFlash.getPraiseNum();
            listNews.get(mJumpFlashPosition).commentNum = eventFreshFlash.getCommentNum();
            listNews.get(mJumpFlashPosition).isPraise = eventFreshFlash.getIsPraise();
            mAdapter.notifyDataSetChanged();
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPicControl(EventPicControl eventPicControl) {
        // Events with isImageSend set, and events whose jump class name is not this class's simple
        // name, are ignored; a collect event wins over a comment event.
        if (eventPicControl!=null&&!eventPicControl.isImageSend()){
            if (TextUtils.equals(this.getClass().getSimpleName(),eventPicControl.getJumpClassName())){
                if (eventPicControl.isCollect()){
                    listNews.get(eventPicControl.getPosition()).isCollect = "1";
                    mAdapter.notifyDataSetChanged();
                }else if(eventPicControl.isComment()){
                    listNews.get(eventPicControl.getPosition()).commentNum = eventPicControl.getCommentNum();
                    mAdapter.notifyDataSetChanged();
                }
            }

        }

    }
}
