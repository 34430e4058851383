/*
 * Inflates a live-stream controller layout into this RelativeLayout and gives the host methods to
 * switch between portrait and landscape, show team names, colours and score, add scrolling
 * on-screen comments, slide match-stage tips across the screen, and show and pick a live rating.
 * Clicks on the inflated buttons all come to this view's onClick and are passed on to one listener
 * that the host registers. The isLandscape flag, set by changeHorizontal and changeVertical,
 * decides whether the bar toggle acts on the grey buttons and whether stage tips show at all. The
 * rating state (currentLiveGrade, currentLiveScoreId and the stored response) is written both by
 * the star bar and by setLiveScoreView. Building an instance prepares the comment view and ends in
 * the portrait layout.
 */
package com.example.live_library.ui.widget;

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

import com.example.b_common.domain.MatchInfoBean;
import com.example.b_common.utils.BitmapUtils;
import com.example.b_common.utils.ConstantUtils;
import com.example.live_library.R;
import com.example.live_library.domain.MyliveScoreResponse;
import com.example.live_library.ui.adapter.HotWordAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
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

/**
 * Every child reference comes from the single tree inflated in _init, so no view field is null
 * after construction except danmakuView once releaseDanmuView has run.
 */
public class MyPushControllerView extends RelativeLayout implements View.OnClickListener{
    private Context context;
    public DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    private RelativeLayout rl_wai;
    private RelativeLayout rl_corss_screen_xiadi;
    private RelativeLayout rl_corss_screen_shangdi;
    private RelativeLayout rl_controller;
    public EditText et_cross_input;
    private ImageView iv_corss_screen_fanhui;
    private ImageView iv_corss_screen_shuping;
    private ImageButton iv_choose_danmucolor;
    private TextView tv_send;
    private TextView tv_corss_screen_zaixianrenshu;
    private ImageButton iv_corss_screen_inputnews_btn;
    private ImageButton ib_changelivestate;
    private ImageButton iv_cutoff;
    private ImageButton ib_comment;
    private LinearLayout ll_cross_input_container;
    private ImageView iv_corss_screen_fenxiang;
    /**
     * Null until setMyPushControllerListener is called; until then onClick drops every click.
     */
    private MyPushControllerLisntener myPushControllerListener;
    private ImageView iv_dan;
    private CameraHintView cameraHintView;
    private TextView tv_liveinfo;
    private ImageButton ib_input_data;
    /**
     * Set by hideIbinputData. While it is true, setVisibleGreyControlButtons leaves ib_input_data
     * alone, so toggling the bars does not bring that button back.
     */
    private boolean isHideDatainput;
    private RelativeLayout rl_cross_rootview;
    public MTimerProgressView mTimerProgressView;
    private TextView tv_corss_screen_left_duiwu1;
    private TextView tv_corss_screen_left_duiwu2;
    private ImageView iv_corss_screen_1;
    private ImageView iv_corss_screen_2;
    private TextView tv_corss_screen_score;
    private TextView tv_corss_screen_zhongjian;
    private RelativeLayout rl_livemark_rootview;
    private RelativeLayout rl_matchinfo_container;
    private RecyclerView recycler_hotwords;
    private TextView tv_current_mark;
    private TextView tv_mark_num;
    private TextView tv_my_mark;
    private TextView tv_match_start_tip;
    private TextView tv_hotword;
    private HotWordAdapter hotWordAdapter;
    private LinearLayoutManager layoutManager;
    private ProgressBar pb;
    /**
     * The star count starts at 1, and the code subtracts one to index the response's datas list,
     * so grade 2 reads the second entry.
     */
    private int currentLiveGrade = 2; // 默认两颗
    /**
     * Null until setLiveScoreView runs. The star listener updates the picked score and its text
     * only once this is set.
     */
    private MyliveScoreResponse myliveScoreResponse;
    /**
     * -1 means no score has been matched or picked yet; callers read it through
     * getCurrentLiveScoreId.
     */
    private int currentLiveScoreId = -1;
    private ImageView iv_match_start_tip;
    private View view_line2;
    private RelativeLayout rl_matchEvent_tip;
    private TextView tv_sadatishi;
    private ImageView iv_dousatishi;
    /**
     * Written only by changeHorizontal and changeVertical. While false,
     * setVisibleGreyControlButtons and addDiDanmaku do nothing.
     */
    private boolean isLandscape = false;
    private StarLayout ratingBar;
    private TextView tv_commit_mark;
    /**
     * Read once in _init, so it keeps the display height from construction time. addDiDanmaku uses
     * it as the distance the tip text travels.
     */
    private int screenHeight;
    /**
     * Runs once, from the three-argument constructor that the other constructors chain to. It
     * looks up every child, wires the click and star listeners, prepares the comment view, and
     * then attaches the tree.
     */
    private void _init() {
        View pullLiveView = View.inflate(context, R.layout.live_layout_cross_screen, null);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        cameraHintView = (CameraHintView) pullLiveView.findViewById(R.id.cameraHintView);
        tv_sadatishi = (TextView) pullLiveView.findViewById(R.id.tv_sadatishi);
        rl_cross_rootview = (RelativeLayout)pullLiveView. findViewById(R.id.rl_cross_rootview);
        rl_matchEvent_tip = (RelativeLayout)pullLiveView. findViewById(R.id.rl_matchEvent_tip);
        rl_matchinfo_container = (RelativeLayout)pullLiveView.findViewById(R.id.rl_matchinfo_container);
        pb= (ProgressBar)pullLiveView. findViewById(R.id.pb);
       view_line2= pullLiveView.findViewById(R.id.view_line2);
        rl_livemark_rootview = (RelativeLayout)pullLiveView. findViewById(R.id.rl_livemark_rootview);
        recycler_hotwords = (RecyclerView)pullLiveView. findViewById(R.id.recycler_hotwords);
        tv_current_mark =(TextView) pullLiveView.findViewById(R.id.tv_current_mark);
        tv_mark_num = (TextView)pullLiveView. findViewById(R.id.tv_mark_num);
        tv_my_mark = (TextView)pullLiveView. findViewById(R.id.tv_my_mark);
        tv_match_start_tip = (TextView)pullLiveView. findViewById(R.id.tv_match_start_tip);
        tv_hotword = (TextView)pullLiveView. findViewById(R.id.tv_hotword);
        tv_commit_mark = (TextView)pullLiveView. findViewById(R.id.tv_commit_mark);
        ratingBar = (StarLayout)pullLiveView. findViewById(R.id.ratingBar);
        // Keeps the grade, the picked id and the my-score text in step as the user changes the
        // stars.
        ratingBar.setOnChangeListener(new StarLayout.OnChangeListener() {
            @Override
            public void change(int count) {
                currentLiveGrade = count;
                if (myliveScoreResponse!=null){
                    // Stars count from 1 but the list starts at 0, so picking 3 stars reads datas
                    // index 2 and stores that entry's id in currentLiveScoreId.
                    MyliveScoreResponse.Datas datas = myliveScoreResponse.getDatas().get(currentLiveGrade - 1);
                    currentLiveScoreId = datas.getId();
                    // The text is the score, the 分 unit, a space and the description; for example,
                    // score 8 with description D shows "8分 D".
                    tv_my_mark.setText(datas.getScore()+"分 "+datas.getScoreDesc() );
                }
            }
        });
        mTimerProgressView = (MTimerProgressView)pullLiveView.findViewById(R.id.jindutiao);
        tv_corss_screen_zaixianrenshu = (TextView)pullLiveView. findViewById(R.id.tv_corss_screen_zaixianrenshu);
        tv_send = (TextView)pullLiveView. findViewById(R.id.tv_send);
        et_cross_input = (EditText)pullLiveView. findViewById(R.id.et_cross_input);
        iv_corss_screen_fanhui = (ImageView)pullLiveView. findViewById(R.id.iv_corss_screen_fanhui);
        tv_liveinfo = (TextView)pullLiveView. findViewById(R.id.tv_liveinfo);
        tv_liveinfo.setVisibility(VISIBLE);
        iv_corss_screen_inputnews_btn = (ImageButton)pullLiveView. findViewById(R.id.iv_corss_screen_inputnews_btn);
        iv_choose_danmucolor = (ImageButton)pullLiveView. findViewById(R.id.iv_choose_danmucolor);
        ib_changelivestate = (ImageButton)pullLiveView. findViewById(R.id.ib_changelivestate);
        iv_cutoff = (ImageButton)pullLiveView. findViewById(R.id.iv_cutoff);
        ib_comment = (ImageButton)pullLiveView. findViewById(R.id.ib_comment);
        ib_input_data = (ImageButton)pullLiveView. findViewById(R.id.ib_input_data);
        rl_controller = (RelativeLayout)pullLiveView. findViewById(R.id.rl_controller);
        ll_cross_input_container = (LinearLayout)pullLiveView. findViewById(R.id.ll_cross_input_container);
        iv_corss_screen_fenxiang = (ImageButton) pullLiveView.findViewById(R.id.iv_corss_screen_fenxiang);
        // 弹幕
        danmakuView = (DanmakuView)pullLiveView. findViewById(R.id.danmaku_view);
        iv_dousatishi = (ImageView)pullLiveView.findViewById(R.id.iv_dousatishi);
        iv_match_start_tip = (ImageView)pullLiveView. findViewById(R.id.iv_match_start_tip);
        tv_sadatishi = (TextView)pullLiveView. findViewById(R.id.tv_sadatishi);
        // Must come after danmakuView is looked up, because it configures and prepares that view.
        initMidDanmu();
        rl_wai=(RelativeLayout) pullLiveView.findViewById(R.id.rl_wai);
        rl_corss_screen_xiadi=(RelativeLayout) pullLiveView.findViewById(R.id.rl_corss_screen_xiadi);
        rl_corss_screen_shangdi=(RelativeLayout) pullLiveView.findViewById(R.id.rl_corss_screen_shangdi);
        iv_corss_screen_shuping= (ImageButton) pullLiveView.findViewById(R.id.iv_corss_screen_shuping);
        iv_dan = (ImageButton)pullLiveView. findViewById(R.id.iv_corss_screen_danmu);
        // 比分信息
        iv_corss_screen_1 = (ImageView)pullLiveView. findViewById(R.id.iv_corss_screen_1);
        tv_corss_screen_left_duiwu1 = (TextView)pullLiveView. findViewById(R.id.tv_corss_screen_left_duiwu1);
        iv_corss_screen_2 = (ImageView)pullLiveView. findViewById(R.id.iv_corss_screen_2);
        tv_corss_screen_left_duiwu2 = (TextView)pullLiveView. findViewById(R.id.tv_corss_screen_left_duiwu2);
        tv_corss_screen_score = (TextView)pullLiveView. findViewById(R.id.tv_corss_screen_score);
        tv_corss_screen_zhongjian = (TextView)pullLiveView. findViewById(R.id.tv_corss_screen_zhongjian);
        //监听事件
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
        // The tree was inflated with a null parent, so it joins this layout only here.
        addView(pullLiveView);
        // Each new instance starts in portrait; changeHorizontal must be called to show the
        // landscape controls.
        changeVertical();
    }


