/*
 * Shows a paged list of praise notices for the signed-in user, fetched by POST from the praise
 * endpoint, with pull-to-refresh and scroll-to-load-more. setData restarts at page 1 and hands the
 * response to parserHomeSearch, which replaces the adapter's rows. onLoadMoreRequested raises the
 * page and hands the response to parserHomeSearchMore, which appends. The user id comes from
 * App.id, not from fragment arguments, and both requests build their paging fields with
 * getCommentParams. Each request's onFinish ends the pull-to-refresh animation whatever the
 * outcome.
 */
package com.zaltefen.springrain.ui.fragment.useset;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;
import com.zaltefen.springrain.ui.activity.userset.notice.adapter.AdapterNotice;
import com.zaltefen.springrain.ui.activity.userset.notice.bean.NoticeBean;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.widget.CustomLoadMoreView;
import com.drarevo.widget.MultiStateView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class PraiseFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private static String TAG = "MainInfomationFragment";
    private RecyclerView mRvList;
    private LinearLayoutManager mManager;
    private CusPtrClassicFrameLayout mRefresh;
    private MultiStateView mStateView;
    private AdapterNotice mAdapter;
    private RecyclerViewHelp mRecyclerViewHelp;
    /**
     * This is the adapter's initial data; parserHomeSearch repoints it at each fresh non-empty
     * response and passes that list to setNewData, so click positions index the rows shown.
     */
    private List<NoticeBean.ObjBean> list = new ArrayList();
    /**
     * This is the number of the last page requested: setData resets it to 1, and each load-more
     * adds one before sending.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) view.findViewById(R.id.refresh);
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);
        mManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(mManager);

        mAdapter = new AdapterNotice(list);
        mAdapter.setOnLoadMoreListener(this, mRvList);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRvList.setAdapter(mAdapter);

        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));

        final RefreshHeader header = new RefreshHeader(getActivity());
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload runs after a one-second delay; onFinish in setData's callback ends
                // the refresh.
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
                // Retrying from the error view reloads from page 1.
                initData();
            }
        });


        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the ll_news child are handled; other child ids fall through the
                // switch with no effect.
                switch (view.getId()) {
                    case R.id.ll_news:// 跳转新闻详情
                        Bundle bundle = new Bundle();
                        // newId is held as a string and parsed here, so a non-numeric value throws
                        // NumberFormatException.
                        bundle.putInt(InfoDetailsActivity.INFOID, Integer.parseInt(list.get(position).newId));
                        startActivity(InfoDetailsActivity.class, bundle);
                        break;

                }

            }
        });


    }

    private void setData() {
        page = 1;
        // This request reuses the comment parameter builder, with the global App.id as the user.
        HttpParams params = ConstantParams.getCommentParams(page, pageSize, App.id);
        OkGo.post(ConstantParams.GETMYPRAISEURL).tag(this).params(params).execute
                (new JsonCallback<NoticeBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mRefresh.refreshComplete();
                    }

                    @Override
                    public void onSuccess(NoticeBean data) {
                        // CONTENT is set before parsing, so parserHomeSearch can still switch the
                        // view to ERROR or EMPTY.
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        parserHomeSearch(data);
                    }

                    @Override
                    public void onError(int code, String quston) {

                        mStateView.setViewState(MultiStateView.ViewState.ERROR);

                    }
                });

    }

    private void parserHomeSearch(NoticeBean data) {
        // A missing body or a missing obj counts as an error, unlike a 200 whose obj is empty.
        if (data == null || data.obj == null) {
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
            return;
        }

        if (data.code == 200) {
            list = data.obj;
            if (list.size() > 0) {
                //设置下拉是否可以加载更多
                mAdapter.setEnableLoadMore(true);
                mAdapter.setNewData(list);
                // For example, 4 rows with pageSize 10 ends load-more at once; 10 rows leave it on
                // for page 2.
                if (list.size() < pageSize) {
                    mAdapter.loadMoreEnd(false);
                }
            } else {
                // A 200 with no rows shows the empty state.
                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }

        } else {

            mStateView.setViewState(MultiStateView.ViewState.ERROR);
            // Any code other than 200 shows the error view and the server's msg as a toast.
            showTopYellowToast(data.msg);

        }


    }


    @Override
    protected void initData() {
        setData();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        HttpParams params = ConstantParams.getCommentParams(page, pageSize, App.id);
        OkGo.post(ConstantParams.GETMYPRAISEURL).tag(this).params(params).execute
                (new JsonCallback<NoticeBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // This also ends the pull-to-refresh animation when a load-more request
                        // finishes.
                        mRefresh.refreshComplete();
                    }

                    @Override
                    public void onSuccess(NoticeBean data) {
                        // CONTENT is set on every successful load-more response, even one that
                        // parserHomeSearchMore treats as the last page.
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        parserHomeSearchMore(data);
                    }

                    @Override
                    public void onError(int code, String quston) {

                        // A failed page request ends load-more but keeps the rows already shown.
                        mAdapter.loadMoreEnd(false);

                    }
                });

    }

    private void parserHomeSearchMore(NoticeBean data) {
        if (data == null || data.obj == null) {
            mAdapter.loadMoreEnd(false);
            return;
        }

        if (data.code == 200) {
            // Only the size of this batch decides whether another page is requested.
            List<NoticeBean.ObjBean> listadd = data.obj;
            if (listadd.size() > 0) {
                mAdapter.addData(listadd);
                if (listadd.size() < pageSize) {
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.loadMoreComplete();
                }
            } else {
                mAdapter.loadMoreEnd(false);
            }

        } else {
            // A code other than 200 on a later page keeps the existing rows, shows msg and stops
            // load-more.
            showTopYellowToast(data.msg);
            mAdapter.loadMoreEnd(false);
        }


    }


}
