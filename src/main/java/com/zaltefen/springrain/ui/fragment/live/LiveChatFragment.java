/*
 * Shows a live room's chat as a scrolling list. It loads older messages page by page from the
 * server and appends live messages that arrive through addChatBean. The fragment arguments give
 * the live id, whether history is fetched on first display, and isZhubo, which enables muting
 * other users by tapping their messages. setData and parserHomeSearch put each history page at the
 * top of the list, and mMaxTime is the paging cursor that each page moves further back. A one-time
 * system notice follows the first history response, whether it succeeds or fails, and
 * pull-to-refresh asks for further pages unless isRefresh(boolean) has switched the gesture off.
 */
package com.zaltefen.springrain.ui.fragment.live;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.account.UserJumpActivity;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.live.bean.LiveChatBean;
import com.zaltefen.springrain.ui.activity.live.bean.LiveChatHistory;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterLiveChat;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.widget.MultiStateView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 直播间聊天室
 */


public class LiveChatFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private CusPtrClassicFrameLayout mRefresh;

    private RecyclerView mRvList;

    private MultiStateView mStateView;

    private LinearLayoutManager mManager;

    private RecyclerViewHelp mRecyclerViewHelp;
    private PhoneRegistedDialog phoneRegistedDialog;

    private AdapterLiveChat mAdapter;

    private static String TAG = "LiveChatFragment";

    private String mLiveId;
    /**
     * When true, initData fetches history automatically and loadCompleteshow does not show the
     * "already got everything" toast.
     */
    private boolean isGetLast;
    /**
     * Set once the system notice has been appended, so later history responses do not add it
     * again.
     */
    private boolean isGetLastFirst;
    private boolean isZhubo;
    private TextView tv_news_message;

    /**
     * The adapter is built on this list, so list.get(position) in the click handlers and
     * list.get(0) after a page is added at the top read the adapter's current rows.
     */
    private List<LiveChatBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_chat;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        Bundle extras = getArguments();
        if (extras != null) {
            mLiveId = extras.getString(MatchPlayActivity.LIVEID);
            isGetLast = extras.getBoolean(MatchPlayActivity.CHATSTATE);
            isZhubo = extras.getBoolean(MatchPlayActivity.CHATISZHUBO);
        }
        tv_news_message = (TextView) view.findViewById(R.id.tv_notice);
        mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) view.findViewById(R.id.refresh);
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);
        mManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterLiveChat(R.layout.item_live_chat, list);
        mRvList.setAdapter(mAdapter);
        mRecyclerViewHelp = new RecyclerViewHelp();
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));
        RefreshHeader header = new RefreshHeader(getActivity());
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        // A pull is allowed only while isRefresh is true and the list is scrolled to its top. Each
        // pull loads one more page of older messages after a one second delay, and setData stops
        // the refresh animation when it is done.
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return isRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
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
        mStateView.setViewState(MultiStateView.ViewState.CONTENT);

        tv_news_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the newest message and hides the banner that addChatBean shows when
                // messages arrive while the user is scrolled up.
                mManager.scrollToPosition(mAdapter.getItemCount() - 1);
                tv_news_message.setVisibility(View.GONE);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The mute prompt appears only when isZhubo is set, the message has a sender id,
                // and that id differs from App.id. System notices have a null userId and one's own
                // messages match App.id, so neither can be muted.
                if (isZhubo && list.get(position).userId != null &&
                        App.id != Integer.parseInt(list.get(position).userId)) {
                    showPhoneRegistedNew("您确定要禁言（" + list.get(position).userName + ")吗？", position);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_header_left:
                        LiveChatBean chatBean = list.get(position);
                        // System notices carry no userId, so tapping their avatar opens nothing.
                        if (chatBean.userId != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString(UserJumpActivity.JUMPUSERID, chatBean.userId);
                            startActivity(UserJumpActivity.class, bundle);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Confirmation dialog for muting. The row position goes on to banUser, which reads the sender
     * id from list when the user confirms, and the dialog closes right after the request is sent.
     */
    private void showPhoneRegistedNew(String bindPhoneNext, final int position) {
        phoneRegistedDialog = new PhoneRegistedDialog()
                .setTitle(getString(R.string.notice_ban))
                .setMessage(bindPhoneNext)
                .setPositiveText(getString(R.string.commit))
                .setNavigetionText(getString(R.string.quit))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        banUser(position);
                        phoneRegistedDialog.dismiss();
                    }
                });
        phoneRegistedDialog.show(getActivity().getSupportFragmentManager());

    }

    /**
     * Posts a mute request for the sender at position in this live room. A 200 code shows the
     * success toast and any other code shows the server's msg. A null body shows nothing, and a
     * transport error shows its own message.
     */
    private void banUser(int position) {
        HttpParams httpParams = ConstantParams.getBanChatParam(mLiveId, list.get(position).userId);
        PostRequest<CommentResult> liveChat = OkGo.<CommentResult>post(ConstantParams.GETBANCHATHURL).tag(this);
        liveChat.params(httpParams);
        liveChat.execute(new JsonCallback<CommentResult>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(CommentResult liveVedioData) {
                if (liveVedioData != null && liveVedioData.code == 200) {
                    showTopYellowToast(getString(R.string.success_ban));
                } else if (liveVedioData != null) {
                    showTopYellowToast(liveVedioData.msg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                showTopYellowToast(msg);

            }
        });
    }

    /**
     * Returns the live list itself, so callers see every row that is added at the top or the
     * bottom.
     */
    public List<LiveChatBean> getListVedio() {
        return list;
    }

    /**
     * 获取历史消息数据
     */
    private String mMaxTime;

    /**
     * Without a live id no request is made and the refresh spinner is stopped. The request carries
     * mMaxTime as the paging cursor, which stays null until a non-empty page has arrived.
     */
    private void setData() {
        if (mLiveId == null) {
            mRefresh.refreshComplete();
            return;
        }
        HttpParams httpParams = ConstantParams.getHistoryChatParam(mLiveId, mMaxTime);
        PostRequest<LiveChatHistory> liveChat = OkGo.<LiveChatHistory>post(ConstantParams.GETHISTORYCHATURL).tag(this);

        liveChat.params(httpParams);
        liveChat.execute(new JsonCallback<LiveChatHistory>() {

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull-to-refresh animation after success and after error.
                mRefresh.refreshComplete();
            }

            @Override
            public void onSuccess(LiveChatHistory liveVedioData) {
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                parserHomeSearch(liveVedioData);
                addChatBeanNotice();
            }

            @Override
            public void onError(int code, String msg) {
                // A failed first load still adds the system notice.
                addChatBeanNotice();
            }
        });
    }

    private void addChatBeanNotice() {
        // isAdded guards the getString calls, which need an attached fragment. If the fragment is
        // detached, the notice is skipped and the flag stays false, so a later response can still
        // add it.
        if (!isGetLastFirst && isAdded()) {
            isGetLastFirst = true;
            LiveChatBean liveChatBean = new LiveChatBean();
            liveChatBean.userName = getString(R.string.system_message);
            liveChatBean.createTime = System.currentTimeMillis();
            liveChatBean.content = getString(R.string.live_chat_system_chat);
            addChatBean(liveChatBean);
        }
    }

    /**
     * Each page is reversed and inserted at the top, and mMaxTime then takes the createTime of the
     * new first row. Example: a page with createTimes 30, 20, 10 becomes 10, 20, 30 above the
     * existing rows, and mMaxTime becomes "10". Null, non-200 and empty responses change neither
     * the list nor the cursor and go to loadCompleteshow.
     */
    private void parserHomeSearch(LiveChatHistory liveVedioData) {
        if (liveVedioData != null) {
            if (liveVedioData.code == 200) {
                List<LiveChatBean> listAdd = liveVedioData.obj;
                if (listAdd != null && listAdd.size() > 0) {
                    Collections.reverse(listAdd);
                    mAdapter.addData(0, listAdd);
                    mMaxTime = "" + list.get(0).createTime;
                } else {
                    loadCompleteshow();
                }
            } else {
                // 服务器异常做异常处理
                loadCompleteshow();
            }
        } else {
            loadCompleteshow();
        }
    }

    private void loadCompleteshow() {
        // The end-of-history toast is shown only when isGetLast is false.
        if (!isGetLast) {
            showTopYellowToast(getString(R.string.already_get_all));
        }
    }

    @Override
    protected void initData() {
        // Without this flag the list starts empty until a pull or a call to addChatBean.
        if (isGetLast) {
            setData();
        }
    }

    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * Passing false blocks the pull-to-refresh gesture through checkCanDoRefresh. The field starts
     * as true.
     */
    public void isRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    private boolean isRefresh = true;

    /**
     * Appends one message at the bottom. Own messages and system messages (null userId) always
     * scroll to the end. Another user's message scrolls only if the list was already at the
     * bottom; otherwise it shows the new-message banner once the list holds more than five rows.
     * Calls made before initView has created the adapter have no effect.
     */
    public void addChatBean(LiveChatBean liveChatBean) {
        if (liveChatBean != null && mAdapter != null) {
            mAdapter.addData(liveChatBean);
            if (liveChatBean.userId != null) {
                if (App.id == Integer.parseInt(liveChatBean.userId)) {
                    mManager.scrollToPosition(mAdapter.getItemCount() - 1);
                } else if (isSlideToBottom()) {
                    mManager.scrollToPosition(mAdapter.getItemCount() - 1);
                } else if (list.size() > 5) {
                    tv_news_message.setVisibility(View.VISIBLE);
                }
            } else {
                mManager.scrollToPosition(mAdapter.getItemCount() - 1);

            }
        }
    }

    /**
     * True when the visible extent plus the scroll offset reaches the total range. Example: extent
     * 800 and offset 1200 against range 2000 count as the bottom, while offset 1100 does not.
     */
    protected boolean isSlideToBottom() {
        if (mRvList.computeVerticalScrollExtent() + mRvList.computeVerticalScrollOffset() >=
                mRvList.computeVerticalScrollRange())
            return true;
        return false;
    }
}
