/*
 * Builds and drives the on-screen controls for replay playback. The constructor inflates the
 * replay layout without a parent, caches its views, wires the click and seek handlers and starts
 * in the portrait layout; getController() hands that view to the caller to attach. Play and pause
 * taps and seek releases go to the PlayViewController, taps on v4smc toggle the control bar, and
 * every click is then passed on to the optional MyPlayViewListener. The player reports progress
 * through currentProgress, while changeHorizantal and changeVertical switch between the landscape
 * match-info bar and the portrait view.
 */
package com.example.live_library.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.b_common.domain.LiveDetailBean;
import com.example.b_common.domain.MatchInfoBean;
import com.example.b_common.utils.BitmapUtils;
import com.example.b_common.utils.ConstantUtils;
import com.example.live_library.R;
import com.example.live_library.interfaces.PlayViewController;
import com.example.live_library.utils.Strings;

public class MyPlayViewController implements View.OnClickListener {
    private RelativeLayout rl_jijin_tishi;
    private LinearLayout ll_jijin_reload;
    private LinearLayout ll_jijin_share;
    private LinearLayout ll_jijin_next;
    public TextView tv_jijin_daojishi;
    private RelativeLayout rl_matchinfo_container;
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
    private ImageView btn_play;
    private ImageView screenBtn;
    private RelativeLayout rlscreenBtn;
    private ImageView iv_zhiboshare;
    private ImageView iv_return_play;
    private TextView textTimerView;
    private SeekBar mPlayerSeekbar;
    private ProgressBar pb;

    private View replayView;
    /**
     * Tells the next play-button tap what to do: true makes it pause and false makes it start;
     * startPlay() sets it to true without calling the player.
     */
    boolean isPlay = false;
    private MyPlayViewListener myPlayViewListener;
    private PlayViewController playViewController;
    /**
     * Seek position held while the user moves the thumb; it is sent to the player only when
     * tracking stops.
     */
    private int mVideoProgress;

