/*
 * A control overlay inflated from a layout and added as this layout's child, which turns taps and
 * seekbar drags into PlayViewController calls while the host pushes progress, buffering and play
 * state back in. The play button toggles through isPlay, tapping v4smc shows or hides
 * rl_ui_container, and the screen button forwards to MyPlayViewListener. During a drag the
 * position is tracked and the time text updated, but the seek is issued only on release.
 * setPlayViewController must be called before the play button is tapped, since setPlayState uses
 * it without a null check.
 */
package com.example.live_library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.live_library.R;
import com.example.live_library.interfaces.PlayViewController;
import com.example.live_library.utils.Strings;

public class VideoViewController extends RelativeLayout implements View.OnClickListener {
    private Context context;
    /**
     * True while the pause icon is shown; startPlay sets it, and every play-button tap flips it.
     */
    boolean isPlay = false;
    boolean isShowController = true;
    private ImageView btn_play, screenBtn;
    private RelativeLayout rl_ui_container;
    private RelativeLayout v4smc;
    private TextView textTimerView;
    private SeekBar mPlayerSeekbar;
    private View replayView;
    private ProgressBar pb;

    public VideoViewController(Context context) {
        this(context, null);
    }

    public VideoViewController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        _init();
    }


    public void _init() {
        // Inflated without a parent, so the layout root's layout_ attributes are not applied;
        // addView below attaches it with default parameters.
        replayView = LayoutInflater.from(context).inflate(R.layout.live_layout_viedeoview_controller, null);

        btn_play = replayView.findViewById(R.id.vnew_play_btn);
        rl_ui_container = replayView.findViewById(R.id.rl_ui_container);

        v4smc = replayView.findViewById(R.id.v4smc);
        screenBtn = replayView.findViewById(R.id.vnew_chg_btn);
        textTimerView = replayView.findViewById(R.id.vnew_text_duration_ref);
        mPlayerSeekbar = replayView.findViewById(R.id.vnew_seekbar);
        pb = replayView.findViewById(R.id.pb);

        mPlayerSeekbar.setOnSeekBarChangeListener(seekBarListener);
        btn_play.setOnClickListener(this);
        screenBtn.setOnClickListener(this);

        v4smc.setOnClickListener(this);

        addView(replayView);
    }



    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update mVideoProgress, so currentProgress calls made from code leave
            // it unchanged.
            if (fromUser) {
                mVideoProgress = progress;
                changeTimeText();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mVideoProgress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek happens once, on release, rather than on every progress change.
            if (playViewController != null) {
                playViewController.setProgress(mVideoProgress);
            }

        }
    };
    private int mVideoProgress;

    private void changeTimeText() {
        // The text reads "position/max", both formatted by Strings.millisToString; negative
        // positions leave the old text in place.
        if (mVideoProgress < 0) {
            return;
        }
        String time = Strings.millisToString(mVideoProgress)
                + "/" + Strings.millisToString(mPlayerSeekbar.getMax());
        textTimerView.setText(time);
    }

    public View getController() {
        return replayView;
    }

    public void showPb() {
        pb.setVisibility(VISIBLE);
    }

    public void hidePb() {
        pb.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Compared with if/else because R ids in an Android library module are not constants and
        // cannot be switch labels.
        int i = v.getId();
        if (i == R.id.vnew_play_btn) {
            // Receives the state from before the flip: when isPlay is true the player pauses and
            // the play icon is shown, and then isPlay becomes false.
            setPlayState(isPlay);
            isPlay = !isPlay;

        } else if (i == R.id.v4smc) {
            if (isShowController) {
                hideController();
            } else {
                showController();
            }

        } else if (i == R.id.vnew_chg_btn) {
            if (myPlayViewListener != null) {
                myPlayViewListener.changeScreen();
            }

        }
    }

    public void setPlayState(boolean isPlay) {
        if (isPlay) {
            playViewController.pausePlay();
            btn_play.setImageResource(R.drawable.live_shupingbofang);
        } else {

            playViewController.startPlay();
            btn_play.setImageResource(R.drawable.live_ic_shupingzanting);
        }
    }

    public void hideController() {
        rl_ui_container.setVisibility(INVISIBLE);
        isShowController = false;
    }

    public void showController() {
        rl_ui_container.setVisibility(VISIBLE);
        isShowController = true;
    }

    /**
     * Changes only the icon and the flag; the player is not called.
     */
    public void startPlay() {
        btn_play.setImageResource(R.drawable.live_ic_shupingzanting);
        isPlay = true;
    }

    public void setChageScreenViewRes(int chageScreenViewRes) {
        screenBtn.setImageResource(chageScreenViewRes);

    }

    public void currentProgress(long max, long progress) {
        // Max is set before progress, so the new progress is not clamped to the old max. The longs
        // are narrowed to int.
        mPlayerSeekbar.setMax((int) max);
        mPlayerSeekbar.setProgress((int) progress);
        // A negative progress still goes to the seekbar but skips the text update.
        if (progress < 0) {
            return;
        }

        String time = Strings.millisToString(progress)
                + "/" + Strings.millisToString(max);
        textTimerView.setText(time);
    }

    public void setSecondaryProgress(int secondaryProgress) {
        mPlayerSeekbar.setSecondaryProgress(secondaryProgress);
    }


    /****自定义接口**/
    private PlayViewController playViewController;
    public void setPlayViewController(PlayViewController pvc){
       playViewController = pvc;
    }

    private MyPlayViewListener myPlayViewListener;
    public void setMyPlayViewListener(MyPlayViewListener myPlayViewListener) {
        this.myPlayViewListener = myPlayViewListener;
    }


    /**
     * 切换屏幕监听接口
     */
    public interface MyPlayViewListener {
        void changeScreen();

    }
}
