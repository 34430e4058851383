/*
 * Builds a live-broadcast overlay by inflating one layout into this RelativeLayout and switching
 * it between a portrait state and a landscape state, where the top and bottom bars, input row,
 * share button and danmaku surface appear. Clicks on the wired views are passed on unchanged to
 * one MyPushControllerLisntener, so the host decides what each button does. The host also pushes
 * in match info, scores, viewer counts and rating data. Danmaku come from the DanmakuContext
 * factory and are timed against the DanmakuView clock. The isLandscape flag, set by
 * changeHorizontal and changeVertical, decides which views the show/hide toggles touch.
 */
package com.zaltefen.springrain.ui.widget.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.b_common.utils.BitmapUtils;
import com.example.b_common.utils.ConstantUtils;
import com.example.live_library.domain.MyliveScoreResponse;
import com.example.live_library.ui.adapter.HotWordAdapter;
import com.example.live_library.ui.widget.CameraHintView;
import com.example.live_library.ui.widget.MTimerProgressView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.app.Tcore;
import com.drarevo.widget.StarLayout;

import java.util.ArrayList;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class MyPushController extends RelativeLayout implements View.OnClickListener {
    /**
     * True only after changeHorizontal and false after changeVertical, which _init also calls.
     * setVisibleGreyControlButtons and addDiDanmaku do nothing while it is false.
     */
    private boolean isLandscape = false;
    private CameraHintView cameraHintView;
    private RelativeLayout rl_wai;
    private ImageButton iv_corss_screen_inputnews_btn;
    private ImageButton iv_choose_danmucolor;
    private ImageButton ib_changelivestate;
    private ImageButton ib_input_data;
    public EditText et_cross_input;
    private ImageView iv_corss_screen_fanhui;
    private TextView tv_send;
    private TextView tv_corss_screen_zhongjian;
    private RelativeLayout rl_corss_screen_shangdi;
    private RelativeLayout rl_corss_screen_xiadi;
    private TextView tv_corss_screen_zaixianrenshu;
    private ImageView iv_dan;
    private ImageView iv_corss_screen_1;
    private ImageView iv_corss_screen_2;
    public MTimerProgressView mTimerProgressView;
    private ImageButton iv_corss_screen_shuping;
    private RelativeLayout rl_controller;
    private TextView tv_corss_screen_score;
    private TextView tv_corss_screen_left_duiwu1;
    private TextView tv_corss_screen_left_duiwu2;
    private ImageButton iv_corss_screen_fenxiang;
    private ImageButton ib_comment;
    private LinearLayout ll_cross_input_container;
    public DanmakuView danmakuView;
    /**
     * Pixel height of the default display, read once in _init and not refreshed on rotation.
     * addDiDanmaku slides the tip text to minus this value.
     */
    private int screenHeight;
    private DanmakuContext danmakuContext;
    private ImageView iv_dousatishi;
    private RelativeLayout rl_matchEvent_tip;
    private TextView tv_sadatishi;
    private RelativeLayout rl_cross_rootview;
    private TextView tv_liveinfo;
    private ImageButton iv_cutoff;
    private MyPushControllerLisntener myPushControllerListener;
    /**
     * Set by hideIbinputData. While true, setVisibleGreyControlButtons leaves ib_input_data as it
     * is instead of following the toggle.
     */
    private boolean isHideDatainput;
    private ImageView iv_match_start_tip;
    private TextView tv_match_start_tip;
    private RelativeLayout rl_livemark_rootview;
    private View view_line2;
    /**
     * Starts false and becomes true once addDanmuKuSystem gets past its early returns.
     * addSystemDanmu posts its notice only while this is still false.
     */
    private boolean isFirstHengping;
    private ProgressBar pb;
    private TextView tv_current_mark;
    private HotWordAdapter hotWordAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recycler_hotwords;
    private TextView tv_mark_num;
    private TextView tv_my_mark;
    /**
     * Star count from the rating bar, starting at 2. The star callback and setLiveScoreView both
     * update it.
     */
    private int currentLiveGrade = 2;
    /**
     * Id of the chosen score entry. It stays -1 until a star change finds an entry or
     * setLiveScoreView matches the current score id.
     */
    private int currentLiveScoreId = -1;
    private TextView tv_commit_mark;
    private TextView tv_hotword;
    private StarLayout ratingBar;
    /**
     * Kept from setLiveScoreView so star changes can look up the matching entry. While it is null,
     * star changes only update currentLiveGrade.
     */
    private MyliveScoreResponse myliveScoreResponse;
    private RelativeLayout rl_matchinfo_container;

    public int getCurrentLiveScoreId() {
        return currentLiveScoreId;
    }

    /**
     * Host callback. onClick receives every click wired in _init, plus taps on the root view once
     * setShowCamearToucheHelper(false) has run.
     */
    public interface MyPushControllerLisntener {
        public void onClick(View view);

        public void sendChatMessage(String msg);
    }

    public void setMyPushControllerListener(MyPushControllerLisntener myPushControllerListener) {
        this.myPushControllerListener = myPushControllerListener;
    }

    /**
     * Called by showHeadAndBottom in landscape so the host can hide or show its status bar along
     * with the top and bottom bars.
     */
    public interface InterShowStatusbar {
        public void hide();

        public void setVisible();
    }

    private InterShowStatusbar interShowStatusbar;
    /**
     * Set by hideMatchInfoContainerAndPlace and never cleared in this class. While true,
     * changeHorizontal and setVisibleGreyControlButtons keep tv_corss_screen_zhongjian hidden.
     */
    private boolean isFlowTypeThreeFourHide;

    public MyPushController(Context context) {
        this(context, null);
    }

    public MyPushController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * The two shorter constructors chain here with null attrs and style 0. The context is stored
     * before _init because _init inflates the layout with it.
     */
    public MyPushController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        _init();
    }


    private Context context;

    /**
     * Inflates the layout without a parent, binds every view, wires the click targets to this,
     * adds the inflated tree as a child, and then calls changeVertical so each instance starts in
     * portrait.
     */
    private void _init() {
        View pullLiveView = View.inflate(context, R.layout.live_layout_cross_screen, null);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The height is taken from the default display, not from this view, so the slide distance
        // does not depend on the overlay's own size.
        screenHeight = wm.getDefaultDisplay().getHeight();
        cameraHintView = (CameraHintView) pullLiveView.findViewById(R.id.cameraHintView);
        tv_sadatishi = (TextView) pullLiveView.findViewById(R.id.tv_sadatishi);
        rl_cross_rootview = (RelativeLayout) pullLiveView.findViewById(R.id.rl_cross_rootview);
        rl_matchEvent_tip = (RelativeLayout) pullLiveView.findViewById(R.id.rl_matchEvent_tip);
        rl_matchinfo_container = (RelativeLayout) pullLiveView.findViewById(R.id.rl_matchinfo_container);

        pb = (ProgressBar) pullLiveView.findViewById(R.id.pb);
        view_line2 = pullLiveView.findViewById(R.id.view_line2);
        rl_livemark_rootview = (RelativeLayout) pullLiveView.findViewById(R.id.rl_livemark_rootview);
        recycler_hotwords = (RecyclerView) pullLiveView.findViewById(R.id.recycler_hotwords);
        tv_current_mark = (TextView) pullLiveView.findViewById(R.id.tv_current_mark);
        tv_mark_num = (TextView) pullLiveView.findViewById(R.id.tv_mark_num);
        tv_my_mark = (TextView) pullLiveView.findViewById(R.id.tv_my_mark);
        tv_match_start_tip = (TextView) pullLiveView.findViewById(R.id.tv_match_start_tip);
        tv_hotword = (TextView) pullLiveView.findViewById(R.id.tv_hotword);
        tv_commit_mark = (TextView) pullLiveView.findViewById(R.id.tv_commit_mark);
        ratingBar = (StarLayout) pullLiveView.findViewById(R.id.ratingBar);
        // The callback receives the new star count and reads getDatas at index count minus one.
        // For example, 3 stars reads the third entry, stores its id and shows its score and
        // description. The list must hold at least that many entries, ordered by star count.
        ratingBar.setOnChangeListener(new StarLayout.OnChangeListener() {
            @Override
            public void change(int count) {
                currentLiveGrade = count;
                if (myliveScoreResponse != null) {
                    MyliveScoreResponse.Datas datas = myliveScoreResponse.getDatas().get(currentLiveGrade - 1);
                    currentLiveScoreId = datas.getId();
                    tv_my_mark.setText(datas.getScore() + "分 " + datas.getScoreDesc());
                }

            }
        });
        mTimerProgressView = (MTimerProgressView) pullLiveView.findViewById(R.id.jindutiao);
        tv_corss_screen_zaixianrenshu = (TextView) pullLiveView.findViewById(R.id.tv_corss_screen_zaixianrenshu);
        tv_send = (TextView) pullLiveView.findViewById(R.id.tv_send);
        et_cross_input = (EditText) pullLiveView.findViewById(R.id.et_cross_input);
        iv_corss_screen_fanhui = (ImageView) pullLiveView.findViewById(R.id.iv_corss_screen_fanhui);
        tv_liveinfo = (TextView) pullLiveView.findViewById(R.id.tv_liveinfo);
        tv_liveinfo.setVisibility(VISIBLE);
        iv_corss_screen_inputnews_btn = (ImageButton) pullLiveView.findViewById(R.id.iv_corss_screen_inputnews_btn);
        iv_choose_danmucolor = (ImageButton) pullLiveView.findViewById(R.id.iv_choose_danmucolor);
        ib_changelivestate = (ImageButton) pullLiveView.findViewById(R.id.ib_changelivestate);
        iv_cutoff = (ImageButton) pullLiveView.findViewById(R.id.iv_cutoff);
        ib_comment = (ImageButton) pullLiveView.findViewById(R.id.ib_comment);
        ib_input_data = (ImageButton) pullLiveView.findViewById(R.id.ib_input_data);
        rl_controller = (RelativeLayout) pullLiveView.findViewById(R.id.rl_controller);
        ll_cross_input_container = (LinearLayout) pullLiveView.findViewById(R.id.ll_cross_input_container);
        iv_corss_screen_fenxiang = (ImageButton) pullLiveView.findViewById(R.id.iv_corss_screen_fenxiang);
        danmakuView = (DanmakuView) pullLiveView.findViewById(R.id.danmaku_view);
        iv_dousatishi = (ImageView) pullLiveView.findViewById(R.id.iv_dousatishi);
        iv_match_start_tip = (ImageView) pullLiveView.findViewById(R.id.iv_match_start_tip);
        tv_sadatishi = (TextView) pullLiveView.findViewById(R.id.tv_sadatishi);
        // Must run after danmaku_view is bound, because initMidDanmu calls into danmakuView
        // straight away.
        initMidDanmu();
        rl_wai = (RelativeLayout) pullLiveView.findViewById(R.id.rl_wai);
        rl_corss_screen_xiadi = (RelativeLayout) pullLiveView.findViewById(R.id.rl_corss_screen_xiadi);
        rl_corss_screen_shangdi = (RelativeLayout) pullLiveView.findViewById(R.id.rl_corss_screen_shangdi);
        iv_corss_screen_shuping = (ImageButton) pullLiveView.findViewById(R.id.iv_corss_screen_shuping);
        iv_dan = (ImageButton) pullLiveView.findViewById(R.id.iv_corss_screen_danmu);
        iv_corss_screen_1 = (ImageView) pullLiveView.findViewById(R.id.iv_corss_screen_1);
        tv_corss_screen_left_duiwu1 = (TextView) pullLiveView.findViewById(R.id.tv_corss_screen_left_duiwu1);
        iv_corss_screen_2 = (ImageView) pullLiveView.findViewById(R.id.iv_corss_screen_2);
        tv_corss_screen_left_duiwu2 = (TextView) pullLiveView.findViewById(R.id.tv_corss_screen_left_duiwu2);
        tv_corss_screen_score = (TextView) pullLiveView.findViewById(R.id.tv_corss_screen_score);
        tv_corss_screen_zhongjian = (TextView) pullLiveView.findViewById(R.id.tv_corss_screen_zhongjian);

        iv_corss_screen_fanhui.setOnClickListener(this);

        tv_send.setOnClickListener(this);
        tv_hotword.setOnClickListener(this);
        iv_corss_screen_inputnews_btn.setOnClickListener(this);
        iv_choose_danmucolor.setOnClickListener(this);

        ib_changelivestate.setOnClickListener(this);
        iv_cutoff.setOnClickListener(this);
        ib_input_data.setOnClickListener(this);
        iv_corss_screen_fenxiang.setOnClickListener(this);
        iv_corss_screen_shuping.setOnClickListener(this);

        ib_comment.setOnClickListener(this);
        iv_dan.setOnClickListener(this);
        tv_commit_mark.setOnClickListener(this);
        // The inflated tree becomes this layout's child. changeVertical then hides the
        // landscape-only views before the first draw.
        addView(pullLiveView);
        changeVertical();
    }

    /**
     * Prepares the DanmakuView with an empty parser and a fresh context. The prepared callback
     * starts playback, so only items pushed later through addDanmaku are shown, scrolling from the
     * moment they are added.
     */
    private void initMidDanmu() {
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer danmakuTimer) {

            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku baseDanmaku) {

            }

            @Override
            public void prepared() {
                danmakuView.start();
            }
        });
        // The add methods return early while this is null, so it must be created before any
        // danmaku is pushed.
        danmakuContext = DanmakuContext.create();
        danmakuView.prepare(parser, danmakuContext);
        danmakuView.enableDanmakuDrawingCache(true);

    }

    /**
     * The parser returns an empty Danmakus, so the view starts with nothing queued.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    /**
     * With no listener set, clicks are ignored.
     */
    @Override
    public void onClick(View view) {
        if (myPushControllerListener != null) {
            myPushControllerListener.onClick(view);
        }
    }


    /**
     * Toggles on the top bar's visibility. When the top bar is visible, it hides the rating panel,
     * the top bar, the grey buttons and, in landscape only, the bottom bar and the status bar.
     * Otherwise it shows both bars and the grey buttons. The rating panel is not brought back on
     * the show path.
     */
    public void showHeadAndBottom() {

        if (rl_corss_screen_shangdi.getVisibility() == VISIBLE) {
            if (rl_livemark_rootview.getVisibility() == VISIBLE) {
                rl_livemark_rootview.setVisibility(INVISIBLE);
            }

            rl_corss_screen_shangdi.setVisibility(INVISIBLE);
            // In portrait the bottom bar stays visible while the top bar is hidden.
            if (isLandscape) {
                rl_corss_screen_xiadi.setVisibility(INVISIBLE);

            }
            setVisibleGreyControlButtons(false);
            if (isLandscape) {
                // interShowStatusbar is called without a null check, so setOnInterShowStatusbar
                // must run before this toggle is used in landscape.
                interShowStatusbar.hide();
            }
        } else {
            rl_corss_screen_shangdi.setVisibility(VISIBLE);
            rl_corss_screen_xiadi.setVisibility(VISIBLE);
            setVisibleGreyControlButtons(true);
            if (isLandscape) {
                interShowStatusbar.setVisible();
            }
        }
    }

    /**
     * Only acts in landscape. In portrait, none of these buttons change.
     */
    private void setVisibleGreyControlButtons(boolean isVisible) {
        if (isLandscape) {
            iv_choose_danmucolor.setVisibility(isVisible ? VISIBLE : INVISIBLE);
            iv_corss_screen_inputnews_btn.setVisibility(isVisible ? VISIBLE : INVISIBLE);
            ib_changelivestate.setVisibility(isVisible ? VISIBLE : INVISIBLE);
            iv_cutoff.setVisibility(isVisible ? VISIBLE : INVISIBLE);

            rl_matchinfo_container.getVisibility();

            // The centre label stays hidden, whatever isVisible is, when its trimmed text is empty
            // or the flag is set. For example, a stadium name of "  " trims to "" and the label
            // stays invisible.
            if (TextUtils.isEmpty(tv_corss_screen_zhongjian.getText().toString().trim()) || isFlowTypeThreeFourHide) {
                tv_corss_screen_zhongjian.setVisibility(INVISIBLE);
            } else {
                tv_corss_screen_zhongjian.setVisibility(isVisible ? VISIBLE : INVISIBLE);
            }

            if (!isHideDatainput) {
                ib_input_data.setVisibility(isVisible ? VISIBLE : INVISIBLE);
            }
        }
    }

    /**
     * Does not touch the bottom bar or ib_comment; their state carries over from earlier calls.
     */
    public void changeHorizontal() {
        isLandscape = true;
        rl_wai.setVisibility(VISIBLE);
        iv_corss_screen_fanhui.setVisibility(VISIBLE);
        rl_corss_screen_shangdi.setVisibility(VISIBLE);
        // Uses the same empty-or-flag rule as setVisibleGreyControlButtons, so a blank or flagged
        // centre label is not shown on rotation.
        if (!TextUtils.isEmpty(tv_corss_screen_zhongjian.getText().toString().trim()) && !isFlowTypeThreeFourHide) {
            tv_corss_screen_zhongjian.setVisibility(VISIBLE);
        }
        iv_dan.setVisibility(VISIBLE);
        rl_controller.setVisibility(VISIBLE);
        ll_cross_input_container.setVisibility(VISIBLE);
        iv_corss_screen_fenxiang.setVisibility(VISIBLE);
        iv_corss_screen_shuping.setImageResource(R.drawable.player_state_full_quit);
        if (danmakuView != null) {
            danmakuView.setVisibility(VISIBLE);
        }
        tv_send.setVisibility(VISIBLE);

        // The DanmakuView is resumed only if it was prepared and then paused. After
        // releaseDanmuView the field is null and this step is skipped.
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    /**
     * Posts the fixed platform-rules notice in red. The isFirstHengping guard stops it from
     * repeating once a system danmaku has been added.
     */
    public void addSystemDanmu() {
        if (!isFirstHengping) {
            String content = "请大家在直播互动中遵守平台规则，请勿谈论涉及政治 暴恐 时政等有关内容，如有违规，平台将会封号处理，感谢大家的支持与配合";
            addDanmuKuSystem(content, Color.parseColor("#DF3939"));
        }
    }

    /**
     * Hides the landscape-only views. GONE removes a view from layout; INVISIBLE keeps its space.
     */
    public void changeVertical() {
        isLandscape = false;
        rl_wai.setVisibility(GONE);
        iv_corss_screen_fanhui.setVisibility(GONE);
        ll_cross_input_container.setVisibility(INVISIBLE);
        rl_corss_screen_shangdi.setVisibility(GONE);
        tv_corss_screen_zhongjian.setVisibility(GONE);
        iv_dan.setVisibility(GONE);
        iv_corss_screen_fenxiang.setVisibility(GONE);
        rl_controller.setVisibility(GONE);
        iv_corss_screen_shuping.setImageResource(R.drawable.player_state_fullscreen);
        if (danmakuView != null) {
            danmakuView.setVisibility(GONE);
        }
        ib_comment.setVisibility(INVISIBLE);
        tv_send.setVisibility(INVISIBLE);
        rl_livemark_rootview.setVisibility(INVISIBLE);
        rl_matchEvent_tip.setVisibility(INVISIBLE);
        // Resets the viewer-count text to a fixed live-status label. setTvCorssScreenZaixianText
        // compares against whatever text is shown.
        tv_corss_screen_zaixianrenshu.setText("正在直播");
        // The top bar was set GONE above, so this branch runs on every call and both bars end up
        // visible. The grey-button step and the status-bar step do nothing, because isLandscape is
        // already false.
        if (rl_corss_screen_shangdi.getVisibility() != VISIBLE) {
            rl_corss_screen_shangdi.setVisibility(VISIBLE);
            rl_corss_screen_xiadi.setVisibility(VISIBLE);
            setVisibleGreyControlButtons(true);
            if (isLandscape) {
                interShowStatusbar.setVisible();
            }
        }
    }

    public void setIbchangelivestateImage(int res) {
        ib_changelivestate.setImageResource(res);
    }

    public void setRlcontrollerVisible(boolean visible) {
        rl_controller.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setIbcommentVisible(boolean visible) {
        ib_comment.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Text is set only when it differs, which avoids a redundant setText. TextUtils.equals treats
     * two nulls as equal.
     */
    public void setTvCorssScreenZaixianText(String realNum) {
        if (!TextUtils.equals(realNum, tv_corss_screen_zaixianrenshu.getText())) {
            tv_corss_screen_zaixianrenshu.setText(realNum);
        }
    }

    /**
     * Shows the start tip and gives the input button an operate background. hideMatchStartTip
     * reverses both.
     */
    public void showMatchStartTip() {
        iv_match_start_tip.setVisibility(VISIBLE);
        tv_match_start_tip.setVisibility(VISIBLE);
        iv_corss_screen_inputnews_btn.setBackgroundResource(R.drawable.live_bg_operate_button);
    }

    public void hideMatchStartTip() {
        iv_match_start_tip.setVisibility(INVISIBLE);
        tv_match_start_tip.setVisibility(INVISIBLE);
        // Resets to a transparent color rather than removing the background, undoing
        // showMatchStartTip.
        iv_corss_screen_inputnews_btn.setBackgroundColor(Tcore.getColor(R.color.transparent));
    }

    /**
     * Maps a match-flow event to one tip text. Status 3 gives start texts, 4 gives end texts, 5
     * gives full-time and 6 gives teams and score. Within 3 and 4, flowType 2 and 3 pick the
     * extra-time and penalty texts. Otherwise qiushu 2 names halves and any other value numbers
     * periods. For example, status 3, flowType 1, qiushu 4, currentFlowId 2 gives "第2节开始". Any
     * other status, or an unmatched flow id, posts nothing.
     */
    public void showMatchTip(int status, int flowType, int currentFlowId, int qiushu) {
        switch (status) {
            case 3:
                if (flowType == 2) {
                    if (currentFlowId == 1) {
                        addDiDanmaku("加时赛上半场开始");
                    } else if (currentFlowId == 2) {
                        addDiDanmaku("加时赛下半场开始");
                    }
                } else if (flowType == 3) {
                    addDiDanmaku("互罚点球开始");
                } else {
                    if (qiushu == 2) {
                        //两节
                        if (currentFlowId == 1) {
                            addDiDanmaku("上半场开始");
                        } else if (currentFlowId == 2) {
                            addDiDanmaku("下半场开始");
                        }
                    } else {
                        addDiDanmaku("第" + currentFlowId + "节开始");
                    }

                }
                break;
            case 4:
                if (flowType == 2) {
                    if (currentFlowId == 1) {
                        addDiDanmaku("加时赛中场休息");
                    } else if (currentFlowId == 2) {
                        addDiDanmaku("加时赛结束");
                    }
                } else if (flowType == 3) {
                    addDiDanmaku("互罚点球结束");
                } else {
                    if (qiushu == 2) {
                        //两节
                        if (currentFlowId == 1) {
                            addDiDanmaku("上半场结束");
                        } else if (currentFlowId == 2) {
                            addDiDanmaku("下半场结束");
                        }
                    } else {
                        addDiDanmaku("第" + currentFlowId + "节结束");
                    }
                }
                break;
            case 5:
                addDiDanmaku("全场比赛结束");
                break;
            case 6:
                // Built from the texts currently shown, so initMatchInfo and setSoccor should run
                // first. Names A and B with score "2 - 1" give "AVSB     2 - 1".
                String zhu = tv_corss_screen_left_duiwu1.getText() + "VS" + tv_corss_screen_left_duiwu2.getText();
                String squ = "     " + tv_corss_screen_score.getText();
                addDiDanmaku(zhu + squ);
                break;
        }
    }


    /**
     * Landscape only. Hides the bottom bar, shows the tip container with the text, and slides the
     * text left from 0 to minus screenHeight over 10 seconds, hiding the container at the end. The
     * bottom bar is not restored here.
     */
    public void addDiDanmaku(String content) {
        if (isLandscape) {
            rl_corss_screen_xiadi.setVisibility(INVISIBLE);

            rl_matchEvent_tip.setVisibility(VISIBLE);
            tv_sadatishi.setText(content);
            // clearAllAnimations is static, so it stops every running nineoldandroids
            // ValueAnimator, not only an earlier tip slide.
            if (ValueAnimator.getCurrentAnimationsCount() > 0) {
                ValueAnimator.clearAllAnimations();
            }
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, -screenHeight);
            valueAnimator.setTarget(tv_sadatishi);
            valueAnimator.setDuration(10000).start();
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    tv_sadatishi.setTranslationX(animatedValue);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    rl_matchEvent_tip.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    public void hideMatchInfoContainer() {
        rl_matchinfo_container.setVisibility(INVISIBLE);
    }

    /**
     * Unlike hideMatchInfoContainer, this also sets the sticky flag, so later rotations and
     * toggles keep the centre label hidden.
     */
    public void hideMatchInfoContainerAndPlace() {
        rl_matchinfo_container.setVisibility(INVISIBLE);
        isFlowTypeThreeFourHide = true;
        tv_corss_screen_zhongjian.setVisibility(INVISIBLE);
    }

    public void showController() {

        rl_controller.setVisibility(VISIBLE);
    }

    public void hideController() {

        rl_controller.setVisibility(INVISIBLE);
    }

    /**
     * true shows the close-danmaku icon and false shows the open one, so the icon offers the
     * opposite action.
     */
    public void setivDanRes(boolean danmkuOpenOrClose) {
        if (danmkuOpenOrClose) {
            iv_dan.setImageResource(R.drawable.live_ic_closedanmu);
        } else {
            iv_dan.setImageResource(R.drawable.live_ic_opendanmu);
        }
    }

    /**
     * Scrolls one item right to left for 10 seconds, with padding 5 and text size 18 passed
     * through Tcore.dip2px. When zudio equals zhuboNickName, text and border both take
     * zhuboDanmuColor. Otherwise the text takes danmuColor and a border is added only when
     * borderSys is true. zudio must not be null, because equals is called on it.
     */
    public void addDanmuKu(String danmuContent, boolean borderSys, String zudio, int zhuboDanmuColor,
        String zhuboNickName, int danmuColor) {
        if (danmakuContext == null || danmakuView == null) {
            return;
        }
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }
        danmaku.text = danmuContent;
        danmaku.setDuration(new Duration(10000));
        danmaku.padding = 5;
        danmaku.textSize = Tcore.dip2px(18);

        if (zudio.equals(zhuboNickName)) {

            danmaku.textColor = zhuboDanmuColor;
            danmaku.borderColor = zhuboDanmuColor;
        } else {
            danmaku.textColor = danmuColor;
            if (borderSys) {
                danmaku.borderColor = danmuColor;
            }
        }
        // Stamping the view's current time makes the item enter immediately rather than at an
        // earlier or later point on the danmaku clock.
        danmaku.setTime(danmakuView.getCurrentTime());
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Colour priority is system, then host, then user. A system item gets systemDanmuColor and
     * never a border. The other two get a border in their own colour only when borderSys is true.
     */
    public void addDanmuKuNozhubo(String danmuContent, boolean systemOrUser, boolean borderSys, boolean zhuboOrUser,
        int danmuColor, int zhuboDanmuColor, int systemDanmuColor) {
        if (danmakuContext == null || danmakuView == null) {
            return;
        }
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        LogUtils.d("弹幕", "获取到的弹幕状态" + (danmaku == null) + "弹幕初始化状态" + (danmakuContext.mDanmakuFactory.sLastDisp == null));
        if (danmaku == null) {
            return;
        }
        danmaku.text = danmuContent;
        danmaku.setDuration(new Duration(10000));
        danmaku.padding = 5;
        danmaku.textSize = Tcore.dip2px(18);
        if (systemOrUser) {
            danmaku.textColor = systemDanmuColor;
        } else {
            if (zhuboOrUser) {
                danmaku.textColor = zhuboDanmuColor;
                if (borderSys) {
                    danmaku.borderColor = zhuboDanmuColor;
                }

            } else {
                danmaku.textColor = danmuColor;
                if (borderSys) {
                    danmaku.borderColor = danmuColor;
                }
            }
        }
        danmaku.setTime(danmakuView.getCurrentTime());
        danmakuView.addDanmaku(danmaku);
    }


    /**
     * Same timing and size as the other add methods, with a single colour and no border. It sets
     * isFirstHengping only after the item is handed to the view.
     */
    public void addDanmuKuSystem(String danmuContent, int systemDanmuColor) {
        if (danmakuContext == null || danmakuView == null) {
            return;
        }
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        LogUtils.d("弹幕", "获取到的弹幕状态系统" + (danmaku == null) + "弹幕初始化状态" + (danmakuContext.mDanmakuFactory.sLastDisp == null));
        if (danmaku == null) {
            return;
        }
        danmaku.text = danmuContent;
        danmaku.setDuration(new Duration(10000));
        danmaku.padding = 5;
        danmaku.textSize = Tcore.dip2px(18);
        danmaku.textColor = systemDanmuColor;
        danmaku.setTime(danmakuView.getCurrentTime());
        danmakuView.addDanmaku(danmaku);
        isFirstHengping = true;
    }


    /**
     * Swaps ":" for " - ". "2:1" shows "2 - 1", and with kpdSore "4:3" it shows "2 - 1，点球 4 - 3".
     * An empty or null kpdSore shows only the main score. Any exception, such as from a null
     * score, leaves the old text in place.
     */
    public void setSoccor(String score, String kpdSore) {
        try {
            if (TextUtils.isEmpty(kpdSore)) {
                tv_corss_screen_score.setText(score.replace(":", " - "));
            } else {
                tv_corss_screen_score.setText(score.replace(":", " - ") + "，点球 " + kpdSore.replace(":", " - "));

                kpdSore.split(":");
            }
        } catch (Exception e) {

        }
    }

    public CameraHintView getCameraHintView() {
        return cameraHintView;
    }

    public void setHomeBitmap(Bitmap teamBitmapHome) {
        iv_corss_screen_1.setImageBitmap(teamBitmapHome);
    }

    public void setAwayBitmap(Bitmap teamBitmapAway) {
        iv_corss_screen_2.setImageBitmap(teamBitmapAway);
    }

    /**
     * Each team colour gets a "#" prefix and is checked by ConstantUtils.checkColor. A failed
     * check falls back to #d21e1f for home and #134ccc for away. stadName fills the centre label
     * whose emptiness the visibility rules test.
     */
    public void initMatchInfo(LiveDatasBean matchinfo) {
        Bitmap teamBitmapHome = BitmapUtils.getCircleBitmap(80, Color.parseColor(ConstantUtils.checkColor("#" + matchinfo.homeColor) ? "#" + matchinfo.homeColor : "#d21e1f"));
        setHomeBitmap(teamBitmapHome);
        Bitmap teamBitmapAway = BitmapUtils.getCircleBitmap(80, Color.parseColor(ConstantUtils.checkColor("#" + matchinfo.awayColor) ? "#" + matchinfo.awayColor : "#134ccc"));
        setAwayBitmap(teamBitmapAway);

        tv_corss_screen_zhongjian.setText(matchinfo.stadName);
        tv_corss_screen_left_duiwu1.setText(matchinfo.homeName);
        tv_corss_screen_left_duiwu2.setText(matchinfo.awayName);
    }

    public void setRlLivemarkRootview(boolean isShowScore) {
        if (rl_livemark_rootview != null) {
            rl_livemark_rootview.setVisibility(isShowScore ? VISIBLE : INVISIBLE);
        }
    }

    public void showPb(boolean isShowPb) {
        if (pb != null) {
            pb.setVisibility(isShowPb ? VISIBLE : INVISIBLE);
        }

    }

    /**
     * Shows the overall score and the voter count with a "人" suffix, then scans every entry for
     * the id equal to getCurrScoreId. The last match wins. The stars and label change only when an
     * entry matches. Otherwise currentLiveGrade and currentLiveScoreId keep their previous values.
     */
    public void setLiveScoreView(MyliveScoreResponse myliveScoreResponse) {
        this.myliveScoreResponse = myliveScoreResponse;
        MyliveScoreResponse.Obj obj = myliveScoreResponse.getObj();
        tv_current_mark.setText(obj.getLiveScore());
        tv_mark_num.setText(obj.getTotalNum() + "人");
        ArrayList<MyliveScoreResponse.Datas> datas = myliveScoreResponse.getDatas();
        MyliveScoreResponse.Datas myLiveScoreBean = null;
        for (int i = 0; i < datas.size(); i++) {
            MyliveScoreResponse.Datas datas1 = datas.get(i);
            int currScoreId = obj.getCurrScoreId();
            if (currScoreId == datas1.getId()) {
                myLiveScoreBean = datas1;

                currentLiveGrade = datas1.getGrade();
                currentLiveScoreId = datas1.getId();
            }
        }
        if (myLiveScoreBean != null) {
            ratingBar.setmCount(currentLiveGrade);
            tv_my_mark.setText(myLiveScoreBean.getScore() + "分 " + myLiveScoreBean.getScoreDesc());
        }
    }

    /**
     * The field is set to null after release, so the add, resume and visibility methods all skip
     * it through their null checks, and the view cannot be prepared again here.
     */
    public void releaseDanmuView() {
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    public void danmuViewResume() {
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    /**
     * Records the choice so that later grey-button toggles do not show the button again while it
     * is hidden.
     */
    public void hideIbinputData(boolean isHide) {

        ib_input_data.setVisibility(isHide ? INVISIBLE : VISIBLE);
        this.isHideDatainput = isHide;
    }

    /**
     * true shows the camera hint; false routes taps on the root view to the listener. Neither
     * branch undoes the other.
     */
    public void setShowCamearToucheHelper(boolean isShow) {
        if (isShow) {
            cameraHintView.setVisibility(VISIBLE);
        } else {
            rl_cross_rootview.setOnClickListener(this);
        }
    }

    /**
     * The bar is 40 scaled through Tcore.dip2px, placed above view_line2, with mottom as its
     * bottom margin.
     */
    public void setBottomMargin(boolean isShow, int mottom) {

        // A new LayoutParams replaces the bar's params outright, so any rules from the layout file
        // are dropped and only ABOVE view_line2 and the bottom margin remain.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, Tcore.dip2px(40));
        layoutParams.setMargins(0, 0, 0, mottom);
        layoutParams.addRule(RelativeLayout.ABOVE, view_line2.getId());
        rl_corss_screen_xiadi.setLayoutParams(layoutParams);
    }

    /**
     * Must be set before showHeadAndBottom runs in landscape, because that call uses the callback
     * without a null check.
     */
    public void setOnInterShowStatusbar(InterShowStatusbar interShowStatusbar) {
        this.interShowStatusbar = interShowStatusbar;
    }
}
