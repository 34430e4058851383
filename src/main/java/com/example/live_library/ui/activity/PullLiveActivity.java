/*
 * Plays a live stream in a full-screen KSYTextureView and overlays it with a chat room, a strip of
 * viewer avatars and share buttons. initView(Bundle) reads the LiveDetailBean passed in the
 * Intent, starts the player and starts polling the viewer list. It also registers a chat identity
 * through RegistPreImpl; registSucess then logs in, joins the room and attaches the message and
 * room listeners. Incoming text messages are added to the message list and can mute the user, and
 * any command message switches to the end-of-live screen. Player callbacks show the buffering
 * spinner, offer a reconnect dialog on error, and release the player and close the screen when
 * playback completes. onDestroy releases the player, stops the polling Handler and leaves the chat
 * room.
 */
package com.example.live_library.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.example.b_common.base.BaseActivity;
import com.example.b_common.constance.API;
import com.example.b_common.constance.JsonCallback;
import com.example.b_common.domain.LiveDetailBean;
import com.example.b_common.domain.ShareBean;
import com.example.b_common.domain.UserInfo;
import com.example.b_common.utils.DateUtils;
import com.example.b_common.utils.GlidFastBlur;
import com.example.b_common.utils.ShareUtil;
import com.example.b_common.utils.ThreadUtils;
import com.example.c_router.provider.IAppProvider;
import com.example.live_library.R;
import com.example.live_library.domain.CurrentVistorBean;
import com.example.live_library.domain.LiveBaseBean;
import com.example.live_library.past.CommentEditText;
import com.example.live_library.past.InputTextDialog;
import com.example.live_library.past.MessageAdapter3;
import com.example.live_library.past.RegistPreImpl;
import com.example.live_library.past.RegistView;
import com.example.live_library.past.RoomListResponse;
import com.example.live_library.past.ScreenSwitchUtils;
import com.example.live_library.utils.QosThread;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaMeta;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.player.misc.ITrackInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.drarevo.app.Tcore;
import com.drarevo.app.loader.CircleTransform;
import com.drarevo.utils.LogUtils;
import com.drarevo.utils.SystemUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/amateur_match/PullLiveActivity") // 必须标明注解
public class PullLiveActivity extends BaseActivity implements View.OnClickListener, RegistView, InputTextDialog.OnTextSendListener {

    private static final String TAG = "PullLiveActivity";
    /**
     * Viewer list shared by the polling request in startRefreshVistorHead and MyHeadAdapter. Each
     * successful poll clears it and refills it, and the adapter reads positions straight from it.
     */
    private List<UserInfo> currentVistorBeanData = new ArrayList<>();
    private TextView tv_send;
    private ImageView iv_zhubohead;
    private TextView tv_name;
    private TextView tv_num;
    private UserInfo userInfo;
    private RelativeLayout rl_container1;
    boolean isEM = true;
    private ShareUtil shareUtil;
    private MessageAdapter3 adapter;
    /**
     * Backing list for MessageAdapter3. It grows only through the first placeholder added in
     * notifyMessageChange and through onMessageReceived; sent messages are never added locally.
     */
    private ArrayList<EMMessage> messages = new ArrayList<>();
    KSYTextureView mVideoView = null;
    /**
     * Chat login id built by registEM. loginHX also uses it as the password, and sendMessage sends
     * it as userId.
     */
    String currentHxId = "";
    String currentHxName = "";
    private CommentEditText editText;
    private RelativeLayout rl_container2;
    private ImageView iv_comment;
    /**
     * Pull URL taken from the live detail. It is kept so the reconnect listener and onResume can
     * load the same source again.
     */
    private String mDataSource;
    private RoomListResponse roomListResponse;
    private LiveDetailBean datasBean;
    /**
     * Drives the viewer-list polling loop. Message 2 is posted 30 seconds after each successful
     * fetch and runs the fetch again. onDestroy clears pending messages and nulls the field, which
     * stops the rescheduling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    startRefreshVistorHead();
                    break;
            }
        }
    };
    /**
     * Counts failed chat registrations. registFail retries while it is below 3, which gives three
     * attempts in all, and registSucess resets it.
     */
    int repeat = 0;
    ListView lvMessages;
    RelativeLayout rlContainer1;
    RelativeLayout llInput;
    RelativeLayout activityPullLive;
    ImageView ivComment;
    ImageView ivBack;

    ImageView ivWxfx;
    ImageView ivPyqfx;
    ImageView ivWbfx;
    ImageView ivQqfx;
    ImageView ivQqzonefx;
    TextView tvSure;
    RelativeLayout rlEnd;

    ImageView ivBg;
    ImageView ivHead2;
    TextView tvName2;
    TextView tvStatue;
    TextView tvHowlong;
    TextView tvNum2;
    LinearLayout llContainer;
    ImageView ivAnchorshead;
    TextView tvName;
    TextView tvNum;
    ImageView ivCllocet;
    RecyclerView rvVistorhead;

    private int screenHeight;//当前屏幕高度
    private int keyHeight = 0;

