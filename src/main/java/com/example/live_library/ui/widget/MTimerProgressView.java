/*
 * Draws a match clock: a bold text line over a row of thin horizontal progress bars, one per
 * stage, and advances it once per second. Callers push match state through setParams or the
 * setters and then call startTimer. startTimer ticks currentProgress on a Handler and redraws
 * through _setProgress. stopTimer cancels the tick and shows a fixed status text with filled bars.
 * While running, _setProgress turns minutes into seconds, so bar maxima and currentProgress are
 * both in seconds, and the formatted elapsed time is also pushed to an optional OnGetMin listener.
 */
package com.example.live_library.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.b_common.utils.BeanUtils;
import com.example.b_common.utils.DateUtils;
import com.example.live_library.R;
import com.drarevo.app.Tcore;
import com.drarevo.utils.LogUtils;

public class MTimerProgressView extends LinearLayout {

    //总共需要多少个小横杠
    int allStages = 2;
    //单个阶段需要多少分钟
    int singleTime = 45;
    //加时阶段单个阶段需要多少分钟
    int extraSingleTime;
    //加时阶段需要多少小横杠
    int extraStages;
    //属于哪种比赛类型 1 全场 2 加时 3点球
    private int matchType;
    //比赛状态 1 未开赛  2 阶段比赛中 3 比赛间隔（中场、加时赛中场、点球间隔） 4 全场结束
    private int matchStatus;
    //当前属于第几阶段
    private int matchStage;
    //比赛中间状态文字提示，加时（上半场、下半场、中场休息，加时赛结束）
    private String matchStatusTip = "未开赛";
    /**
     * Seconds elapsed within the current stage; the tick adds one per second and _setProgress uses
     * it directly as the running bar's progress.
     */
    int currentProgress = 0;
    /**
     * Seconds of regular play, added to the clock during extra time; starts from the defaults (45
     * × 2 × 60 = 5400) and is recomputed only by setParams, not by setAllStages or setSingleTime.
     */
    int totalTime = singleTime * allStages * 60;
    /**
     * Created on the first startTimer call and used by stopTimer to cancel pending ticks; null
     * until then.
     */
    private Handler mHandler;
    private Context context;

    public int getAllStages() {
        return allStages;
    }

    /**
     * Rebuilds only when the new count differs from the number of bars currently shown, and an
     * equal count leaves the field untouched too. removeAllViews is needed because _init adds a
     * fresh text view and bar row, which would otherwise stack under the old ones.
     */
    public void setAllStages(int allStages) {
        if (allStages != linearContainer.getChildCount()) {
            this.allStages = allStages;
            this.removeAllViews();
            _init();
        }
    }

    public int getSingleTime() {
        return singleTime;
    }

    public void setSingleTime(int singleTime) {
        this.singleTime = singleTime;
    }

    public int getExtraSingleTime() {
        return extraSingleTime;
    }

    public void setExtraSingleTime(int extraSingleTime) {
        this.extraSingleTime = extraSingleTime;
    }

    public int getExtraStages() {
        return extraStages;
    }

