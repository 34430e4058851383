/*
 * Shows a chat room's messages in a RecyclerView, loading older history pages from the server and
 * appending live messages that the host pushes in through receiveNewMessage. initView works out
 * whether the current user is a manager, wires pull-to-refresh to fetch the next history page, and
 * seeds the list with one tip message; initData then fetches the first page. History records are
 * inserted at the front of the shared messages list and live messages go at the end, so the seeded
 * tip sits between them. Managers can tap a message to confirm muting its sender through a server
 * request.
 */
package com.example.live_library.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.b_common.base.BaseLazyFragment;
import com.example.b_common.constance.API;
import com.example.b_common.constance.JsonCallback;
import com.example.b_common.domain.LiveDetailBean;
import com.example.b_common.domain.UserInfo;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.example.live_library.R;
import com.example.live_library.domain.ChatMessageResponse;
import com.example.live_library.domain.LiveBaseBean;
import com.example.live_library.ui.activity.AmateurMatchActivity;
import com.example.live_library.ui.adapter.MatchLiveMessageAdapter;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.OkGo;
import com.drarevo.app.Tcore;
import com.zhy.changeskin.SkinManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天室一个fg
 */

public class ChatRoomFragment extends BaseLazyFragment {
    RecyclerView rvMessage;
    /**
     * newInstance puts the bean into the arguments, but initView replaces this field with the host
     * AmateurMatchActivity's own datasBean, so the host must be that activity.
     */
    private LiveDetailBean datasBean;
    private PtrFrameLayout mRefresh;
    private int userId;
    private boolean isManager;
    private String chatRoomId;
    boolean is_jinyan = false;
    /**
     * Gates pull-to-refresh; the host changes it through isRefresh(boolean).
     */
    private boolean isRefresh = true;
    /**
     * Holds the single mute confirmation dialog. It is built lazily and set back to null when it
     * is dismissed or cancelled.
     */
    private Dialog alertDialog;
    private String TAG = getClass().getSimpleName();
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by a
     * notify call.
     */
    public ArrayList<EMMessage> messages = new ArrayList<>();
    /**
     * The next history page to request, starting at 1. It advances only after a 200 response that
     * carried records.
     */
    private int curr_chatmsg_index = 1;
    private int pageSize = 20;
    /**
     * Sent as "t". Every 200 response replaces it with the server's value, including responses
     * that carry no records.
     */
    private long lastTime = System.currentTimeMillis();//第一次传项目的当前时间
    MatchLiveMessageAdapter messageAdapter = null;