    /**
     * Video size captured in onPrepared. While either value is still 0, the size-change listener
     * ignores resize events.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private long mStartTime = 0;

    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener =
            new IMediaPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    if (mVideoView == null) {
                        return;
                    }
                    long duration = mVideoView.getDuration();
                    long progress = percent * duration / 100;

                }
            };

    /**
     * End of stream releases the player and closes the screen through videoPlayEnd.
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener =
            new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {

                    videoPlayEnd();
                }
            };

    private IMediaPlayer.OnPreparedListener mOnPreparedListener =
            new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    Log.d("VideoPlayer", "OnPrepared");
                    // Records the stream size so later size-change events can be compared with it,
                    // then starts playback once preparation finishes.
                    mVideoWidth = mVideoView.getVideoWidth();
                    mVideoHeight = mVideoView.getVideoHeight();

                    mVideoView.setVideoScalingMode(1);
                    mVideoView.start();
                    // onPrepared fires again after every reconnect or reload. The isAlive check
                    // keeps a running QoS thread from being started a second time.
                    if(mQosThread != null && !mQosThread.isAlive()) {
                        mQosThread.start();
                    }
                    Bundle mediaMeta = mVideoView.getMediaMeta();
                    KSYMediaMeta ksyMediaMeta = KSYMediaMeta.parse(mediaMeta);
                    if (ksyMediaMeta != null) {
                        ksyMediaMeta.getConnectTime();
                        ksyMediaMeta.getAnalyzeDnsTime();
                    }
                    ITrackInfo iTrackInfo[] = mVideoView.getTrackInfo();
                    for (ITrackInfo info : iTrackInfo) {
                        info.getTrackType();
                    }

                    mStartTime = System.currentTimeMillis();
                }
            };

    public IMediaPlayer.OnInfoListener mOnInfoListener =
            new IMediaPlayer.OnInfoListener() {
                // Rendering-start code, 10002 and 50001 return early. Buffering start and end
                // toggle the spinner. Every path returns false.
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == 10002) {
                        return false;
                    } else if (what == 50001) {
                        Log.d(TAG, "Succeed to reload video.");
                        return false;
                    }
                    switch (what) {
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            Log.d(TAG, "Buffering Start.");
                            showLoadingPb();
                            break;
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                            hideProgress();
                            Log.d(TAG, "Buffering End.");
                            break;
                    }

                    return false;
                }
            };


    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener =
            new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                    // Rescaling happens only after onPrepared has set a size and the new size
                    // differs from it. The size is then read again from the player and scaling
                    // mode 1 is applied again.
                    if (mVideoWidth > 0 && mVideoHeight > 0) {
                        if (width != mVideoWidth || height != mVideoHeight) {
                            mVideoWidth = mp.getVideoWidth();
                            mVideoHeight = mp.getVideoHeight();

                            if (mVideoView != null) {
                                mVideoView.setVideoScalingMode(1);
                            }
                        }
                    }
                }
            };

    private IMediaPlayer.OnErrorListener mOnErrorListener =
            new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {

                    Log.e(TAG, "OnErrorListener, Error:" + what + ",extra:" + extra);
                    // The positive button uses the PLAYER_DIALOG listener, which resets the player
                    // and prepares the same source again. The negative button uses EXIT_DIALOG,
                    // which releases the player and finishes. showMyDialog skips showing if the
                    // live has already ended or the activity is finishing.
                    showMyDialog("直播中断,是否重新链接",
                            "重连",
                            "退出",
                            getListener(PLAYER_DIALOG),
                            getListener(EXIT_DIALOG));
                    // Handled: false would make the player go on to completion, which closes the
                    // room under the dialog.
                    return true;
                }
            };

    private IMediaPlayer.OnTimedTextListener mOnTimedTextListener =
            new IMediaPlayer.OnTimedTextListener() {
                @Override
                public void onTimedText(IMediaPlayer mp, String text) {

                }
            };

    private IMediaPlayer.OnMessageListener mOnMessageListener =
            new IMediaPlayer.OnMessageListener() {
                @Override
                public void onMessage(IMediaPlayer iMediaPlayer, Bundle bundle) {

                }
            };

    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompletedListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            Log.e(TAG, "onSeekComplete...............");
        }
    };

    private QosThread mQosThread;

    /**
     * -1 marks that no drag is in progress. On the first MOVE after a reset the last point is set
     * to the current one, so that event moves by zero.
     */
    private float lastMoveX = -1.0f;
    private float lastMoveY = -1.0f;
    private float movedDeltaX;
    private float movedDeltaY;
    private float deltaRatio;
    private float totalRatio;
    private double lastSpan;
    private float centerPointX;
    private float centerPointY;
    private ScreenSwitchUtils instance;
    /**
     * 处理移动、放缩
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // A single pointer pans the video. Two pointers zoom around the midpoint recorded when
            // the second finger went down; the midpoint is not updated during the pinch.
            switch (ev.getActionMasked()) {

                case MotionEvent.ACTION_MOVE:

                    if (ev.getPointerCount() == 1) {
                        float currentMoveX = ev.getX();
                        float currentMoveY = ev.getY();
                        if (lastMoveX == -1 && lastMoveX == -1) {
                            lastMoveX = currentMoveX;
                            lastMoveY = currentMoveY;
                        }
                        movedDeltaX = currentMoveX - lastMoveX;
                        movedDeltaY = currentMoveY - lastMoveY;

                        // Moves of 5 pixels or less are dropped, and the last point is still
                        // updated below. Slow drags of tiny steps therefore do not add up to a
                        // pan.
                        if (Math.abs(movedDeltaX) > 5.0f || Math.abs(movedDeltaY) > 5.0f) {
                            if (mVideoView != null) {
                                mVideoView.moveVideo(movedDeltaX, movedDeltaY);
                            }
                        }

                        lastMoveX = currentMoveX;
                        lastMoveY = currentMoveY;
                    } else if (ev.getPointerCount() == 2) {
                        double span = getCurrentSpan(ev);
                        if (span > 5) {
                            // The scale is multiplied by how far the span changed since the last
                            // event. For example, a span going from 100 to 120 gives 1.2, so a
                            // current ratio of 1.5 becomes 1.8.
                            deltaRatio = (float) (span / lastSpan);
                            totalRatio = mVideoView.getVideoScaleRatio() * deltaRatio;
                            if (mVideoView != null) {
                                mVideoView.setVideoScaleRatio(totalRatio, centerPointX, centerPointY);
                            }
                            // Storing the span makes each step relative to the previous one
                            // instead of to the pinch start.
                            lastSpan = span;
                        }
                    }

                    break;

                // When the second finger lands, this stores the starting span and the zoom center
                // used by the MOVE branch.
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (ev.getPointerCount() == 2) {
                        lastSpan = getCurrentSpan(ev);

                        centerPointX = getFocusX(ev);
                        centerPointY = getFocusY(ev);
                    }
                    break;

                // When one of two fingers lifts, drag tracking is reset so the remaining finger
                // does not make the video jump by the distance between the fingers.
                case MotionEvent.ACTION_POINTER_UP:
                    if (ev.getPointerCount() == 2) {
                        lastMoveX = -1;
                        lastMoveY = -1;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    lastMoveX = -1;
                    lastMoveY = -1;
                    break;
            }
            // All touch events are consumed, so the video view receives the whole gesture stream.
            return true;

        }
    };

    boolean isFirstOnResume = true;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_comment) {
            // An id above 1 counts as logged in. Otherwise the login route opens with request code
            // 101, which onActivityResult matches against REQUESTCODE_LOGIN. After jinyan replaces
            // this view's click listener, this branch is no longer reached.
            if (userId > 1) {//先登录再说
                showEdit(true);
            } else {
                ARouter.getInstance().build("/app/login")
                        .navigation(mActivity,101);
            }
        } else if (id == R.id.tv_sure) {
            this.finish();
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_cllocet) {
            shareTofriend(null);
        } else if (id == R.id.iv_wxfx) {
            shareTofriend(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.iv_pyqfx) {
            shareTofriend(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.iv_wbfx) {
            shareTofriend(SHARE_MEDIA.SINA);
        } else if (id == R.id.iv_qqfx) {
            shareTofriend(SHARE_MEDIA.QQ);
        } else if (id == R.id.iv_qqzonefx) {
            shareTofriend(SHARE_MEDIA.QZONE);
        }
    }

    /**
     * Builds share content from the live detail. With a null media a panel for all five targets
     * opens; otherwise only the given target is used. A successful share reports task status 12
     * through the app provider service.
     */
    private void shareTofriend(@Nullable SHARE_MEDIA media) {
        String title = "";
        String text = "";
        String url = "https://app.livestream.example/apphtml/newapp/live_details.html?videoId=" + datasBean.getId();
        //1直播中，3已下播
        if ("3".equals(datasBean.getLiveStatus())) {
            title = datasBean.getLiveName() + "的精彩回放已上线!";
            text = datasBean.getLiveName() + "的回放视频已上线，来示例App重温一下吧";
        } else if ("1".equals(datasBean.getLiveStatus())) {
            title = datasBean.getLiveName() + "正在直播中!";
            text = datasBean.getLiveName() + "正在示例App进行直播，快来一起围观~";
        }
        UMImage image = new UMImage(mActivity, R.drawable.common_ic_applogo);
        if (media == null) {
            Map<SHARE_MEDIA, ShareBean> map = new HashMap<>();
            map.put(SHARE_MEDIA.WEIXIN, new ShareBean(SHARE_MEDIA.WEIXIN, title, text, image, url));
            // WEIXIN and QQ use the title as their title. The other three targets use the body
            // text as both title and message.
            map.put(SHARE_MEDIA.WEIXIN_CIRCLE, new ShareBean(SHARE_MEDIA.WEIXIN_CIRCLE, text, text, image, url));
            map.put(SHARE_MEDIA.SINA, new ShareBean(SHARE_MEDIA.SINA, text, text, image, url));
            map.put(SHARE_MEDIA.QQ, new ShareBean(SHARE_MEDIA.QQ, title, text, image, url));
            map.put(SHARE_MEDIA.QZONE, new ShareBean(SHARE_MEDIA.QZONE, text, text, image, url));
            new ShareUtil.Builder()
                    .setActivity(this)
                    .setNeedCallBack(new ShareUtil.ShareResult() {
                        @Override
                        public void shareSuccess() {
                            ((IAppProvider) (ARouter.getInstance().build("/routpath_app/service").navigation())).updateTaskStatus(12);
                        }

                        @Override
                        public void shareFail() {}

                        @Override
                        public void shareCancle() {}
                    })
                    .setShareMap(map)
                    .builde().shareToAll();
        } else {
            new ShareUtil.Builder()
                    .setActivity(this)
                    .setTitle(title)
                    .setUrl(url)
                    .setMedia(media)
                    .setMessage(text)
                    .setNeedCallBack(new ShareUtil.ShareResult() {
                        @Override
                        public void shareSuccess() {
                            ((IAppProvider) (ARouter.getInstance().build("/routpath_app/service").navigation())).updateTaskStatus(12);
                        }

                        @Override
                        public void shareFail() {}

                        @Override
                        public void shareCancle() {}
                    })
                    .setImage(image).builde().share();
        }

    }

