/*
 * Builds the replay player's control overlay from a layout, keeps references to its views and
 * turns taps and seek-bar drags into calls on the supplied PlayViewController. Three flags hold
 * the shared state: isPlay for the play button, isShowController for overlay visibility and
 * isLandsreen for the landscape layout. The constructor ends in changeVertical, so a new instance
 * starts in portrait with the overlay shown, and changeHorizantal switches to landscape once match
 * info is given. The host places getController()'s view and feeds position through currentProgress
 * and buffering through setSecondaryProgress. After the built-in handling in onClick, each click
 * is passed on to MyPlayViewListener when one is set.
 */
package com.zaltefen.springrain.ui.widget.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.live_library.interfaces.PlayViewController;
import com.example.live_library.utils.Strings;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;

public class MyPlayController implements View.OnClickListener {

    private View replayView;
    /**
     * True while the button shows the playing state; a play-button tap reads it to choose between
     * pausing and starting, and startPlay sets it.
     */
    boolean isPlay = false;
    /**
     * Tracks whether rl_ui_container is showing so a v4smc tap can toggle it; it only becomes
     * false in landscape, because hideController does nothing in portrait.
     */
    boolean isShowController = true;
    private PlayViewController playViewController;

    private ImageView iv_return_play;
    private SeekBar mPlayerSeekbar;
    private TextView textTimerView;
    private ProgressBar pb;
    private InterShowStatusbar interShowStatusbar;
    private MyPlayViewListener myPlayViewListener;
    private ImageView btn_play;
    private ImageView screenBtn;
    private ImageView iv_zhiboshare;

    private RelativeLayout rl_matchinfo_container;//横屏时，头部界面
    private RelativeLayout rl_ui_container;

    private RelativeLayout v4smc;
    private RelativeLayout rl_matchinfo_container2;
    private ImageView iv_sodahuifang;
    private ImageView iv_corss_screen_2;
    private ImageView iv_corss_screen_1;
    private LinearLayout ll_corss_screen;
    private TextView tv_corss_screen_left_duiwu1;
    private TextView tv_corss_screen_left_duiwu2;
    private TextView tv_corss_screen_score;
    private RelativeLayout rlVideolist;
    private TextView tvCount;
    private RecyclerView rvVideolist;
    private RelativeLayout rlscreenBtn;
    private RelativeLayout rl_jijin_tishi;
    private LinearLayout ll_jijin_reload;
    private LinearLayout ll_jijin_share;
    private LinearLayout ll_jijin_next;
    /**
     * Seek position in milliseconds chosen by the user's drag; it reaches the player only when the
     * drag ends.
     */
    private int mVideoProgress;

    public TextView tv_jijin_daojishi;
    private boolean isLandsreen;//是否横屏