    /**
     * Stores the bean, which must be non-null and Serializable, together with its chat room id so
     * the id is still available after the fragment is recreated.
     */
    public static ChatRoomFragment newInstance(LiveDetailBean datasBean) {
        Bundle args = new Bundle();
        args.putSerializable("datasBean", datasBean);
        args.putString("chatRoomId", datasBean.getChatRoomId());
        ChatRoomFragment fragment = new ChatRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_chat;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        SkinManager.getInstance().injectSkin(view);
        rvMessage = view.findViewById(R.id.rv_message);
        mRefresh = view.findViewById(R.id.refresh);
        userId = UserInfo.get(mActivity).id;
        chatRoomId = getArguments().getString("chatRoomId");
        datasBean = ((AmateurMatchActivity) getActivity()).datasBean;
        // Manager ids are a comma-separated string matched exactly. For example, "12,34" with
        // userId 34 sets isManager, but "12, 34" yields " 34", which does not match.
        if (!TextUtils.isEmpty(datasBean.getManagerId())) {
            String[] managerIds = datasBean.getManagerId().split(",");
            for (int i = 0; i < managerIds.length; i++) {
                if (managerIds[i].equals(String.valueOf(userId))) {
                    isManager = true;
                }
            }
        }
        // The room owner counts as a manager even when the owner is missing from the manager list.
        if (String.valueOf(userId).equals(datasBean.getChatRoomOwnerId())) {//是自己是群主
            isManager = true;
        }

        RefreshHeader header = new RefreshHeader(getActivity());
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only while the host permits it and the list is scrolled to
                // its top.
                return isRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Waits one second before fetching. onFinish in the request callback closes the
                // header.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpRequestChatRecords();
                    }
                }, 1000);
            }
        });
        messageAdapter = new MatchLiveMessageAdapter(mActivity, messages);
        rvMessage.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps by non-managers do nothing.
                if (isManager) {//我是管理员
                    banSpeech(position);
                }
            }
        });
        rvMessage.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // 列表末尾的直播提示消息
        EMMessage zhi_bo_ti_shi = EMMessage.createTxtSendMessage("zhi_bo_ti_shi", chatRoomId);
        zhi_bo_ti_shi.setAttribute("sendUserName", "zhi_bo_ti_shi");
        // Added while the list is still empty, so this tip starts at index 0. History pages later
        // push it down, and live messages land after it.
        messages.add(messages.size(), zhi_bo_ti_shi);
    }

    @Override
    public void initData() {
        httpRequestChatRecords();
    }

    private void httpRequestChatRecords() {
        // Requests one page of msgType 0 records, using the current page number, a size of 20 and
        // the last server timestamp.
        String URL = API.URL_LIVE + "/video/vedio/mobLiveChat_getChatMsg.htm";
        Map<String, String> map = new HashMap<>();
        map.put("chatRoomId", chatRoomId);
        map.put("msgType", "0");
        map.put("apiVersion", "1.0");
        map.put("pageNo", "" + curr_chatmsg_index);
        map.put("pageSize", "" + pageSize);
        map.put("t", "" + lastTime);
        OkGo.<ChatMessageResponse>post(URL).params(map).tag(this).execute(new JsonCallback<ChatMessageResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or error, so the refresh header always closes.
                mRefresh.refreshComplete();
            }

            @Override
            public void onSuccess(ChatMessageResponse chatMessageResponse) {
                // Any other return code leaves the page index, lastTime and the list unchanged.
                if ("200".equals(chatMessageResponse.getRetCode())) {
                    lastTime = chatMessageResponse.getT();
                    if (chatMessageResponse.getDatas() == null || chatMessageResponse.getDatas().isEmpty()) {
                        return;
                    }
                    // Each record becomes a locally built chat-room text message inserted at index
                    // 0. A page [A, B, C] therefore ends up at the front as [C, B, A].
                    for (int j = 0; j < chatMessageResponse.getDatas().size(); j++) {
                        ChatMessageResponse.DatasBean datasBean = chatMessageResponse.getDatas().get(j);
                        EMMessage message = EMMessage.createTxtSendMessage(datasBean.getMsg(), datasBean.getChatRoomId());
                        message.setChatType(EMMessage.ChatType.ChatRoom);
                        message.setMsgTime(datasBean.getCreatedTime());
                        message.setAttribute("sendUserName", datasBean.getUserName());
                        message.setAttribute("headUrl", datasBean.getHeadUrl());
                        messages.add(0, message);
                    }
                    // Later pages scroll to the top to show the older messages just loaded. The
                    // first page scrolls to the last item, the newest.
                    if (curr_chatmsg_index != 1) {
                        if (messageAdapter != null) {
                            messageAdapter.notifyDataSetChanged();
                            rvMessage.smoothScrollToPosition(0);
                        }
                    } else {
                        if (messageAdapter != null) {
                            messageAdapter.notifyDataSetChanged();
                            rvMessage.smoothScrollToPosition(messages.size() - 1);
                        }
                    }
                    // Reached only when the page had records, so an empty page makes the next pull
                    // request the same page number again.
                    curr_chatmsg_index++;
                }
            }

            // Failures are ignored and leave the list untouched.
            @Override
            public void onError(int code, String msg) {
            }
        });

    }

    /**
     * 收到新消息调用这里
     */
    public void receiveNewMessage(EMMessage emMessage) {
        // The list exists from construction, so a message can be added before initView. The null
        // checks skip the UI updates until the adapter and view exist.
        messages.add(emMessage);
        if (messageAdapter != null)
            messageAdapter.notifyItemInserted(messages.size() - 1);
        if (rvMessage != null) {
            rvMessage.smoothScrollToPosition(messages.size() - 1);
        }
    }

    /**
     * 禁言
     *
     * @param position
     */
    public void banSpeech(int position) {
        // Stays empty if the attribute lookup throws, which makes the method return before any
        // dialog is shown.
        String sendUserName = "";
        try {
            sendUserName = messages.get(position).getStringAttribute("sendUserName");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        //不可禁言管理员
        String[] managerIds = TextUtils.isEmpty(datasBean.getManagerId()) ? new String[0] : datasBean.getManagerId().split(",");
        for (int i = 0; i < managerIds.length; i++) {
            if (sendUserName.equals(managerIds[i])) {
                Tcore.toast("不可禁言管理员");
                return;
            }
        }

        if (TextUtils.isEmpty(sendUserName)) {
            return;
        }
        // A dialog is built only when none exists. Otherwise the existing one is shown again as it
        // was built.
        if (alertDialog == null) {
            // A final copy is needed so the anonymous click listener can capture the name.
            final String finalSendUserName = sendUserName;
            alertDialog = new AlertDialog.Builder(mActivity).setMessage("是否将" + sendUserName + "禁言？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String URL = API.URL_LIVE + "/video/vedio/mobLiveChat_chatRoomMute.htm";
                            Map<String, String> map = new HashMap<>();
                            // The mute request carries the live id and the username of the person
                            // to mute.
                            map.put("live.id", "" + datasBean.getId());
                            map.put("username", finalSendUserName);//要禁言的人
                            OkGo.<LiveBaseBean>post(URL).params(map).tag(this).execute(new JsonCallback<LiveBaseBean>() {
                                @Override
                                public void onSuccess(LiveBaseBean liveBaseBean) {
                                    // The dialog is dismissed and cleared on success and on error
                                    // alike, so the next tap builds a fresh one.
                                    Tcore.toast("禁言成功");
                                    if (alertDialog != null) {
                                        alertDialog.dismiss();
                                        alertDialog = null;
                                    }
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    Tcore.toast("禁言失败");
                                    if (alertDialog != null) {
                                        alertDialog.dismiss();
                                        alertDialog = null;
                                    }
                                }

                            });
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                                alertDialog = null;
                            }
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling with back or an outside tap closes the dialog by itself,
                            // so only the reference needs clearing.
                            alertDialog = null;
                        }
                    }).create();

        }
        alertDialog.show();
    }

    /**
     * Lets the host turn pull-to-refresh on or off.
     */
    public void isRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
