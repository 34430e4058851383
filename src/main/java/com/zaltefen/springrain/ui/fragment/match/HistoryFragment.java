/*
 * Shows a pull-to-refresh list of news flash items from the home information endpoint, plus a
 * button that opens the match details screen. initView wires the list, load-more view, divider,
 * refresh header and error reload. initData and each pull call setData, which requests page 1
 * stamped with the current time in seconds. parserHomeSearch copies the returned items into
 * listNews, the list the adapter was built on, only when they are not all present already.
 */
package com.zaltefen.springrain.ui.fragment.match;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterNew;
import com.zaltefen.springrain.ui.fragment.bean.JsonData;
import com.zaltefen.springrain.ui.fragment.bean.NewsFlashBean;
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
import java.util.List;

public class HistoryFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private static String TAG = "HistoryFragment";

    private RecyclerView mRvList;

    private int userId;
    /**
     * Given to the adapter at construction; parserHomeSearch refills it in place instead of
     * replacing the reference.
     */
    private List<NewsFlashBean> listNews = new ArrayList<>();
    private LinearLayoutManager mManager;

    private CusPtrClassicFrameLayout mRefresh;

    private RecyclerViewHelp mRecyclerViewHelp;

    private int page;
    private MultiStateView mStateView;
    private AdapterNew mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_infomation;
    }


    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) view.findViewById(R.id.refresh);
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);
        mManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterNew(listNews);
        // Registers this fragment for the adapter's load-more callback, with CustomLoadMoreView
        // drawing the load-more row.
        mAdapter.setOnLoadMoreListener(this, mRvList);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRvList.setAdapter(mAdapter);

        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager,mRvList,0));
        RefreshHeader header = new RefreshHeader(getActivity());
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows pulling only when the list is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Waits one second before reloading; refreshComplete in onFinish then closes the
                // header.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setData();
                    }
                }, 1000);

            }
        });
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.item_divider_line_fiveh);
        // Draws the given drawable as the divider between vertical rows.
        itemDecoration.setDrawable(drawable);
        mRvList.addItemDecoration(itemDecoration);
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                // The error view's reload reruns the first-page load.
                initData();
            }
        });
        view.findViewById(R.id.bt_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens match details with MATCHSTATE set to 1 and no competition id.
                bundle.putInt(MatchDetailsActivity.MATCHSTATE, 1);
                startActivity(MatchDetailsActivity.class, bundle);
            }
        });

    }

    private void setData() {
        page = 1;
        // The time is sent in whole seconds as a string, for example 1234567 ms becomes "1234"; 10
        // and userId are passed through unchanged.
        HttpParams homeInfomationParams = ConstantParams.getHomeInfomationParams(page, System.currentTimeMillis() / 1000 + "", 10, userId);

        OkGo.<JsonData>get(ConstantParams.GETHOMEINFOMATION)
                .tag(this)
                .params(homeInfomationParams)
                .execute(new JsonCallback<JsonData>() {


                                     @Override
                                     public void onFinish() {
                                         super.onFinish();
                                         // Runs after success or error, so the pull header always
                                         // closes.
                                         mRefresh.refreshComplete();
                                     }

                                     @Override
                                     public void onSuccess(JsonData jsonData) {
                                         mStateView.setViewState(MultiStateView.ViewState.CONTENT);

                                         parserHomeSearch(jsonData);
                                     }

                    @Override
                    public void onCacheSuccess(Response<JsonData> response) {
                        // A cached response is only logged and does not fill the list.
                        LogUtils.d(TAG, "访问结束onCacheSuccess");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Errors are only logged; the state view keeps whatever state it had.
                        LogUtils.d(TAG, "访问结束onError" + code + msg);
                    }
                });
    }

    private void parserHomeSearch(JsonData data) {
        if (data != null) {

            List<NewsFlashBean> list = data.obj.newsFlash;
            // Replaces the rows only when the response has an item not already shown, judged by
            // NewsFlashBean equality. Example: with A,B,C shown, a response A,B leaves A,B,C; a
            // response A,D replaces them with A,D; an empty response changes nothing, since any
            // list contains all of an empty one.
            if (!listNews.containsAll(list)) {
                listNews.clear();
                listNews.addAll(list);
                mAdapter.setNewData(listNews);
            }
        }

    }
    @Override
    protected void initData() {

        setData();
    }


    @Override
    public void onLoadMoreRequested() {
        page++;
    }
}
