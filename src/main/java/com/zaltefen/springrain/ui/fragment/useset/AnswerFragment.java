/*
 * Shows the replies for the user App.id as a paged list with pull-to-refresh and load-more.
 * setData resets to page 1 and replaces the list, while onLoadMoreRequested moves to the next page
 * and appends; both post page, pageSize and App.id to the same endpoint. A page shorter than
 * pageSize turns load-more off. Tapping a reply's news area opens that article. Tapping its answer
 * button posts an EventComment on EventBus, but only for a phone login or a logged-in user with a
 * bound phone.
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
import com.zaltefen.springrain.event.EventComment;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;
import com.zaltefen.springrain.ui.activity.userset.notice.adapter.AdapterAnswer;
import com.zaltefen.springrain.ui.activity.userset.notice.bean.RefeedBean;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 作用：个人信息 --回复
 */
public class AnswerFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private static String TAG = "MainInfomationFragment";
    private RecyclerView mRvList;
    private CusPtrClassicFrameLayout mRefresh;
    private MultiStateView mStateView;
    /**
     * The click handlers read rows from this list by adapter position. setData replaces it with
     * each first-page reply.
     */
    private List<RefeedBean.ObjBean> list = new ArrayList<>();
    private AdapterAnswer mAdapter;
    private LinearLayoutManager mManager;
    private RecyclerViewHelp mRecyclerViewHelp;
    /**
     * Page numbers start at 1: setData resets to 1, and each load-more adds 1 before sending its
     * request.
     */
    private int page;
    private int pageSize = 10;//默认每页10条数据
    private int userId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView(View view, final ViewGroup container, final Bundle savedInstanceState) {
        mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) view.findViewById(R.id.refresh);
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);

        mManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterAnswer(list);
        // This fragment is the load-more listener, bound to mRvList, and CustomLoadMoreView draws
        // the footer.
        mAdapter.setOnLoadMoreListener(this, mRvList);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRvList.setAdapter(mAdapter);
        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));

        RefreshHeader header = new RefreshHeader(getActivity());
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        // A pull starts only when the content is scrolled to its top. Once it starts, page 1 is
        // reloaded after a 1000 ms delay.
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setData();
                    }
                }, 1000);
            }
        });

        // Reloading from the error state restarts at page 1.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_news:
                        Bundle bundle = new Bundle();
                        // newsId and userCommentId are strings that must hold decimal integers,
                        // because Integer.parseInt throws on anything else.
                        bundle.putInt(InfoDetailsActivity.INFOID, Integer.parseInt(list.get(position).newsId));
                        startActivity(InfoDetailsActivity.class, bundle);
                        break;
                    case R.id.tv_answer:
                        // Without a phone login, or a login with a bound phone, the answer tap
                        // does nothing.
                        if (App.isPhoneLogin || (isLogin() && isBindPhone())) {
                            EventComment eventComment = new EventComment();
                            eventComment.setNewsid(Integer.parseInt(list.get(position).newsId));
                            eventComment.setFeedid(Integer.parseInt(list.get(position).userCommentId));
                            eventComment.setType(list.get(position).newsFlash.type);
                            eventComment.setRefeedname(list.get(position).userName);
                            eventComment.setRootUserId(list.get(position).userId);
                            // The event carries the news id and type, the comment id being
                            // answered, and the name and id of the user being replied to, for
                            // whichever EventBus subscriber handles the reply.
                            EventBus.getDefault().post(eventComment);
                        }
                        break;
                }
            }
        });
    }


    /**
     * Reloads page 1 straight away, without the pull gesture's 1000 ms delay.
     */
    public void refreshData() {
        setData();
    }

    private void setData() {
        page = 1;
        // With pageSize 10 the first request asks for page 1 of 10 rows for App.id.
        HttpParams homeInfomationParams = ConstantParams.getCommentParams(page, pageSize, App.id);
        PostRequest request = (PostRequest) ((PostRequest) OkGo.post(ConstantParams.GETREFEEDURL).tag(this)).params(homeInfomationParams);
        request.execute(new JsonCallback<RefeedBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // The pull indicator is ended whenever the request finishes, including when
                // setData was not started by a pull.
                mRefresh.refreshComplete();
            }

            @Override
            public void onSuccess(RefeedBean refeedBean) {
                // Content is shown first; parserHomeSearch may then switch to empty or error.
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                parserHomeSearch(refeedBean);
            }

            @Override
            public void onError(int code, String msg) {
                mStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    private void parserHomeSearch(RefeedBean refeedBean) {
        // A missing body or missing obj counts as an error, the same as a non-200 code.
        if (refeedBean == null || refeedBean.obj == null) {
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
            return;
        }
        if (refeedBean.code == 200) {
            list = refeedBean.obj;
            if (list.size() > 0) {
                mAdapter.setEnableLoadMore(true);
                mAdapter.setNewData(list);
                // Example: 7 rows is fewer than 10, so load-more ends and page 2 is never
                // requested. With 10 rows load-more stays on for page 2.
                if (list.size() < pageSize) {
                    mAdapter.loadMoreEnd(false);
                }

            } else {
                // An empty first page shows the empty state.
                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }
        } else {
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
            // A non-200 code shows the error state and a toast with the server's msg.
            showTopYellowToast(refeedBean.msg);
        }

    }


    @Override
    protected void initData() {
        setData();
    }


    @Override
    public void onLoadMoreRequested() {
        // page is advanced before the request is sent, so the params below already carry the next
        // page number.
        page++;
        HttpParams homeInfomationParams = ConstantParams.getCommentParams(page, pageSize, App.id);
        PostRequest request = (PostRequest) ((PostRequest) OkGo.post(ConstantParams.GETREFEEDURL).tag(this)).params(homeInfomationParams);
        request.execute(new JsonCallback<RefeedBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull indicator as well, in case a pull overlapped this load.
                mRefresh.refreshComplete();
            }

            @Override
            public void onSuccess(RefeedBean noticeBean) {
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                parserHomeSearchMore(noticeBean);
            }

            @Override
            public void onError(int code, String msg) {
                // A failed load-more stops further loading, and page keeps its advanced value.
                mAdapter.loadMoreEnd(false);
            }
        });
    }

    private void parserHomeSearchMore(RefeedBean noticeBean) {
        if (noticeBean == null || noticeBean.obj == null) {
            mAdapter.loadMoreEnd(false);
            return;
        }
        if (noticeBean.code == 200) {
            List<RefeedBean.ObjBean> listadd = noticeBean.obj;
            if (listadd.size() > 0) {
                // New rows are appended after the ones already shown.
                mAdapter.addData(listadd);

                // Example: page 2 returns 4 rows, so they are appended and load-more ends. Had it
                // returned 10, loadMoreComplete would let page 3 be requested.
                if (listadd.size() < pageSize) {
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.loadMoreComplete();
                }

            } else {
                mAdapter.loadMoreEnd(false);
            }
        } else {
            // A non-200 load-more shows the server's msg and stops further loading.
            showTopYellowToast(noticeBean.msg);
            mAdapter.loadMoreEnd(false);
        }

    }
}