    public MyPushControllerView(Context context) {
        this(context, null);
    }

    public MyPushControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is stored before _init because _init inflates the layout and looks up the window
     * service with it.
     */
    public MyPushControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        _init();
    }
    //实现点击监听接口
    @Override
    public void onClick(View v) {
        if (myPushControllerListener!=null)
            myPushControllerListener.onClick(v);
    }

    /**
     * Returns an empty collection, so the comment view starts with nothing loaded and every
     * comment comes through addDanmuKu.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };
    /**
     * Turns on the drawing cache, registers a callback, and prepares the view with the empty
     * parser and a fresh context.
     */
    private void initMidDanmu() {
        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // Playback starts from the library's prepared callback, not right after prepare,
                // so it begins only once preparation has finished.
                danmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {

            }
        });
        // addDanmuKu builds each comment with this context's factory, so it must exist before any
        // comment is added.
        danmakuContext = DanmakuContext.create();
        danmakuView.prepare(parser, danmakuContext);
    }


    /**
     * Chooses its branch from the top bar's visibility. In portrait the top bar is GONE, which
     * counts as not visible, so a call there shows both bars. Hiding also hides the rating panel,
     * but showing does not restore it.
     */
    public void showHeadAndBottom(){
        if( rl_corss_screen_shangdi.getVisibility()==VISIBLE){
            if (rl_livemark_rootview.getVisibility()==VISIBLE)
           rl_livemark_rootview.setVisibility(INVISIBLE);
            rl_corss_screen_shangdi.setVisibility(INVISIBLE);
            rl_corss_screen_xiadi.setVisibility(INVISIBLE);
            setVisibleGreyControlButtons(false);
        }else {
            rl_corss_screen_shangdi.setVisibility(VISIBLE);
            rl_corss_screen_xiadi.setVisibility(VISIBLE);
            setVisibleGreyControlButtons(true);
        }
    }
    /**
     * Sets isLandscape first so that later bar toggles and stage tips take effect. It then shows
     * the top bar, the comments and the input row, and swaps the icon on the orientation button.
     */
    public void changeHorizontal(){
        isLandscape = true;
        rl_wai.setVisibility(VISIBLE);
        iv_corss_screen_fanhui.setVisibility(VISIBLE);
        rl_corss_screen_shangdi.setVisibility(VISIBLE);
        tv_corss_screen_zhongjian.setVisibility(VISIBLE);
        iv_dan.setVisibility(VISIBLE);
        rl_controller.setVisibility(VISIBLE);
        ll_cross_input_container.setVisibility(VISIBLE);
        iv_corss_screen_fenxiang.setVisibility(VISIBLE);
        iv_corss_screen_shuping.setImageResource(R.drawable.live_ic_zhisuoxiao);
        danmakuView.setVisibility(VISIBLE);
        tv_send.setVisibility(VISIBLE);
        // Only a view that has finished preparing and is paused gets resumed; a view still
        // preparing starts from its prepared callback.
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }
    /**
     * Views used only in landscape get GONE and take no space. The input row, the send, comment
     * and rating views and the tip strip get INVISIBLE and keep their layout slots.
     */
    public void changeVertical(){
        isLandscape = false;
        rl_wai.setVisibility(GONE);
        iv_corss_screen_fanhui.setVisibility(GONE);
        ll_cross_input_container.setVisibility(INVISIBLE);
        rl_corss_screen_shangdi.setVisibility(GONE);
        tv_corss_screen_zhongjian.setVisibility(GONE);
        iv_dan.setVisibility(GONE);
        iv_corss_screen_fenxiang.setVisibility(GONE);
        rl_controller.setVisibility(GONE);
        iv_corss_screen_shuping.setImageResource(R.drawable.live_ic_shupingquanping);
        danmakuView.setVisibility(GONE);
        ib_comment.setVisibility(INVISIBLE);
        tv_send.setVisibility(INVISIBLE);
        rl_livemark_rootview.setVisibility(INVISIBLE);
        rl_matchEvent_tip.setVisibility(INVISIBLE);
        // Replaces any text set through setTvCorssScreenZaixianText.
        tv_corss_screen_zaixianrenshu.setText("正在直播");
    }
    //弹幕开关
    public void setivDanRes(boolean isON) {
        if(isON){
            iv_dan.setImageResource(R.drawable.live_ic_closedanmu);
        }else{
            iv_dan.setImageResource(R.drawable.live_ic_opendanmu);
        }
    }

    // 添加弹幕方法
    public void addDanmuKu(String msgContent, boolean isLiveMaster , String userIdentity, int zhuboDanmuColor,
                           String chatRoomOwner, int danMuColor) {
        if (danmakuContext == null || danmakuView == null) {
            return;
        }
        // 创建弹幕对象
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }
        danmaku.text = msgContent;//内容
        // Each comment stays on screen for 10000 ms.
        danmaku.setDuration(new Duration(10000));
        danmaku.padding = 5;
        // 18 dp converted to pixels for the current screen density.
        danmaku.textSize = Tcore.dip2px(18);//字体大小
        // equals is called on userIdentity, so userIdentity must be non-null; chatRoomOwner may be
        // null.
        if (userIdentity.equals(chatRoomOwner)) {//若是房主则设置不同颜色
            // Owner comments use zhuboDanmuColor for both text and border. Other comments get
            // danMuColor, and a border only when isLiveMaster is true; otherwise borderColor keeps
            // its default.
            danmaku.textColor = zhuboDanmuColor;
            danmaku.borderColor = zhuboDanmuColor;
        }else {
            danmaku.textColor = danMuColor;//颜色
            if (isLiveMaster)//判断样式粗体描边，还是非描边
                danmaku.borderColor = danMuColor;
        }
        // Timing the comment at the current position makes it due at once, not at the start of the
        // timeline.
        danmaku.setTime(danmakuView.getCurrentTime());
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Turns colon-separated scores into spaced dashes: score "2:1" shows "2 - 1", and adding a
     * penalty score of "4:3" shows "2 - 1，点球 4 - 3". Any exception, such as one from a null score,
     * is caught, and the previous text stays.
     */
    public void setSoccor(String score, String dianqScore) {
        try {
            if (TextUtils.isEmpty(dianqScore)) {
                this.tv_corss_screen_score.setText(score.replace(":"," - "));
            } else {
                this.tv_corss_screen_score.setText(score.replace(":", " - ") + "，点球 " +dianqScore.replace(":", " - "));
                dianqScore.split(":");
            }
        }catch (Exception e){

        }
    }
    public CameraHintView getCameraHintView() {
        return cameraHintView;
    }

    public void setHomeBitmap(Bitmap homeBitmap) {
        iv_corss_screen_1.setImageBitmap(homeBitmap);
    }

    public void setAwayBitmap(Bitmap awayBitmap) {
        iv_corss_screen_2.setImageBitmap(awayBitmap);
    }

    /**
     * Draws a circle bitmap, with size argument 80, for each team in its colour. It uses #ff0000
     * whenever ConstantUtils.checkColor rejects the team's colour string, so Color.parseColor gets
     * only values the check accepted.
     */
    public void initMatchInfo(MatchInfoBean matchinfo) {
        Bitmap homeBitmap = BitmapUtils.getCircleBitmap(80, Color.parseColor(ConstantUtils.checkColor(matchinfo.getH_color()) ? matchinfo.getH_color() : "#ff0000"));
        setHomeBitmap(homeBitmap);
        Bitmap awayBitmap = BitmapUtils.getCircleBitmap(80,Color.parseColor(ConstantUtils.checkColor(matchinfo.getA_color()) ? matchinfo.getA_color() : "#ff0000"));
        setAwayBitmap(awayBitmap);
        tv_corss_screen_zhongjian.setText(matchinfo.getDescribe());
        tv_corss_screen_left_duiwu1.setText(matchinfo.getHomeName());
        tv_corss_screen_left_duiwu2.setText(matchinfo.getAwayName());
    }

    /**
     * Shows the start-tip image and text and gives the input button the operate background.
     * hideMatchStartTip undoes all three by setting a transparent background colour.
     */
    public void showMatchStartTip(){
        iv_match_start_tip.setVisibility(VISIBLE);
        tv_match_start_tip.setVisibility(VISIBLE);
        iv_corss_screen_inputnews_btn.setBackground(Tcore.getDrawable(R.drawable.live_bg_operate_button));
    }
    public void hideMatchStartTip(){
        iv_match_start_tip.setVisibility(INVISIBLE);
        tv_match_start_tip.setVisibility(INVISIBLE);
        iv_corss_screen_inputnews_btn.setBackgroundColor(Tcore.getColor(R.color.transparent));
    }

    public void setRlLivemarkRootview(boolean b) {
        if (rl_livemark_rootview!=null)
        rl_livemark_rootview.setVisibility(b?VISIBLE:INVISIBLE);
    }

    public void showPb(boolean b) {
        if (pb!=null)
            pb.setVisibility(b?VISIBLE:INVISIBLE);
    }

    /**
     * Stores the response so later star changes can read it, then shows the overall score and the
     * rater count. It restores the user's earlier choice from the entry whose id equals
     * obj.getCurrScoreId.
     */
    public void setLiveScoreView(MyliveScoreResponse myliveScoreResponse) {
        // 我的评分
        this.myliveScoreResponse = myliveScoreResponse;
        MyliveScoreResponse.Obj obj = myliveScoreResponse.getObj();
        tv_current_mark.setText(obj.getLiveScore());
        // The count with the 人 suffix; for example, 12 shows "12人".
        tv_mark_num.setText(obj.getTotalNum()+"人");
        ArrayList<MyliveScoreResponse.Datas> datas = myliveScoreResponse.getDatas();
        MyliveScoreResponse.Datas myliveScoreBean = null;

        // The loop has no break, so if ids repeat, the last matching entry wins. For example,
        // currScoreId 7 matching an entry of grade 4 sets four stars.
        for (int i = 0; i < datas.size(); i++) {
            MyliveScoreResponse.Datas itemData = datas.get(i);
            if (obj.getCurrScoreId()==itemData.getId()){
                myliveScoreBean = itemData;
                currentLiveGrade = itemData.getGrade();
                currentLiveScoreId = itemData.getId();
            }
        }
        // If no entry matches, the stars, the my-score text and currentLiveScoreId keep their
        // earlier values.
        if (myliveScoreBean!=null){
            ratingBar.setmCount(currentLiveGrade);
            tv_my_mark.setText(myliveScoreBean.getScore()+"分 "+myliveScoreBean.getScoreDesc() );
        }
    }


    public interface MyPushControllerLisntener {
        void onClick(View v);
        void sendChatMessage(String s);
    }

    public void setMyPushControllerListener(MyPushControllerLisntener myPushControllerListener) {
        this.myPushControllerListener = myPushControllerListener;
    }

    /**
     * Returns -1 until setLiveScoreView matches an entry or the user picks stars after a response
     * is set.
     */
    public int getCurrentLiveScoreId() {
        return currentLiveScoreId;
    }

    /**
     * Releases the library view and nulls the field, so addDanmuKu and danmuViewResume do nothing
     * afterwards.
     */
    public void releaseDanmuView() {
        if (danmakuView!=null) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    /**
     * Does nothing unless the view still exists, has finished preparing and is paused.
     */
    public void danmuViewResume() {
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    public void showController() {
        rl_controller.setVisibility(VISIBLE);
    }

    public void hideController() {
        rl_controller.setVisibility(INVISIBLE);
    }
    //底部图标和输入框显示与隐藏（仅横屏）
    private void setVisibleGreyControlButtons(boolean isVisible) {
        if(isLandscape){
            iv_choose_danmucolor.setVisibility(isVisible?VISIBLE:INVISIBLE);
            iv_corss_screen_inputnews_btn.setVisibility(isVisible?VISIBLE:INVISIBLE);
            ib_changelivestate.setVisibility(isVisible?VISIBLE:INVISIBLE);
            iv_cutoff.setVisibility(isVisible?VISIBLE:INVISIBLE);
            tv_corss_screen_zhongjian.setVisibility(isVisible?VISIBLE:INVISIBLE);
            if(!isHideDatainput)
                ib_input_data.setVisibility(isVisible?VISIBLE:INVISIBLE);
        }


    }

    public void setIbchangelivestateImage(int res) {
        ib_changelivestate.setImageResource(res);
    }

    public void setRlcontrollerVisible(boolean isShow) {
        rl_controller.setVisibility(isShow?VISIBLE:INVISIBLE);
    }

    public void setIbcommentVisible(boolean isShow) {
        ib_comment.setVisibility(isShow?VISIBLE:INVISIBLE);
    }

    /**
     * Records the flag as well as setting visibility, so later bar toggles respect it.
     */
    public void hideIbinputData(boolean b) {
        ib_input_data.setVisibility(b?INVISIBLE:VISIBLE);
        isHideDatainput = b;
    }

    public void setTvCorssScreenZaixianText(String text) {
        tv_corss_screen_zaixianrenshu.setText(text);
    }

    /**
     * Status 3 picks the stage-start messages, 4 the stage-end messages and 5 the single full-time
     * message; any other status shows nothing. matchType 2 gives extra-time texts only for stages
     * 1 and 2, and matchType 3 gives the penalty text. Any other type uses half texts when
     * zongjieshu is 2 and numbered periods otherwise; for example, status 3, type 1, zongjieshu 4
     * and stage 3 give "第3节开始". Every message goes through addDiDanmaku, so nothing shows in
     * portrait.
     */
    public void showMatchTip(int matchStatue, int matchType, int matchStage, int zongjieshu) {
        switch (matchStatue) {
            case 3:
                if (matchType == 2) {
                    if (matchStage == 1) {
                        addDiDanmaku("加时赛上半场开始");
                    } else if (matchStage == 2) {
                        addDiDanmaku("加时赛下半场开始");
                    }
                }else if (matchType == 3) {
                    addDiDanmaku("互罚点球开始");
                } else {
                    if (zongjieshu == 2) {
                        if (matchStage == 1) {
                            addDiDanmaku("上半场开始");
                        } else if (matchStage == 2) {
                            addDiDanmaku("下半场开始");
                        }
                    } else {
                        addDiDanmaku("第" + matchStage + "节开始");
                    }
                }
                break;
            case 4:
                if (matchType == 2) {
                    if (matchStage == 1) {
                        addDiDanmaku("加时赛中场休息");
                    } else if (matchStage == 2) {
                        addDiDanmaku("加时赛结束");
                    }
                }else if (matchType == 3) {
                    addDiDanmaku("互罚点球结束");
                } else {
                    if (zongjieshu == 2) {
                        if (matchStage == 1) {
                            addDiDanmaku("上半场结束");
                        } else if (matchStage == 2) {
                            addDiDanmaku("下半场结束");
                        }
                    } else {
                        addDiDanmaku("第" + matchStage + "节结束");
                    }
                }
                break;
            case 5:
                addDiDanmaku("全场比赛结束");
                break;
            default:
                break;
        }
    }

    /**
     * In landscape it hides the bottom bar, shows the tip strip and slides the text left over 10
     * s, then hides the strip when the animation ends. The bottom bar stays hidden until something
     * such as showHeadAndBottom shows it again.
     */
    public void addDiDanmaku(String msg) {
        if (isLandscape){
            rl_corss_screen_xiadi.setVisibility(INVISIBLE);
            rl_matchEvent_tip.setVisibility(VISIBLE);
            tv_sadatishi.setText(msg);
            ValueAnimator animator = ValueAnimator.ofFloat(0 , -screenHeight);
            animator.setTarget(tv_sadatishi);
            animator.setDuration(10 * 1000).start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each animated value becomes the horizontal offset; with screenHeight 1920,
                    // the text ends 1920 px to the left of where it started.
                    tv_sadatishi.setTranslationX((Float) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    rl_matchEvent_tip.setVisibility(INVISIBLE);
                }
            });
        }


    }

    public void hideMatchInfoContainer() {
        rl_matchinfo_container.setVisibility(INVISIBLE);
    }

    /**
     * true shows the camera hint view. false instead routes taps on the root through onClick to
     * the listener.
     */
    public void setShowCamearToucheHelper(boolean isShow) {
        if (isShow)
            cameraHintView.setVisibility(VISIBLE);
        else
            rl_cross_rootview.setOnClickListener(this);
    }

    public void setBottomMargin(boolean isShow, int bottom) {
        // Height is Tcore.dip2px(50) and the bar sits above view_line2. These new params replace
        // the bar's existing ones, so any rules from the layout are dropped.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, Tcore.dip2px(50));
        // bottom is a pixel margin, so the bar sits that many pixels above view_line2.
        layoutParams.setMargins(0, 0, 0, bottom);
        layoutParams.addRule(RelativeLayout.ABOVE,view_line2.getId());
        rl_corss_screen_xiadi.setLayoutParams(layoutParams);
    }
}