    public void setExtraStages(int extraStages) {
        this.extraStages = extraStages;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public int getMatchStage() {
        return matchStage;
    }

    public void setMatchStage(int matchStage) {
        this.matchStage = matchStage;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }


    /**
     * A new instance replaces this one each time _init runs, so references kept outside go stale
     * after setAllStages rebuilds.
     */
    public TextView tvTimerText;
    private LinearLayout linearContainer;

    public MTimerProgressView(Context context) {
        this(context, null);
    }

    public MTimerProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MTimerProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        _init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    /**
     * Builds the children from the current allStages and matchStatusTip, so those must be set
     * before a rebuild.
     */
    private void _init() {
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams mTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTimerText = new TextView(context);
        tvTimerText.setGravity(Gravity.CENTER);
        tvTimerText.setTextColor(Color.WHITE);
        tvTimerText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTimerText.setLayoutParams(mTextViewParams);
        tvTimerText.setTextSize(10);
        tvTimerText.setBackgroundResource(R.drawable.common_round_20_ec1b2a);
        tvTimerText.setText(matchStatusTip);
        addView(tvTimerText);
        // The bar row is 3dp tall and sits 5dp below the text.
        LinearLayout.LayoutParams mContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, Tcore.dip2px(3));
        mContainerParams.setMargins(0, Tcore.dip2px(5), 0, 0);
        linearContainer = new LinearLayout(context);
        linearContainer.setLayoutParams(mContainerParams);
        // One params object is shared by every bar. Zero width with weight 1 splits the row
        // evenly, so two bars each take half the row minus their 2dp side margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.setMargins(Tcore.dip2px(2), 0, Tcore.dip2px(2), 0);
        for (int i = 0; i < allStages; i++) {
            ProgressBar mProgressBar = new ProgressBar(context);
            // Clears the bar's private indeterminate-only flag by reflection. A ProgressBar built
            // with the default style is a spinner that would otherwise ignore the
            // setIndeterminate(false) call below.
            BeanUtils.setFieldValue(mProgressBar, "mOnlyIndeterminate", new Boolean(false));
            mProgressBar.setIndeterminate(false);
            mProgressBar.setBackground(Tcore.getDrawable(R.drawable.shape_progressbar_bg));
            mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.shape_progressbar_mini));
            mProgressBar.setIndeterminateDrawable(getResources()
                    .getDrawable(android.R.drawable
                            .progress_indeterminate_horizontal));
            mProgressBar.setLayoutParams(layoutParams);
            linearContainer.addView(mProgressBar);
        }
        addView(linearContainer);
    }

    //开始比赛
    public void startTimer() {
        if (mHandler == null) {
            // The no-argument Handler binds to the calling thread's looper, so the first
            // startTimer call must come from the UI thread that owns these views.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            // Each tick adds one second before redrawing and then re-posts itself
                            // after 1000 ms, so the clock keeps running until stopTimer removes
                            // the pending message.
                            currentProgress++;
                            _setProgress();
                            Message message = Message.obtain();
                            message.what = 0;
                            sendMessageDelayed(message, 1000);
                            break;

                    }
                }
            };
        }

        // Clears any queued tick so a repeated start does not run two chains. It also sets the
        // status text and bars for the current status, which the immediate message below then
        // overwrites.
        stopTimer();
        Message message = Message.obtain();
        message.what = 0;
        mHandler.sendMessage(message);

    }

    //暂停比赛
    public void stopTimer() {
        //比赛间隔，已进行的阶段填满
        if (matchStatus == 3) {
            // During an interval, the stages already played (indices 0 to matchStage-1) are drawn
            // full. Max and progress are both singleTime, so the bar reads full whatever the unit.
            for (int i = 0; i < matchStage; i++) {
                ProgressBar progressBar = (ProgressBar) linearContainer.getChildAt(i);
                if (progressBar != null) {
                    progressBar.setMax(singleTime);

                    progressBar.setProgress(singleTime);
                }
            }
        }
        //全场比赛结束 或者 点球
        if (matchStatus == 4 || matchType == 3) {
            // After full time, or whenever the match type is penalties, every bar is filled.
            for (int i = 0; i < allStages; i++) {
                ProgressBar progressBar = (ProgressBar) linearContainer.getChildAt(i);
                if (progressBar != null) {
                    progressBar.setMax(singleTime);

                    progressBar.setProgress(singleTime);
                }
            }
        }
        if (matchStatus == 1) {
            matchStatusTip = "未开赛";
        } else if (matchStatus == 2) {
            // For running play other than penalties, the tip keeps its previous text.
            if (matchType == 3) {
                matchStatusTip = "互罚点球";
            }

        } else if (matchStatus == 3) {
            //当前属于全场比赛，全场比赛间隔，即中场休息
            if (matchType == 1) {
                // Stage values other than 1 or 2 keep the previous tip.
                if (matchStage == 1) {
                    matchStatusTip = "中场休息";
                } else if (matchStage == 2) {
                    matchStatusTip = "下半场结束";
                }


            } else if (matchType == 2) {
                if (matchStage == 1) {
                    matchStatusTip = "加时赛中场休息";
                } else if (matchStage == 2) {
                    matchStatusTip = "加时赛结束";
                }
            } else if (matchType == 3) {
                matchStatusTip = "点球结束";
            }
        } else if (matchStatus == 4) {
            matchStatusTip = "全场比赛结束";

        }
        tvTimerText.setText(matchStatusTip);

        // Cancelling here leaves currentProgress where it was, so a later startTimer resumes from
        // that second plus one.
        if (mHandler != null && mHandler.hasMessages(0))
            mHandler.removeMessages(0);
    }


    //中场休息，加时赛中场，点球结束，全场结束，下半场结束，加时赛结束，全场比赛中
    private void _setProgress() {
        // These locals shadow the fields: minutes become seconds for the active phase. For
        // penalties (matchType 3) the stage length stays 0 and the stage count stays 2.
        int singleTime = 0;
        int allStages = 2;
        //正常比赛阶段
        if (matchType == 1) {
            singleTime = this.singleTime * 60;
            allStages = this.allStages;
        } else if (matchType == 2)//加时比赛阶段
        {
            singleTime = extraSingleTime * 60;
            allStages = extraStages;
        }
        //比赛进行中
        if (matchStatus == 2) {
            // In running play, the current stage's bar shows currentProgress against the stage
            // length, later bars are emptied and earlier ones filled. For example, stage 2 of 2 at
            // 45 minutes with 600 s elapsed gives bar 0 full at 2700 and bar 1 at 600/2700. A
            // matchStage of 0 gives index -1, for which getChildAt returns null, so nothing is
            // drawn.
            ProgressBar progressBar1 = (ProgressBar) linearContainer.getChildAt(matchStage - 1);
            if (progressBar1 != null) {
                progressBar1.setMax(singleTime);
                progressBar1.setProgress(currentProgress);
            }
            for (int i = matchStage; i < allStages; i++) {
                ProgressBar progressBar = (ProgressBar) linearContainer.getChildAt(i);
                if (progressBar != null) {
                    progressBar.setMax(singleTime);
                    progressBar.setProgress(0);
                }
            }
            for (int i = 0; i < matchStage - 1; i++) {
                ProgressBar progressBar = (ProgressBar) linearContainer.getChildAt(i);
                if (progressBar != null) {
                    progressBar.setMax(singleTime);

                    progressBar.setProgress(singleTime);
                }
            }

        }
        if (matchStatus == 3) {
            for (int i = 0; i < matchStage; i++) {
                ProgressBar progressBar = (ProgressBar) linearContainer.getChildAt(i);
                if (progressBar != null) {
                    progressBar.setMax(singleTime);

                    progressBar.setProgress(singleTime);
                }
            }
        }
        if (matchStatus == 4) {
            for (int i = 0; i < allStages; i++) {
                ProgressBar progressBar = (ProgressBar) linearContainer.getChildAt(i);
                if (progressBar != null) {
                    progressBar.setMax(singleTime);

                    progressBar.setProgress(singleTime);
                }
            }
        }


        // Clock seconds: stage 2 adds one full stage, and extra time adds all of regular time. For
        // example, extra time with 15-minute halves, stage 2, 30 s elapsed and the default
        // totalTime gives 900 + 30 + 5400 = 6330.
        int current = currentProgress;
        if (matchStage == 2)
            current = singleTime + currentProgress;
        if (matchType == 2)
            current += totalTime;
        String matchTime = "";
        // The label is built only during running play: a 加时 prefix for extra time, the half's name
        // by stage, and for penalties a replacement of the whole label.
        if (matchStatus == 2) {
            if (matchType == 2) {
                matchTime = "加时";
            }

            if (matchStage == 1) {
                matchTime += "上半场";
            } else if (matchStage == 2) {
                matchTime += "下半场";
            }
            if (matchType == 3) {
                matchTime = "互罚点球";
            }
        }

        // Penalties show the label alone, with no clock and no listener call. Otherwise the label
        // and formatted time are joined with four spaces, and the same time string goes to
        // OnGetMin.
        if (matchType != 3) {
            String time = DateUtils.getNsTime(current);

            tvTimerText.setText(matchTime + "    " + time);
            if (mOnGetMin != null) {

                mOnGetMin.getMin(time);
            }
        } else {
            tvTimerText.setText(matchTime);
        }
    }

    /**
     * Optional receiver of the formatted clock string on every non-penalty redraw.
     */
    private OnGetMin mOnGetMin;

    public void setOnGetMin(OnGetMin onGetMin) {
        mOnGetMin = onGetMin;
    }

    public interface OnGetMin {
        void getMin(String min);
    }


    /**
     * Stores all state in one call and recomputes totalTime from the new stage count and length.
     * It does not rebuild the bar row; a later setAllStages with the same count still rebuilds
     * when the shown bars differ. The values are logged through toString.
     */
    public void setParams(
            int matchType,
            int matchStatus,
            int matchStage,
            int allStages,
            int extraStages,
            int singleTime,
            int extraSingleTime,
            int currentProgress) {
        this.matchType = matchType;
        this.matchStatus = matchStatus;
        this.matchStage = matchStage;
        this.allStages = allStages;
        this.extraStages = extraStages;
        this.singleTime = singleTime;
        this.extraSingleTime = extraSingleTime;
        this.currentProgress = currentProgress;
        this.totalTime = this.allStages * this.singleTime * 60;
        LogUtils.e(toString());
    }

    @Override
    public String toString() {
        return "MTimerProgressView{" +
                "allStages=" + allStages +
                ", singleTime=" + singleTime +
                ", extraSingleTime=" + extraSingleTime +
                ", extraStages=" + extraStages +
                ", matchType=" + matchType +
                ", matchStatus=" + matchStatus +
                ", matchStage=" + matchStage +
                ", matchStatusTip='" + matchStatusTip + '\'' +
                ", currentProgress=" + currentProgress +
                ", mHandler=" + mHandler +
                ", context=" + context +
                ", tvTimerText=" + tvTimerText +
                ", linearContainer=" + linearContainer +
                '}';
    }
}
