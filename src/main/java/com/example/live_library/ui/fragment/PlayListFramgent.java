/*
 * Lists a live match's highlight clips, fetched in a single request of up to 100 items for the
 * live_id argument, inside pull-to-refresh and a multi-state view. parserDataModule rebuilds the
 * shared mNewsDatas list from each response with a lead entry first. For live_type 0 or 1 it
 * schedules another fetch 30 seconds later through a Handler, so the list keeps polling until
 * onDestroy clears pending messages. Tapping an item asks AmateurMatchActivity to play it, except
 * when live_type is 0. movePosition and the scroll listener work together to bring a given item to
 * the top.
 */
package com.example.live_library.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.b_common.base.BaseLazyFragment;
import com.example.b_common.constance.API;
import com.example.b_common.constance.JsonCallback;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.example.live_library.R;
import com.example.live_library.domain.HighlightsBean;
import com.example.live_library.ui.activity.AmateurMatchActivity;
import com.example.live_library.ui.adapter.HighlightsAdapter;
import com.lzy.okgo.OkGo;
import com.drarevo.widget.MultiStateView;
import com.zhy.changeskin.SkinManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/amateur_match/playListFragment")
public class PlayListFramgent extends BaseLazyFragment {

    /**
     * 0 and 1 enable polling, and 0 also disables item clicks. A missing argument reads as 0.
     */
    private int live_type;
    /**
     * Rebuilt in place with clear and add, so the adapter keeps the same reference.
     */
    private List<HighlightsBean.DatasBean> mNewsDatas;
    public HighlightsAdapter mAdapter;
    private String live_id;
    private PtrFrameLayout mRefresh;
    private RecyclerView mRvList;
    private MultiStateView mStateView;
    private boolean isRefresh = true;
    private int MESSAGE_REFRESH_COLLECTION = 0;

    private LinearLayoutManager mLayoutManager;
    /**
     * The target of a pending alignment. isMove stays true while a smooth scroll toward an item
     * below the screen still has to be finished by the listener.
     */
    private int mIndex;
    private boolean isMove;
    private Handler mHanlder;

    /**
     * Created in the constructor, so getmNewsDatas never returns null, even before the view
     * exists.
     */
    public PlayListFramgent() {
        mNewsDatas = new ArrayList<>();
    }

    public List<HighlightsBean.DatasBean> getmNewsDatas() {
        return mNewsDatas;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_paly_list;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        SkinManager.getInstance().injectSkin(view);
        mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);