    public MyPlayViewController(Context context, PlayViewController playViewController) {
        this.playViewController = playViewController;
        // Inflated with a null parent, so the view is shown only after the caller adds
        // getController()'s result to a view hierarchy.
        replayView = LayoutInflater.from(context).inflate(R.layout.live_layout_live_replay, null);
        rl_jijin_tishi = (RelativeLayout) replayView.findViewById(R.id.rl_jijin_tishi);
        ll_jijin_reload = (LinearLayout) replayView.findViewById(R.id.ll_jijin_reload);
        ll_jijin_share = (LinearLayout) replayView.findViewById(R.id.ll_jijin_share);
        ll_jijin_next = (LinearLayout) replayView.findViewById(R.id.ll_jijin_next);
        tv_jijin_daojishi = (TextView) replayView.findViewById(R.id.tv_jijin_daojishi);

        rl_matchinfo_container = (RelativeLayout) replayView.findViewById(R.id.rl_matchinfo_container);
        rl_ui_container = (RelativeLayout) replayView.findViewById(R.id.rl_ui_container);
        v4smc = (RelativeLayout) replayView.findViewById(R.id.v4smc);
        //对战的信息
        rl_matchinfo_container2 = (RelativeLayout) replayView.findViewById(R.id.rl_matchinfo_container2);
        iv_sodahuifang = (ImageView) replayView.findViewById(R.id.iv_sodahuifang);
        iv_corss_screen_2 = (ImageView) replayView.findViewById(R.id.iv_corss_screen_2);
        iv_corss_screen_1 = (ImageView) replayView.findViewById(R.id.iv_corss_screen_1);
        iv_corss_screen_1.setOnClickListener(this);
        ll_corss_screen = (LinearLayout) replayView.findViewById(R.id.ll_corss_screen);
        tv_corss_screen_left_duiwu1 = (TextView) replayView.findViewById(R.id.tv_corss_screen_left_duiwu1);
        tv_corss_screen_left_duiwu2 = (TextView) replayView.findViewById(R.id.tv_corss_screen_left_duiwu2);
        tv_corss_screen_score = (TextView) replayView.findViewById(R.id.tv_corss_screen_score);
        //比赛回放列表
        ImageView iv_zhiback = (ImageView) replayView.findViewById(R.id.iv_zhiback);
        iv_zhiback.setOnClickListener(this);
        rlVideolist = (RelativeLayout) replayView.findViewById(R.id.rl_videolist);
        tvCount = (TextView) replayView.findViewById(R.id.tv_count);
        rvVideolist = (RecyclerView) replayView.findViewById(R.id.rv_videolist);
        rlVideolist.setVisibility(View.VISIBLE);
        btn_play = (ImageView) replayView.findViewById(R.id.vnew_play_btn);
        screenBtn = (ImageView) replayView.findViewById(R.id.vnew_chg_btn);
        rlscreenBtn = (RelativeLayout) replayView.findViewById(R.id.rl_vnew_chg_btn);
        iv_zhiboshare = (ImageView) replayView.findViewById(R.id.iv_zhiboshare);
        iv_return_play = (ImageView) replayView.findViewById(R.id.iv_return_play);
        textTimerView = (TextView) replayView.findViewById(R.id.vnew_text_duration_ref);
        mPlayerSeekbar = (SeekBar) replayView.findViewById(R.id.vnew_seekbar);
        pb = (ProgressBar) replayView.findViewById(R.id.pb);
        // Only user-made changes are kept, so currentProgress updates during a drag do not
        // overwrite the user's position. onStartTrackingTouch seeds the value, so a touch without
        // movement seeks to the current position.
        mPlayerSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mVideoProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mVideoProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playViewController != null) {
                    playViewController.setProgress(mVideoProgress);
                }
            }
        });
        ll_jijin_reload.setOnClickListener(this);
        ll_jijin_share.setOnClickListener(this);
        ll_jijin_next.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        screenBtn.setOnClickListener(this);
        iv_zhiboshare.setOnClickListener(this);
        iv_return_play.setOnClickListener(this);
        rlscreenBtn.setOnClickListener(this);
        v4smc.setOnClickListener(this);
        screenBtn.setOnClickListener(this);
        // Starts in the portrait layout, with the landscape-only views hidden.
        changeVertical();
    }

    public View getController() {
        return replayView;
    }

    public void showPb() {
        pb.setVisibility(View.VISIBLE);
    }

    public void hidePb() {
        pb.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vnew_play_btn) {//暂停播放
            // The flag is acted on before it is flipped: with isPlay false, the first tap starts
            // playback, swaps the button image and then sets isPlay to true.
            setPlayState(isPlay);
            isPlay = !isPlay;
        }

        if (id == R.id.v4smc) {//屏幕显示切换
            if (isShowController) {
                hideController();
            } else {
                showController();
            }
        }
        // Forwarded after the internal handling, so the listener also sees play and toggle taps.
        if (myPlayViewListener != null) {
            myPlayViewListener.onClick(v);
        }
    }

    /**
     * Requires a non-null playViewController, because this method calls it without a check, unlike
     * the seek handler.
     */
    public void setPlayState(boolean b) {
        if (b) {//暂停播放
            playViewController.pausePlay();
            btn_play.setImageResource(R.drawable.live_shupingbofang);
        } else {//开始播放
            playViewController.startPlay();
            btn_play.setImageResource(R.drawable.live_ic_shupingzanting);
        }

    }

    /**
     * Tracks rl_ui_container's visibility as set by hideController and showController; a tap on
     * v4smc toggles it.
     */
    boolean isShowController = true;//显示控制view

    public void hideController() {
        rl_ui_container.setVisibility(View.INVISIBLE);
        isShowController = false;
    }

    public void showController() {
        rl_ui_container.setVisibility(View.VISIBLE);
        isShowController = true;
    }

    /**
     * Only updates the button image and the flag to match playback that started elsewhere; it does
     * not call the player.
     */
    public void startPlay() {
        btn_play.setImageResource(R.drawable.live_ic_shupingzanting);
        isPlay = true;
    }

    /**
     * Both values are cast to int for the seek bar; for example, 90000 and 30000 set the maximum
     * to 90000 and the progress to 30000. The time text changes only for a non-negative position,
     * while the bar is updated in every case.
     */
    public void currentProgress(long duration, long currentPosition) {
        mPlayerSeekbar.setMax((int) duration);
        mPlayerSeekbar.setProgress((int) currentPosition);
        String text;
        if (currentPosition >= 0) {
            text = Strings.millisToString(currentPosition) + "/" + Strings.millisToString(duration);
            textTimerView.setText(text);
        }
    }

    public void setSecondaryProgress(int newPercent) {
        mPlayerSeekbar.setSecondaryProgress(newPercent);
    }


    /**
     * 切换横屏
     */
    public void changeHorizantal(MatchInfoBean matchinfo, LiveDetailBean datasBean) {
        // Nothing changes when matchinfo is null. A null datasBean shows the cross-screen bar, and
        // the score step then throws inside the try, so the score text stays as it was.
        if (matchinfo != null) {
            //横屏上面的信息显示
            if (datasBean != null && "Y".equals(datasBean.getIsTrans())) {
                ll_corss_screen.setVisibility(View.INVISIBLE);
            } else {
                ll_corss_screen.setVisibility(View.VISIBLE);
            }
            rl_matchinfo_container.setVisibility(View.VISIBLE);
            rl_matchinfo_container2.setVisibility(View.VISIBLE);
            iv_sodahuifang.setVisibility(View.VISIBLE);
            iv_zhiboshare.setVisibility(View.VISIBLE);

            //主队颜色设置
            if (ConstantUtils.checkColor(matchinfo.getH_color())) {//颜色正确
                iv_corss_screen_1.setImageBitmap(BitmapUtils.getCircleBitmap(80, Color.parseColor(matchinfo.getH_color())));
            } else {//默认颜色
                iv_corss_screen_1.setImageBitmap(BitmapUtils.getCircleBitmap(80, Color.parseColor("#ff0000")));
            }
            //客队颜色设置
            if (ConstantUtils.checkColor(matchinfo.getA_color())) {//颜色正确
                iv_corss_screen_2.setImageBitmap(BitmapUtils.getCircleBitmap(80, Color.parseColor(matchinfo.getA_color())));
            } else {//默认颜色
                iv_corss_screen_2.setImageBitmap(BitmapUtils.getCircleBitmap(80, Color.parseColor("#55ddef")));
            }
            tv_corss_screen_left_duiwu1.setText(matchinfo.getHomeName());
            tv_corss_screen_left_duiwu2.setText(matchinfo.getAwayName());
            // Example: score 2:1 with penalties 4:3 shows "2 - 1，点球 4 - 3", while empty or 0:0
            // penalties show only "2 - 1". A null score throws, the exception is printed and the
            // previous text is kept.
            try {
                //设置横屏比分属性
                if (!TextUtils.isEmpty(datasBean.getMatchSorceDot()) && !"0:0".equals(datasBean.getMatchSorceDot())) {
                    tv_corss_screen_score.setText(datasBean.getMatchSorce().replace(":", " - ") + "，点球 " + datasBean.getMatchSorceDot().replace(":", " - "));
                } else {
                    tv_corss_screen_score.setText(datasBean.getMatchSorce().replace(":", " - "));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 切换竖屏
     */
    public void changeVertical() {
        // Hides the landscape views but leaves rl_matchinfo_container2 and the video list
        // unchanged; the share icon uses GONE rather than INVISIBLE, so it takes no space.
        iv_sodahuifang.setVisibility(View.INVISIBLE);
        ll_corss_screen.setVisibility(View.INVISIBLE);
        rl_matchinfo_container.setVisibility(View.INVISIBLE);
        iv_zhiboshare.setVisibility(View.GONE);
    }

    public void setRetutnImageVisible(boolean isVisible) {
        iv_return_play.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the prompt container and its text together; showJijinDaojishi reverses this with the
     * same null guard.
     */
    public void hideJijinDaojishi() {
        if (rl_jijin_tishi != null && tv_jijin_daojishi != null) {
            rl_jijin_tishi.setVisibility(View.GONE);
            tv_jijin_daojishi.setVisibility(View.GONE);
        }
    }

    public void showJijinDaojishi() {
        if (rl_jijin_tishi != null && tv_jijin_daojishi != null) {
            rl_jijin_tishi.setVisibility(View.VISIBLE);
            tv_jijin_daojishi.setVisibility(View.VISIBLE);
        }
    }

    public void setMyPlayViewListener(MyPlayViewListener myPlayViewListener) {
        this.myPlayViewListener = myPlayViewListener;
    }

    /**
     * Receives every click registered on this class, after the class has handled it.
     */
    public interface MyPlayViewListener {
        void onClick(View view);
    }

}