    /**
     * Hides the message list while the input dialog is up. The dialog's dismiss listener makes it
     * visible again.
     */
    private void showEdit(boolean b) {
        if (b) {
            //显示软键盘
            lvMessages.setVisibility(View.INVISIBLE);
            showInputMsgDialog();
        }
    }


    /**
     * 显示输入对话框
     */
    private void showInputMsgDialog() {
        // Sizes the input dialog to the full display width and asks for the soft keyboard on show.
        // The dismiss listener is set again on each call and replaces the previous one.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        display.getMetrics(dm);
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        lp.width = dm.widthPixels;
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        Window window = mInputTextMsgDialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
        mInputTextMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.d(TAG, "------onDismiss------");
                rlContainer1.setVisibility(View.VISIBLE);
                lvMessages.setVisibility(View.VISIBLE);
            }
        });

    }

    private MyHeadAdapter myHeadAdapter;

    private void refreshVistorHead() {
        if (myHeadAdapter == null) {
            myHeadAdapter = new MyHeadAdapter();
            rvVistorhead.setAdapter(myHeadAdapter);
            rvVistorhead.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        } else {
            myHeadAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Registration succeeded, so login can proceed. Login success then leads to joinChatRoom,
     * which attaches the listeners.
     */
    @Override
    public void registSucess() {
        loginHX();
        repeat = 0;
    }

    public void loginHX() {
        // No login is attempted until registEM has set an id.
        if (!TextUtils.isEmpty(currentHxId)) {

            EMClient.getInstance().login(currentHxId, currentHxId, new EMCallBack() {
                @Override
                public void onSuccess() {
                    //获取群聊列表(群聊里的bean是EMGroup,而不是EMGroupInfo)
                    EMClient.getInstance().groupManager().loadAllGroups();
                    //获取聊天记录
                    EMClient.getInstance().chatManager().loadAllConversations();
                    Log.d("main", "登录聊天服务器成功！");
                    joinChatRoom();
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(final int code, final String message) {
                    Log.d("main", "登录聊天服务器失败！" + message + "code===========>" + code);
                    // Error code 200 still goes on to join the room. Any other login error stops
                    // the chain here.
                    if (code == 200) {
                        joinChatRoom();
                    }


                }
            });

        }
    }

    private int joinRetryCount = 0;

    /**
     * Joins the room named in the live detail. Callbacks arrive off the main thread and are posted
     * back to it. Listeners are attached only after a successful join, so no message reaches
     * msgListener before the adapter is built in notifyMessageChange.
     */
    private void joinChatRoom() {
        EMClient.getInstance().chatroomManager().joinChatRoom(datasBean.getChatRoomId(), new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom value) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        isEM = false;
                        EMClient.getInstance().chatManager().addMessageListener(msgListener);
                        EMClient.getInstance().chatroomManager().addChatRoomChangeListener(roomChangeListener);
                        refreshCurrentNum();
                        notifyMessageChange();
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failures with a count of 0 to 5 retry at once, and the next failure
                        // toasts and stops. That makes seven attempts in all. exitRoom resets the
                        // count.
                        if (joinRetryCount > 5) {
                            Toast.makeText(PullLiveActivity.this, "加入聊天室失败!", Toast.LENGTH_SHORT).show();
                        } else {
                            joinChatRoom();
                        }
                        joinRetryCount++;
                    }
                });
            }
        });
    }

    @Override
    public void registFail() {
        repeat++;
        if (repeat < 3) {
            registEM();
        }
    }

    @Override
    public void jinyan() {
        isEM = false;
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tcore.toast("你已经被主播禁言");
            }
        });
    }

    @Override
    public void onTextSend(String msg, boolean tanmuOpen) {
        sendMessage(msg);
        mInputTextMsgDialog.dismiss();
    }

    /**
     * Empty input is ignored. The message is posted over HTTP with the user's name, avatar and
     * chat id rather than sent through the chat client, and only a failure is reported to the
     * user.
     */
    private void sendMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Map<String, String> params = new HashMap<>();
            params.put("msgType", "0");
            params.put("username", userInfo.username);
            params.put("chatRoomId", datasBean.getChatRoomId());
            params.put("headUrl", userInfo.headimgurl);
            params.put("userId", currentHxId);
            params.put("msg", msg);
            params.put("apiVersion", "2.1");
            OkGo.<LiveBaseBean>post(API.URL_LIVE + "/video/vedio/mobLiveChat_sendChatRoomMsg.htm")
                    .params(params)
                    .execute(new JsonCallback<LiveBaseBean>() {
                        @Override
                        public void onSuccess(LiveBaseBean datasBeans) {
                        }

                        @Override
                        public void onError(int code, String msg) {
                            Tcore.toast("发送失败");
                        }
                    });
        }
    }

    /**
     * Logged-in user id read in initView(Bundle) and again after login. registEM and the comment
     * button treat values of 1 or less as a guest.
     */
    int userId;

    @Override
    protected int getLayoutId() {
        return R.layout.live_activity_pull_live2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {



        // 因为系统有些版本不支持，所以需要添加判断
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 20) {
            //兼容4.4
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        } else if (Build.VERSION.SDK_INT >= 21) {
            //兼容到5.0以上
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Draws the window under the status bar on API 21 and above. For 4.4 the translucent
            // status flag in the branch above is used instead.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // User fields must be read before registEM below, which builds the chat id from them.
        userInfo = UserInfo.get(mActivity);
        userId = UserInfo.get(mActivity).id;
        ivAnchorshead = (ImageView) findViewById(R.id.iv_anchorshead);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvNum = (TextView) findViewById(R.id.tv_num);
        rvVistorhead = (RecyclerView) findViewById(R.id.rv_vistorhead);
        ivComment = (ImageView) findViewById(R.id.iv_comment);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivCllocet = (ImageView) findViewById(R.id.iv_cllocet);
        rlContainer1 = (RelativeLayout) findViewById(R.id.rl_container1);
        llInput = (RelativeLayout) findViewById(R.id.ll_input);
        activityPullLive = (RelativeLayout) findViewById(R.id.activity_pull_live);
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        ivHead2 = (ImageView) findViewById(R.id.iv_head2);
        tvName2 = (TextView) findViewById(R.id.tv_name2);
        tvStatue = (TextView) findViewById(R.id.tv_statue);
        tvHowlong = (TextView) findViewById(R.id.tv_howlong);
        tvNum2 = (TextView) findViewById(R.id.tv_num2);
        llContainer = (LinearLayout) findViewById(R.id.ll_amateur_container);
        ivWxfx = (ImageView) findViewById(R.id.iv_wxfx);
        ivPyqfx = (ImageView) findViewById(R.id.iv_pyqfx);
        ivWbfx = (ImageView) findViewById(R.id.iv_wbfx);
        ivQqfx = (ImageView) findViewById(R.id.iv_qqfx);
        ivQqzonefx = (ImageView) findViewById(R.id.iv_qqzonefx);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        rlEnd = (RelativeLayout) findViewById(R.id.rl_end);
        lvMessages = (ListView) findViewById(R.id.lv_messages);
        findViewById(R.id.iv_comment).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_cllocet).setOnClickListener(this);
        findViewById(R.id.iv_wxfx).setOnClickListener(this);
        findViewById(R.id.iv_pyqfx).setOnClickListener(this);
        findViewById(R.id.iv_wbfx).setOnClickListener(this);
        findViewById(R.id.iv_qqfx).setOnClickListener(this);
        findViewById(R.id.iv_qqzonefx).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;//屏幕高度的1/3
        // The live detail comes from the "datas" extra. Nearly every later step reads it, so it
        // must be set before registEM and the init calls.
        datasBean = (LiveDetailBean) getIntent().getSerializableExtra("datas");
        LogUtils.e("datas===================>" + datasBean.toString());

        registEM();

        // The no-argument initView must run before initCarmra, because it looks up mVideoView, and
        // before initListener, because it looks up cv_back.
        initView();
        initListener();
        initCarmra();
        initLiveDetail();
        // The first viewer fetch. Each success schedules the next one 30 seconds later through the
        // handler.
        startRefreshVistorHead();
    }

    private void initLiveDetail() {
        tvName.setText(datasBean.getChatRoomOwnerName());
        if (!TextUtils.isEmpty(datasBean.getChatRoomOwnerURL())) {
            Glide.with(this)
                    .load(datasBean.getChatRoomOwnerURL())
                    .transform(new CircleTransform(this))
                    .into(ivAnchorshead);
        }
    }

    /**
     * 获取大家在房间的头像
     */
    private void startRefreshVistorHead() {
        Map<String, String> params = new HashMap<>();
        params.put("live.id", datasBean.getId());
        // Fetches the viewers of this live by its id. The request is tagged with this activity.
        OkGo.<CurrentVistorBean>post(API.URL_LIVE + "/video/vedio/mobLiveChat_qryUserList.htm")
                .params(params)
                .tag(this)
                .execute(new JsonCallback<CurrentVistorBean>() {
                    @Override
                    public void onSuccess(CurrentVistorBean datas) {
                        // The online count and list change only when the response has data. On
                        // error or an empty response no new poll is scheduled, so polling stops.
                        if (datas != null && datas.getData() != null) {
                            tvNum.setText(datas.getCurrVisitNum() + "人在线");

                            currentVistorBeanData.clear();
                            currentVistorBeanData.addAll(datas.getData());
                            refreshVistorHead();

                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(2, 30000);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });

    }


    /**
     * 准备播放器
     */
    private void initCarmra() {
        mDataSource = datasBean.getLivePullUrl();

        //set player's listener
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        // All listeners are attached before the data source and prepareAsync, so onPrepared and
        // early errors reach them.
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnSeekCompleteListener(mOnSeekCompletedListener);
        mVideoView.setOnMessageListener(mOnMessageListener);
        mVideoView.setOnTimedTextListener(mOnTimedTextListener);
        mVideoView.setScreenOnWhilePlaying(true);

        // set play source
        try {
            // An IOException is only logged, and prepareAsync still runs on the player below.
            mVideoView.setDataSource(mDataSource);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //preparing....
        mVideoView.prepareAsync();
    }

    //显示加载进度条
    private void showLoadingPb() {
        // Both helpers check pb, because the spinner is looked up in initView and buffering
        // callbacks only toggle its visibility.
        if (pb != null) {
            pb.setVisibility(View.VISIBLE);
        }
    }

    //隐藏进度条
    private void hideProgress() {
        if (pb != null) {
            pb.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Keys passed to getListener. NW_SIGNAL_DIALOG and NO_DIALOG give no-op listeners, and any
     * unlisted key gives one that dismisses the dialog.
     */
    private final static int NW_SIGNAL_DIALOG = 0;
    private final static int PLAYER_DIALOG = 1;
    private final static int EXIT_DIALOG = 2;

    private final static int NO_DIALOG = 4;

    private DialogInterface.OnClickListener getListener(int num) {
        DialogInterface.OnClickListener listener;
        switch (num) {
            case NW_SIGNAL_DIALOG:
                listener =
                        new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        };
                break;
            case PLAYER_DIALOG:
                listener =
                        new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mVideoView != null) {
                                    //视频重连前，调用softReset做播放器善后工作
                                    mVideoView.softReset();
                                    // softReset clears the failed session first. Then the same
                                    // source is set and prepared, and onPrepared restarts
                                    // playback.
                                    try {
                                        mVideoView.setDataSource(mDataSource);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    mVideoView.prepareAsync();
                                }

                            }
                        };
                break;
            case EXIT_DIALOG:
                listener =
                        new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Leaving from the error dialog releases the player and finishes,
                                // like natural completion.
                                videoPlayEnd();
                            }
                        };
                break;

            case NO_DIALOG:
                listener =
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        };
                break;
            default:
                listener =
                        new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // dismissMyDialog also clears alertDialog, so the next
                                // showMyDialog builds a new dialog.
                                dismissMyDialog();
                            }
                        };
        }
        return listener;
    }

    private void initListener() {
        // The orientation helper is created and started only once, even if this is called again.
        if (instance == null) {
            instance = ScreenSwitchUtils.init(mActivity);

            // 启动监听
            instance.start();
            instance.setGetOrientation(new ScreenSwitchUtils.GetOrientation() {
                @Override
                public void getOrientation(int orientation) {
                    // Orientation 1 shows the input bar, avatars, back card and messages. Values 2
                    // and 3 hide them so only the video stays.
                    if (orientation == 1) {//当前是竖屏
                        llInput.setVisibility(View.VISIBLE);
                        rvVistorhead.setVisibility(View.VISIBLE);
                        cv_back.setVisibility(View.VISIBLE);
                        lvMessages.setVisibility(View.VISIBLE);
                    } else if (orientation == 2 || orientation == 3) {
                        llInput.setVisibility(View.GONE);
                        rvVistorhead.setVisibility(View.GONE);
                        cv_back.setVisibility(View.GONE);
                        lvMessages.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    InputTextDialog mInputTextMsgDialog;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    CardView cv_back;
    ProgressBar pb;
    ImageView switchCamerabtn;

    /**
     * 初始化界面
     */
    private void initView() {
        // The input dialog is created once here and reused by each showInputMsgDialog call. This
        // activity receives its onTextSend callback.
        mInputTextMsgDialog = new InputTextDialog(this, R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);
        mVideoView = (KSYTextureView) findViewById(R.id.texture_view);
        pb = findViewById(R.id.prb);
        switchCamerabtn = findViewById(R.id.switchCamerabtn);
        cv_back = findViewById(R.id.cv_back);
        switchCamerabtn.setVisibility(View.GONE);
        mVideoView.setKeepScreenOn(true);
        // Routes touches on the video to the pan and pinch handler.
        mVideoView.setOnTouchListener(mTouchListener);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Distance between the first two pointers. For example, points (0,0) and (30,40) give dx 30
     * and dy 40, so the span is 50.
     */
    private double getCurrentSpan(MotionEvent ev) {
        float sumX = Math.abs(ev.getX(0) - ev.getX(1));
        float sumY = Math.abs(ev.getY(0) - ev.getY(1));
        return Math.sqrt(sumX * sumX + sumY * sumY);
    }

    /**
     * Midpoint of the first two pointers. For x values 100 and 300 it returns 200; getFocusY works
     * the same way on y.
     */
    private float getFocusX(MotionEvent event) {
        float x0 = event.getX(0);
        float x1 = event.getX(1);
        return (x0 + x1) / 2.0f;
    }

    private float getFocusY(MotionEvent event) {
        float y0 = event.getY(0);
        float y1 = event.getY(1);
        return (y0 + y1) / 2.0f;
    }

    /**
     * 回到前台之后，视频重连
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.runInForeground();
            // The first resume follows prepareAsync from initView(Bundle), so only later resumes
            // reload the stream after returning from background.
            if (!isFirstOnResume && !TextUtils.isEmpty(mDataSource)) {
                mVideoView.reload(mDataSource, false);
            }
        }

        isFirstOnResume = false;
    }

    /**
     * Builds the chat identity and registers it. RegistPreImpl reports back through registSucess
     * or registFail, and registFail calls this again for a retry.
     */
    private void registEM() {
        RegistPreImpl registPre = new RegistPreImpl(this);

        if (userId <= 1) {


            // Guests use "T" followed by the value from SystemUtils.getIMEI() with colons removed,
            // as both id and name.
            currentHxId = "T" + (SystemUtils.getIMEI().replaceAll(":", ""));
            currentHxName = "T" + (SystemUtils.getIMEI().replaceAll(":", ""));
        } else {
            // A logged-in user 42 gets "42_" plus the same device value as id, with the account's
            // username as the display name.
            currentHxId = userId + "_" + (SystemUtils.getIMEI().replaceAll(":", ""));
            currentHxName = userInfo.username;
        }

        registPre.registToHx(currentHxId, currentHxName);
    }

    private List<String> memberList;

    /**
     * Replaces the online count with the chat room member count. Called after joining and whenever
     * a member joins.
     */
    private void refreshCurrentNum() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                EMChatRoom room = null;

                try {
                    // This is a blocking fetch from the server, so it runs off the main thread. On
                    // failure room stays null and the count shown is left unchanged.
                    room = EMClient.getInstance().chatroomManager().fetchChatRoomFromServer(datasBean.getChatRoomId(), true);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                if (room != null) {
                    final List<String> members = room.getMemberList();
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The count is written on the main thread because room callbacks and
                            // this fetch run off it. Whichever update comes last, this one or the
                            // 30-second poll, sets the visible number.
                            memberList = members;
                            tvNum.setText(memberList.size() + "人在线");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 退出聊天室
     */
    private void exitRoom() {
        // Undoes joinChatRoom: resets the retry count, leaves the room and detaches both
        // listeners. It runs on destroy and before logging in again after a login.
        joinRetryCount = 0;
        EMClient.getInstance().chatroomManager().leaveChatRoom(datasBean.getChatRoomId());
        EMClient.getInstance().chatroomManager().removeChatRoomChangeListener(roomChangeListener);
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key releases the player before the default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.videoPlayEnd();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 显示直播结束界面
     */
    private void liveEnd() {
        // The flag makes showMyDialog skip the reconnect dialog once the live is over. Setting
        // status "3" switches later shares to replay wording.
        isLiveEnd = true;
        rlEnd.setVisibility(View.VISIBLE);
        datasBean.setLiveStatus("3");
        String chatRoomOwnerURL = datasBean.getChatRoomOwnerURL();
        if (!TextUtils.isEmpty(chatRoomOwnerURL)) {
            // With an owner avatar the background is a blurred copy and the head is a circle crop.
            // Without one, a bundled drawable is blurred as the background.
            Glide.with(this)
                    .load(chatRoomOwnerURL)
                    .asBitmap()
                    .transform(new GlidFastBlur(this, 13))
                    .into(ivBg);
            Glide.with(this)
                    .load(chatRoomOwnerURL)
                    .transform(new CircleTransform(this))
                    .into(ivHead2);
        } else {
            Glide.with(this)
                    .load(R.drawable.common_sodacat6_0)
                    .asBitmap()
                    .transform(new GlidFastBlur(this, 13))
                    .into(ivBg);
        }
        tvName2.setText(datasBean.getChatRoomOwnerName());
        tvStatue.setText("直播结束");
        llContainer.setVisibility(View.VISIBLE);
        // The end screen keeps the last online count shown in the header.
        tvNum2.setText(tvNum.getText().toString());
    }

    /**
     * The first call builds the adapter and puts one placeholder text message addressed to the
     * room at the top. Later calls only refresh. Each call scrolls toward the newest entry.
     */
    private void notifyMessageChange() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            messages.add(EMMessage.createTxtSendMessage("zhibotishi", datasBean.getChatRoomId()));
            adapter = new MessageAdapter3(messages, datasBean.getId(), datasBean.getChatRoomOwnerId(), this);
            lvMessages.setAdapter(adapter);
        }
        lvMessages.smoothScrollToPosition(messages.size());
    }

    /**
     * 处理禁言消息
     *
     * @param em
     */
    public void showMatchEvent(EMMessage em) {
        int MatchEventId;
        try {
            // Event id comes from the attr1 attribute. A message without it throws
            // HyphenateException, which is caught below, so the message is still listed but
            // triggers nothing.
            MatchEventId = Integer.parseInt(em.getStringAttribute("attr1"));
            EMTextMessageBody body = (EMTextMessageBody) em.getBody();
            // Event 10 applies only when the body text starts with this user's whole id.
            String text = body.getMessage().toString();
            String idText = userId + "";
            // The id must be followed by the end of the text or by a non-digit. For user 12, "12
            // muted" matches, but "123 muted" does not, even though it starts with "12".
            if (MatchEventId == 10 && text.startsWith(idText) && (text.length() == idText.length()
                    || !Character.isDigit(text.charAt(idText.length())))) {
                jinyan();
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

    }


    //释放播放器
    private void videoPlayEnd() {
        // Releases the player and QoS thread and nulls them so later callbacks and onDestroy skip
        // them, then closes the screen.
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }

        if (mQosThread != null) {
            mQosThread.stopThread();
            mQosThread = null;
        }

        finish();
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing this flag stops a command message that arrives during teardown from building
        // the end screen.
        onAttachedToWindowisAttached = false;

        // The back button and the end screen's confirm finish without videoPlayEnd(), so the
        // player is released here too.
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }

        if (adapter != null) {
            adapter = null;
        }
        // Removing queued polls and nulling the handler ends the 30-second loop, because the poll
        // callback checks the handler for null before rescheduling.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Leaves the room and removes the listeners so chat callbacks stop reaching this finished
        // activity.
        exitRoom();
    }

    /**
     * 最小化之后,停止视频的显示，音频仍旧可以播放
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.runInBackground(false);
        }
    }


    private void showMyDialog(String titile,
                              String texPostive,
                              String textNegative,
                              DialogInterface.OnClickListener listenerPostive,
                              final DialogInterface.OnClickListener listener) {
        // One builder is reused. The dialog is created only while alertDialog is null, so a new
        // title and new listeners take effect only after dismissMyDialog has cleared the previous
        // dialog.
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(titile);
        builder.setPositiveButton(texPostive, listenerPostive);
        builder.setNegativeButton(textNegative, listener);
        if (alertDialog != null) {
            alertDialog.setCancelable(false);
        }
        if (alertDialog == null) {
            alertDialog = builder.create();
        }
        if (alertDialog != null) {
            // Skips showing if the dialog is already up, if the live has ended or if the activity
            // is finishing.
            if (!alertDialog.isShowing() && !isLiveEnd && !isFinishing()) {
                alertDialog.show();
            }

        }
    }


    private void dismissMyDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 comes from the comment button's login route. On success the user is
        // re-read and the chat session is torn down and registered again under the new identity,
        // which leads back through registSucess to a new room join.
        if (requestCode == REQUESTCODE_LOGIN && resultCode == RESULT_OK) {
            userId = UserInfo.get(mActivity).id;
            userInfo = UserInfo.get(mActivity);
            exitRoom();
            EMClient.getInstance().logout(true);
            registEM();
        }
    }

    /**
     * Must equal the request code passed with the login route in onClick.
     */
    public static final int REQUESTCODE_LOGIN = 101;
    /**
     * Set only by liveEnd and read by showMyDialog to suppress the reconnect dialog after the end.
     */
    private boolean isLiveEnd = false;

    private EMChatRoomChangeListener roomChangeListener = new EMChatRoomChangeListener() {
        @Override
        public void onChatRoomDestroyed(String roomId, String roomName) {
            if (roomId.equals(roomId)) {
                finish();
            }
        }

        @Override
        public void onMemberJoined(String roomId, String participant) {
           // Room callbacks arrive off the main thread. refreshCurrentNum is posted to the main
           // thread and then fetches the member list on its own thread.
           ThreadUtils.runOnMainThread(new Runnable() {
               @Override
               public void run() {
                   Log.e(TAG, "有人加进来啦");
                   refreshCurrentNum();//人数发生了变化
               }
           });

        }

        @Override
        public void onMemberExited(String roomId, String roomName, String participant) {
        }

        @Override
        public void onRemovedFromChatRoom(String s, String s1, String s2) {

        }
    };
    /**
     * True until onDestroy. It gates the end screen in onCmdMessageReceived.
     */
    private boolean onAttachedToWindowisAttached = true;
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            // Each received message is checked for a mute event and then added to the list, and
            // the list is refreshed once per message, on the main thread.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "收到了文本消息");
                    for (int j = 0; j < messages.size(); j++) {
                        final EMMessage em = messages.get(j);
                        showMatchEvent(em);
                        //收到消息
                        PullLiveActivity.this.messages.add(em);
                        notifyMessageChange();


                    }
                }
            });

        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // Any command message is treated as the end of the live: the time elapsed since the
            // start is shown and the end screen is built.
            EMMessage message = messages.get(0);
            EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (PullLiveActivity.this.datasBean != null) {
                        // The start time is parsed as milliseconds. The difference from now is
                        // formatted by DateUtils for the duration label.
                        long l = System.currentTimeMillis() - Long.parseLong(datasBean.getLiveStartTime());
                        String datePoorTwo = DateUtils.getDatePoorTwo(l);
                        tvHowlong.setText("时长: " + datePoorTwo);
                    }
                   if (onAttachedToWindowisAttached) {
                       liveEnd();
                    }
                }
            });
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

    };


    /**
     * Horizontal strip of viewer avatars, one per entry in currentVistorBeanData. Its count
     * follows the list as the last poll filled it.
     */
    private class MyHeadAdapter extends RecyclerView.Adapter<HeadHolder> {
        @Override
        public HeadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(PullLiveActivity.this);
            // Each item is a plain ImageView, 30 dp square, with a 7 dp left margin that spaces
            // the avatars apart.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(Tcore.dip2px(30), Tcore.dip2px(30));
            layoutParams.setMargins(Tcore.dip2px(7),0,0,0);
            imageView.setLayoutParams(layoutParams);
            return new HeadHolder(imageView);
        }

        @Override
        public void onBindViewHolder(HeadHolder holder, int position) {
            // Empty avatar URLs fall back to a bundled drawable, and both paths crop the image to
            // a circle.
            if (!TextUtils.isEmpty(currentVistorBeanData.get(position).headimgurl)) {
                Glide.with(PullLiveActivity.this)
                        .load(currentVistorBeanData.get(position).headimgurl)
                        .transform(new CircleTransform(PullLiveActivity.this))
                        .into(holder.imageView);

            } else {
                Glide.with(PullLiveActivity.this)
                        .load(R.drawable.common_sodacat6_0)
                        .transform(new CircleTransform(PullLiveActivity.this))
                        .into(holder.imageView);

            }
        }

        @Override
        public int getItemCount() {
            return currentVistorBeanData.size();
        }
    }

    /**
     * The item view is the ImageView itself, so the holder just keeps it cast for binding.
     */
    private class HeadHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public HeadHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }

}