    /**
     * The layout is inflated with a null parent, so the view has no layout params until the host
     * attaches it. Views with no handling of their own here, such as iv_corss_screen_1 and
     * iv_zhiback, still get this as listener so their clicks reach MyPlayViewListener.
     */
    public MyPlayController(Context context, PlayViewController playViewController) {
        this.playViewController = playViewController;
        //创建一个View对象
        replayView = LayoutInflater.from(context).inflate(R.layout.live_layout_live_replay, null);
        rl_jijin_tishi = replayView. findViewById(R.id.rl_jijin_tishi);
        ll_jijin_reload = replayView. findViewById(R.id.ll_jijin_reload);
        ll_jijin_share =  replayView.findViewById(R.id.ll_jijin_share);
        ll_jijin_next = replayView. findViewById(R.id.ll_jijin_next);
        tv_jijin_daojishi =  replayView.findViewById(R.id.tv_jijin_daojishi);
        rl_matchinfo_container =  replayView.findViewById(R.id.rl_matchinfo_container);
        rl_ui_container = replayView. findViewById(R.id.rl_ui_container);
        v4smc = replayView.findViewById(R.id.v4smc);
        rl_matchinfo_container2 =  replayView.findViewById(R.id.rl_matchinfo_container2);
        iv_sodahuifang = replayView.findViewById(R.id.iv_sodahuifang);
        iv_corss_screen_2 = replayView.findViewById(R.id.iv_corss_screen_2);
        iv_corss_screen_1 =  replayView.findViewById(R.id.iv_corss_screen_1);
        iv_corss_screen_1.setOnClickListener(this);
        ll_corss_screen =  replayView.findViewById(R.id.ll_corss_screen);
        tv_corss_screen_left_duiwu1 =  replayView.findViewById(R.id.tv_corss_screen_left_duiwu1);
        tv_corss_screen_left_duiwu2 =  replayView.findViewById(R.id.tv_corss_screen_left_duiwu2);
        tv_corss_screen_score = replayView. findViewById(R.id.tv_corss_screen_score);
        ImageView iv_zhiback = replayView. findViewById(R.id.iv_zhiback);
        iv_zhiback.setOnClickListener(this);
        rlVideolist = replayView. findViewById(R.id.rl_videolist);
        tvCount = replayView. findViewById(R.id.tv_count);
        rvVideolist = replayView. findViewById(R.id.rv_videolist);
        rlVideolist.setVisibility(View.VISIBLE);
        btn_play = replayView. findViewById(R.id.vnew_play_btn);
        screenBtn = replayView. findViewById(R.id.vnew_chg_btn);
        rlscreenBtn = replayView. findViewById(R.id.rl_vnew_chg_btn);
        iv_zhiboshare = replayView. findViewById(R.id.iv_zhiboshare);
        iv_return_play = replayView. findViewById(R.id.iv_return_play);
        textTimerView = replayView. findViewById(R.id.vnew_text_duration_ref);
        mPlayerSeekbar = (SeekBar)replayView. findViewById(R.id.vnew_seekbar);
        pb =  replayView.findViewById(R.id.pb);
        mPlayerSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates made by currentProgress also fire this callback; the fromUser check
                // keeps them from overwriting the drag position or the time text.
                if (fromUser) {
                    mVideoProgress = progress;
                    changeTimeText();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Seeds the position from the current bar value, so a touch without movement seeks
                // to where the thumb already is.
                mVideoProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only on release, not while dragging, so the player gets one
                // setProgress call per drag.
                if (playViewController != null)
                    playViewController.setProgress(mVideoProgress);
            }
        });

        /**
         * 己进中的点击事件
         */
        ll_jijin_reload.setOnClickListener(this);
        ll_jijin_share.setOnClickListener(this);
        ll_jijin_next.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        screenBtn.setOnClickListener(this);
        iv_zhiboshare.setOnClickListener(this);
        iv_return_play.setOnClickListener(this);
        rlscreenBtn.setOnClickListener(this);
        v4smc.setOnClickListener(this);
        //竖屏方式
        changeVertical();
    }
    /**
     * Shows the dragged position over the bar maximum, both formatted by Strings.millisToString; a
     * negative position leaves the text unchanged.
     */
    private void changeTimeText() {
        if (mVideoProgress >= 0) {
            String text = Strings.millisToString(mVideoProgress) + "/" + Strings.millisToString(mPlayerSeekbar.getMax());
            textTimerView.setText(text);
        }
    }
    /**
     * Returns the same inflated view on every call.
     */
    public View getController() {
        return replayView;
    }

    /** 显示Loading图 */
    public void showPb() {
        pb.setVisibility(View.VISIBLE);
    }

    /** 隐藏Loading图 */
    public void hidePb() {
        pb.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onClick(View view) {
        // Play and overlay taps are handled first; the listener call at the end still receives
        // every click, these included.
        int id = view.getId();
        //播放
        if(id == R.id.vnew_play_btn){
            // setPlayState acts on the flag before it flips: with isPlay true the player pauses
            // and the flag becomes false; with false it starts and the flag becomes true.
            setPlayState(isPlay);
            isPlay = !isPlay;
        }


        //点击画面时显示或隐藏控制栏

        if(id == R.id.v4smc){

            // In portrait hideController changes nothing and isShowController stays true, so
            // repeated taps keep entering this branch without visible effect.
            if(isShowController){
                hideController();
                if(isLandsreen){
                    // The status bar and the landscape header are hidden together, and only when a
                    // status bar callback has been set; without one the header stays as it is.
                    if(interShowStatusbar !=null){
                        interShowStatusbar.hide();
                        rl_matchinfo_container.setVisibility(View.INVISIBLE);
                    }
                }
            }else{
                showController();
                if(isLandsreen){
                    if(interShowStatusbar !=null){
                        interShowStatusbar.setVisible();
                        rl_matchinfo_container.setVisibility(View.VISIBLE);
                    }
                }
            }
        }


        if (myPlayViewListener != null){
            myPlayViewListener.onClick(view);
        }

    }

    /**
     * Takes the current state, not the wanted one: true pauses and shows the play icon, false
     * starts and shows the pause icon. It does not change isPlay; onClick flips the flag after
     * calling it.
     */
    public void setPlayState(boolean isPlay) {
        if(isPlay){
            playViewController.pausePlay();
            btn_play.setImageResource(R.drawable.live_shupingbofang);

        }else{
            playViewController.startPlay();
            btn_play.setImageResource(R.drawable.live_ic_shupingzanting);
        }
    }

    /**
     * Hides the overlay only in landscape; in portrait the controls stay visible.
     */
    public void hideController(){
        if(this.isLandsreen){
            this.rl_ui_container.setVisibility(View.INVISIBLE);
            isShowController = false;
        }
    }

    /**
     * Shows the overlay in either orientation; changeVertical calls it so a switch back to
     * portrait never leaves the controls hidden.
     */
    public void showController(){

        rl_ui_container.setVisibility(View.VISIBLE);
        isShowController = true;
    }
    /**
     * Only moves the button and flag to the playing state and makes no call on the player, so it
     * mirrors playback started elsewhere.
     */
    public void startPlay() {
        btn_play.setImageResource(R.drawable.live_ic_shupingzanting);
        isPlay = true;
    }
    public void currentProgress(long cur, long max) {
        mPlayerSeekbar.setMax((int)cur);
        mPlayerSeekbar.setProgress((int)max);

        if (max >= 0) {
            String text = Strings.millisToString(max) + "/" + Strings.millisToString(cur);
            textTimerView.setText(text);
        }
    }
    /**
     * Passes the value straight to the bar's secondary progress, which is drawn against the same
     * maximum that currentProgress sets.
     */
    public void setSecondaryProgress(int bufferPercentage) {
        mPlayerSeekbar.setSecondaryProgress(bufferPercentage);
    }
    /**
     * A null matchinfo leaves everything unchanged, including isLandsreen, so portrait behaviour
     * continues; iv_sodahuifang and ll_corss_screen are not made visible here.
     */
    public void changeHorizantal(LiveDatasBean matchinfo) {
        if(matchinfo != null){
            isLandsreen = true;
            rl_matchinfo_container.setVisibility(View.VISIBLE);
            rl_matchinfo_container2.setVisibility(View.VISIBLE);
            iv_zhiboshare.setVisibility(View.VISIBLE);
            screenBtn.setImageResource(R.drawable.player_state_full_quit);
            tv_corss_screen_left_duiwu1.setText(matchinfo.homeName);
            tv_corss_screen_left_duiwu2.setText(matchinfo.awayName);
        }
    }
    /**
     * Clears the landscape flag, hides the landscape-only views and forces the overlay visible so
     * no hidden state carries over from landscape.
     */
    public void changeVertical() {
        this.isLandsreen = false;
        iv_sodahuifang.setVisibility(View.INVISIBLE);
        ll_corss_screen.setVisibility(View.INVISIBLE);
        rl_matchinfo_container.setVisibility(View.INVISIBLE);
        iv_zhiboshare.setVisibility(View.GONE);
        screenBtn.setImageResource(R.drawable.player_state_fullscreen);
        showController();
    }
    /**
     * GONE rather than INVISIBLE, so the hidden button takes no space in its parent.
     */
    public void setRetutnImageVisible(boolean show) {
        iv_return_play.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    /**
     * The null checks cover layouts that lack these ids, since findViewById then returns null.
     */
    public void hideJijinDaojishi() {
        if(rl_jijin_tishi !=null &&  tv_jijin_daojishi!=null){
            rl_jijin_tishi.setVisibility(View.GONE);
            tv_jijin_daojishi.setVisibility(View.GONE);
        }
    }
    public void showJijinDaojishi() {
        if(rl_jijin_tishi !=null &&  tv_jijin_daojishi!=null){
            rl_jijin_tishi.setVisibility(View.VISIBLE);
            tv_jijin_daojishi.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Reflects the button state toggled by taps and set by startPlay, not a query of the player.
     */
    public boolean isPlay() {
        return isPlay;
    }

    public void setMyPlayViewListener(MyPlayViewListener myPlayViewListener) {
        this.myPlayViewListener = myPlayViewListener;
    }

    public void setOnInterShowStatusbar(InterShowStatusbar interShowStatusbar) {
        this.interShowStatusbar = interShowStatusbar;
    }

    //显示/隐藏状态栏
    public interface InterShowStatusbar{
        void hide();
        void setVisible();
    }

    /**
     * Receives every click registered on this controller's views after the built-in handling,
     * including back, share, screen and the jijin reload, share and next buttons.
     */
    public interface MyPlayViewListener{
        void onClick(View view);
    }


}
