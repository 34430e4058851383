/*
 * Shows a paged list of score-detail records with pull-to-refresh and load-more on scroll.
 * initData resets to page 1 and asks the presenter for the first page. onLoadMoreRequested moves
 * to the next page and asks for that. The presenter answers through onSuccess, onSuccessMore or
 * onError. The page counter and the mLoadingMore flag are shared across these callbacks, and the
 * flag tells onError whether a failed request was a load-more that must roll the page back.
 * mPresenter is only assigned in createPresenter, so that must run before initData or
 * onLoadMoreRequested use it.
 */
package com.zaltefen.springrain.ui.activity.userset.Integral;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.Integral.adapter.AdapterInTegralDetails;
import com.zaltefen.springrain.ui.activity.userset.Integral.bean.IntegralDetailsBean;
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

/**
 * @PackageName: com.zaltefen.springrain.ui.activity.userset.Integral
 * @Description: 积分详情的页面
 */

public class MyIntegralDetailsActivity extends BasemvpSkinActivity<MyIntegralDetailsPrestenterIml> implements MyIntegralDetailsContruct.MyIntegralDetailsView, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView iRvList;//滚动控件
    private MultiStateView mStateView;//空页面
    private CusPtrClassicFrameLayout mRefresh;//刷新控件
    private AdapterInTegralDetails iAdapter;//adapter
    /**
     * Pages start at 1; each load-more adds one, and a failed load-more subtracts it again so the
     * retry asks for the same page.
     */
    private int page = 1;//默认页数
    /**
     * Also the last-page threshold: any response with fewer than 10 items ends load-more.
     */
    private int pageSize = 10;//默认每页总数
    private LinearLayoutManager mManager;//管理器
    private RecyclerViewHelp mRecyclerViewHelp;//帮助类
    /**
     * Handed to the adapter at creation; onSuccess later points it at the first-page list from the
     * response.
     */
    private List<IntegralDetailsBean.ObjBean> list = new ArrayList<>();//数据集合
    private MyIntegralDetailsPrestenterIml mPresenter;//presenter
    /**
     * Empty-state view built once in initView and re-added as the adapter footer after every empty
     * or failed first-page load.
     */
    private View viewFooter;
    /**
     * True only between onLoadMoreRequested and its success or error callback, so onError can tell
     * a failed load-more from a failed first-page load.
     */
    private boolean mLoadingMore = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_integral_details;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new MyIntegralDetailsPrestenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleNobar(getString(R.string.integral_details));

        //设置的空的显示的界面
        viewFooter = getLayoutInflater().inflate(R.layout.flash_details_null, null);
        ImageView iv_empty = (ImageView) viewFooter.findViewById(R.id.iv_empty);
        TextView tv_empty = (TextView) viewFooter.findViewById(R.id.tv_empty);
        tv_empty.setText(getString(R.string.now_no_data));
        iv_empty.setImageResource(R.drawable.state_no_message);
        //绑定id
        iRvList = (RecyclerView) findViewById(R.id.rv_list_integral);
        mRefresh = (CusPtrClassicFrameLayout) findViewById(R.id.refresh_integral);
        mStateView = (MultiStateView) findViewById(R.id.state_view_integral);
        //初始化管理器
        mManager = new LinearLayoutManager(this);
        //设置纵向滑动
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置管理器
        iRvList.setLayoutManager(mManager);
        //初始化适配器
        iAdapter = new AdapterInTegralDetails(list);
        //监听加载
        iAdapter.setOnLoadMoreListener(this, iRvList);
        //加载更多的样式
        iAdapter.setLoadMoreView(new CustomLoadMoreView());
        //设置适配器
        iRvList.setAdapter(iAdapter);

        //自定义的滚动帮助类
        mRecyclerViewHelp = new RecyclerViewHelp();
        //滚动的监听
        iRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, iRvList, 0));

        //自定义头
        RefreshHeader header = new RefreshHeader(this);
        //设置头
        mRefresh.setHeaderView(header);
        //ui控制
        mRefresh.addPtrUIHandler(header);
        //头刷新的监听
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the content is scrolled to its top; otherwise the
                // pull just scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // initData runs 1000 ms after the pull, so the refresh header stays visible for at
                // least a second.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 1000);
            }
        });
        // Retrying from the error state reloads page 1 with the same path as a pull-to-refresh.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });
        App.umStatistics("L3_", getString(R.string.integral_details));
    }

    @Override
    protected void initData() {
        // Reset here so a refresh after several load-mores starts paging from the beginning again,
        // with no stale load-more flag.
        page = 1;
        mLoadingMore = false;
        //拼装参数
        HttpParams params = ConstantParams.getScoreDetailParam(page, pageSize, App.id);
        //第一次调数据
        mPresenter.getIntegralDetailsData(params);
    }

    /**
     * 加载更多的回调
     */
    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request, e.g. after the first page (page 1) the first scroll to
        // the end asks for page 2.
        page++;
        mLoadingMore = true;
        LogUtils.d("页数"+page);
        //拼装参数
        HttpParams params = ConstantParams.getScoreDetailParam(page, pageSize, App.id);
        //请求网络
        mPresenter.getIntegralDetailsMore(params);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(IntegralDetailsBean integralDetailsBean) {
        //调用完成刷新
        mRefresh.refreshComplete();
        if (integralDetailsBean != null) {
            if (integralDetailsBean.code == 200) {
                if (integralDetailsBean.obj != null && integralDetailsBean.obj.size() > 0) {
                    //显示内容
                    mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    list=integralDetailsBean.obj;
                    //刷新数据
                    iAdapter.setNewData(list);
                    //打开加载更多
                    iAdapter.setEnableLoadMore(true);
                    // A short first page, e.g. 7 items with pageSize 10, means nothing follows, so
                    // load-more ends at once instead of requesting an empty page 2.
                    if (list.size() < pageSize) {
                        iAdapter.loadMoreEnd(false);
                    }
                    //移除footer
                    iAdapter.removeAllFooterView();
                } else {
                    //显示空内容
                    iAdapter.setNewData(new ArrayList<IntegralDetailsBean.ObjBean>());
                    mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    iAdapter.removeAllFooterView();
                    iAdapter.addFooterView(viewFooter);
                }
            } else {
                // A non-200 code shows the same empty display plus the server message as a toast.
                iAdapter.setNewData(new ArrayList<IntegralDetailsBean.ObjBean>());
                iAdapter.removeAllFooterView();
                iAdapter.addFooterView(viewFooter);
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                showTopYellowToast(integralDetailsBean.msg);
            }

        } else {
            // A null response shows the empty display with no message.
            iAdapter.setNewData(new ArrayList<IntegralDetailsBean.ObjBean>());
            iAdapter.removeAllFooterView();
            iAdapter.addFooterView(viewFooter);
            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    /**
     * 加载更多请求成功的回调
     *
     * @param integralDetailsBean
     */
    @Override
    public void onSuccessMore(IntegralDetailsBean integralDetailsBean) {
        // Cleared first because this load-more request is finished whatever the response holds.
        mLoadingMore = false;
        if (integralDetailsBean != null) {
            if (integralDetailsBean.code == 200) {
                if (integralDetailsBean.obj != null && integralDetailsBean.obj.size() > 0) {
                    //添加数据
                    iAdapter.addData(integralDetailsBean.obj);
                    //如果数据集合大小小于每页请求的条数
                    if (integralDetailsBean.obj.size() < pageSize) {
                        iAdapter.loadMoreEnd(false);
                    } else {
                        iAdapter.loadMoreComplete();
                    }
                } else {
                    // Empty, non-200 and null responses all end load-more; the page counter is not
                    // rolled back in these cases.
                    iAdapter.loadMoreEnd(false);
                }
            } else {
                iAdapter.loadMoreEnd(false);
            }
        } else {
            iAdapter.loadMoreEnd(false);
        }
    }

    @Override
    public void onFinishMore() {

    }

    @Override
    public void onError(int code, String msg) {
        // Shared by both requests, so the refresh header is collapsed even when a load-more
        // failed.
        mRefresh.refreshComplete();
        // Only a failed load-more rolls back: e.g. page 3 fails, page returns to 2 and
        // loadMoreFail lets the next request retry page 3. A failed first-page load leaves the
        // current list and only shows the toast.
        if (mLoadingMore) {
            mLoadingMore = false;
            page--;
            iAdapter.loadMoreFail();
        }
        showTopYellowToast(msg);
    }
}
