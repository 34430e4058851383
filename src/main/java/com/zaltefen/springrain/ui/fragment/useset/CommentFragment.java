/*
 * Shows a paged list of one user's comments, fetched by POST from the comment endpoint, with
 * pull-to-refresh and scroll-to-load-more. initView reads the user id from the arguments and wires
 * up the list, adapter, refresh header and item clicks. initData, the error-view retry and every
 * pull all go through setData, which restarts at page 1 and replaces the adapter's rows.
 * onLoadMoreRequested asks for the next page and appends it. The list field is shared by the fetch
 * callbacks and the click handler, which indexes it by adapter position to choose a details
 * screen.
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
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.account.UserJumpActivity;
import com.zaltefen.springrain.ui.activity.info.FlashDetailsActivity;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;
import com.zaltefen.springrain.ui.activity.userset.comment.adapter.AdapterOtherComment;
import com.zaltefen.springrain.ui.activity.userset.comment.bean.CommentBean;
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

public class CommentFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private static String TAG = "MainInfomationFragment";
    private RecyclerView mRvList;
    private LinearLayoutManager mManager;
    private CusPtrClassicFrameLayout mRefresh;
    private MultiStateView mStateView;
    private AdapterOtherComment mAdapter;
    private RecyclerViewHelp mRecyclerViewHelp;
    /**
     * This is the adapter's initial data; setData later points it at each fresh response list and
     * passes that same list to setNewData, so list.get(position) in the click handler reads the
     * rows on screen.
     */
    private List<CommentBean.ObjBean> list = new ArrayList();
    /**
     * This is the number of the last page requested: setData resets it to 1, and each load-more
     * adds one before sending, so the third request asks for page 3.
     */
    private int page;
    /**
     * Both the full load and load-more treat a batch shorter than this as the last page.
     */
    private int pageSize = 10;
    /**
     * This is the user whose comments are listed; it stays 0 when the arguments carry no id.
     */
    private int userId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String suserId = bundle.getString(UserJumpActivity.JUMPUSERID);
            if (suserId != null) {
                // A non-numeric id string makes parseInt throw NumberFormatException here.
                userId = Integer.parseInt(suserId);
            }
        }


        mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) view.findViewById(R.id.refresh);
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);
        mManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(mManager);

        mAdapter = new AdapterOtherComment(list);
        // Load-more requests from the adapter call back into onLoadMoreRequested below.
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

                // A pull starts a refresh only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // setData runs one second after the pull begins; its callbacks end the refresh
                // animation.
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
                // Retrying from the error view starts over from page 1 through setData.
                initData();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes list, which holds the same rows the adapter is showing.
                CommentBean.ObjBean data = list.get(position);
                if (data != null && data.newsFlash != null) {
                    CommentBean.ObjBean.NewsFlashBean new_flash = data.newsFlash;

                    // type "4" opens the flash details, anything else the article details
                    if ("4".equals(new_flash.type)) {
                        jumpFlashDetails(position);
                    } else {
                        jumpInfoDetails(new_flash.id);
                    }


                }

            }
        });
    }

    private void jumpFlashDetails(int position) {
        Bundle bundle = new Bundle();
        // The id is read again from the list entry at the tapped position.
        bundle.putInt(InfoDetailsActivity.INFOID, list.get(position).newsFlash.id);
        startActivity(FlashDetailsActivity.class, bundle);
    }

    private void jumpInfoDetails(int newsFlashId) {
        Bundle bundle = new Bundle();
        // Both detail screens receive the id under the same INFOID key.
        bundle.putInt(InfoDetailsActivity.INFOID, newsFlashId);
        startActivity(InfoDetailsActivity.class, bundle);

    }

    private void setData() {
        // Every full load starts at page 1, so the next load-more asks for page 2.
        page = 1;
        HttpParams params = ConstantParams.getCommentParams(page, pageSize, userId);
        PostRequest request = OkGo.post(ConstantParams.GETMYCOMMENTURL).params(params);
        request.tag(mActivity).execute(new JsonCallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean data) {
                // The refresh animation ends before any branch runs, including on a null body.
                mRefresh.refreshComplete();
                if (data == null) {
                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                    return;
                }
                if (data.code == 200) {

                    // A 200 with a null or empty obj shows the empty state rather than the error
                    // state.
                    if (data.obj == null || data.obj.size() <= 0) {
                        mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    } else {
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        list = data.obj;
                        mAdapter.setNewData(list);
                        // Load-more is switched back on for every fresh load, since an earlier
                        // load-more may have ended it.
                        mAdapter.setEnableLoadMore(true);
                        // For example, 7 rows with pageSize 10 ends load-more at once; exactly 10
                        // rows leaves it on for page 2.
                        if (list.size() < pageSize) {
                            mAdapter.loadMoreEnd(false);
                        }
                    }

                } else {

                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                    // Any code other than 200 shows the error view plus the server's msg as a
                    // toast.
                    showTopYellowToast(data.msg);
                }
            }

            @Override
            public void onError(int code, String quston) {
                mRefresh.refreshComplete();
                // A transport or parse failure shows the error view, and tapping it retries
                // through initData.
                mStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });

    }

    @Override
    protected void initData() {
        setData();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before sending; none of the callbacks below change it again.
        page++;
        HttpParams params = ConstantParams.getCommentParams(page, pageSize, userId);
        PostRequest request = OkGo.post(ConstantParams.GETMYCOMMENTURL).params(params);
        request.tag(mActivity).execute(new JsonCallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean data) {
                if (data == null) {
                    // Every empty or failed outcome ends load-more, so the adapter stops asking
                    // for pages until setData switches it back on.
                    mAdapter.loadMoreEnd(false);
                    return;
                }
                if (data.code == 200) {

                    if (data.obj == null || data.obj.size() <= 0) {
                        mAdapter.loadMoreEnd(false);
                    } else {

                        // the adapter holds the same list instance, so addData also extends list
                        mAdapter.addData(data.obj);
                        // A full batch of 10 keeps load-more ready for the next page, while fewer
                        // rows end it.
                        if (data.obj.size() < pageSize)
                            mAdapter.loadMoreEnd(false);
                        else mAdapter.loadMoreComplete();
                    }

                } else {
                    mAdapter.loadMoreEnd(false);
                }
            }

            @Override
            public void onError(int code, String quston) {
                mAdapter.loadMoreEnd(false);
            }
        });
    }
}