        mRvList.addOnScrollListener(new RecyclerViewListener());
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLayoutManager);
        live_id = getArguments().getString("live_id");
        live_type = getArguments().getInt("live_type");
        SkinManager.getInstance().injectSkin(view);
        // The error view's reload button refetches the whole list.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
               httpRequest();
            }
        });
        mRefresh = (PtrFrameLayout) view.findViewById(R.id.refresh);
        RefreshHeader header = new RefreshHeader(getActivity());
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return isRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpRequest();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void initData() {
        httpRequest();
    }

    private void httpRequest() {
        String URL = API.URL_LIVE + "/video/intf/vedioIntf_qryMatchHighLightsByLiveId.htm";
        Map<String, String> params = new HashMap<>();
        params.put("apiVersion", "1.0");
        params.put("liveId", live_id);
        // Only one page of up to 100 items is ever requested, and there is no further paging.
        params.put("pageSize", "100");
        params.put("pageNo", "1");
        OkGo.<HighlightsBean>post(URL).tag(this).params(params).execute(new JsonCallback<HighlightsBean>() {
            @Override
            public void onFinish() {
                mRefresh.refreshComplete();
            }

            @Override
            public void onSuccess(HighlightsBean data) {
                parserDataModule(data);
            }

            @Override
            public void onError(int code, String msg) {
                // A failure shows the error state and never reaches parserDataModule, so no next
                // 30-second poll is scheduled.
                mStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    /**
     * 滚动列表 定位到那个位置
     *
     * @param position
     */
    public void movePosition(int position) {
        mIndex = position;
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();

        // A target at or above the first visible item is reached by scrolling up, which ends with
        // it at the top.
        if (position <= firstItem) {
            mRvList.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // The child index is position minus firstItem. For example, with first item 3 and
            // position 5, child 2 is used, and scrolling by its top offset aligns it.
            int top = mRvList.getChildAt(position - firstItem).getTop();
            mRvList.smoothScrollBy(0, top);
        } else {
            // Scrolling down stops with the target at the bottom, so isMove asks the listener to
            // finish the alignment.
            mRvList.smoothScrollToPosition(position);
            isMove = true;
        }

    }

    public void isRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    /**
     * 加载动态解析
     *
     * @param data
     */
    private void parserDataModule(HighlightsBean data) {
        // Clearing first makes each poll replace the list rather than append to it.
        mNewsDatas.clear();
        if (data.getDatas2() != null && data.getDatas2().size() != 0) {
            // The first datas2 entry's first video string is split on commas into the play URL and
            // the image URL. For example, "a.mp4,a.jpg" gives "a.mp4" and "a.jpg", so the string
            // needs at least two parts.
            HighlightsBean.DatasBean datasBean = data.getDatas2().get(0);
            String vedio = datasBean.getVedioList().get(0);
            String[] split = vedio.split(",");
            datasBean.setPlayUrl(split[0]);
            datasBean.setImgUrl(split[1]);
            mNewsDatas.add(datasBean);
        } else if (data.getDatas() != null && !data.getDatas().isEmpty()) {
            // When there is no datas2 but datas has items, an empty bean takes index 0. Either way
            // the datas items start at position 1.
            HighlightsBean.DatasBean datasBean = new HighlightsBean.DatasBean();
            mNewsDatas.add(datasBean);
        }

        if (data.getDatas() != null && data.getDatas().size() > 0) {
            mNewsDatas.addAll(data.getDatas());
        }
        // The poll is scheduled before the empty check, so an empty result still polls again.
        if (live_type == 1 || live_type == 0) {//进行中的赛事要请求集锦
            //开始计时30秒刷新
            refreshCollection();
        }
        if (mNewsDatas == null || mNewsDatas.isEmpty()) {
            mStateView.setViewState(MultiStateView.ViewState.EMPTY);
            return;
        } else {
            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }

        // The adapter is created once, and later responses only notify it of changes.
        if (mAdapter == null) {
            mAdapter = new HighlightsAdapter(mNewsDatas);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (live_type == 0) {
                        return;
                    }
                    ((AmateurMatchActivity) getActivity()).changeVideo2(mNewsDatas, position);
                    mAdapter.setPlayPosition(position);
                }
            });
            mRvList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    public void refreshCollection() {
        if (mHanlder == null) {
            mHanlder = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == MESSAGE_REFRESH_COLLECTION) {
                        httpRequest();
                    }
                }
            };
        }
        // Removing before sending keeps at most one poll pending, 30000 ms after the latest
        // successful response.
        mHanlder.removeMessages(MESSAGE_REFRESH_COLLECTION);
        mHanlder.sendEmptyMessageDelayed(MESSAGE_REFRESH_COLLECTION, 30000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHanlder != null) {
            // Drops every pending poll so no request starts after destruction.
            mHanlder.removeCallbacksAndMessages(null);
            mHanlder = null;
        }
    }

    /**
     * Finishes the alignment that movePosition starts for targets below the visible range.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (isMove && newState == RecyclerView.SCROLL_STATE_IDLE) {
                isMove = false;
                // n is the target's index among the laid-out children. The bounds check skips the
                // alignment if the target is not laid out.
                int n = mIndex - mLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < mRvList.getChildCount()) {
                    int top = mRvList.getChildAt(n).getTop();
                    mRvList.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // This handles the same pending alignment at once with scrollBy. Whichever callback
            // sees isMove with the target laid out clears it, so the alignment runs once.
            if (isMove) {
                int n = mIndex - mLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < mRvList.getChildCount()) {
                    isMove = false;
                    int top = mRvList.getChildAt(n).getTop();
                    mRvList.scrollBy(0, top);
                }
            }
        }
    }

}
