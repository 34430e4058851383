/*
 * Image button shifted along x by Tcore.dip2px(43) that slides to 0 when tapped and swaps its
 * image. While it is out, a tap opens /app/AdviceActivity through ARouter. isClickShow is the
 * shared state: the first tap sets it, and it is cleared only when the hide animation finishes.
 * That animation starts 5000 ms after the slide-in ends. The static isNoFeedback stores the given
 * Activity name in ConstantValues.VALUE.mFeedbackName unless the name is one of four excluded
 * screens.
 */
package com.example.b_common.widget.feedback;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.b_common.R;
import com.example.b_common.constance.ConstantValues;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.drarevo.app.Tcore;

public class FeedbackView extends AppCompatImageView implements View.OnClickListener {

    /**
     * True from the first tap until the hide animation ends; while it is true, taps navigate
     * instead of animating.
     */
    private boolean isClickShow;

    public FeedbackView(Context context) {
        this(context, null);
    }

    public FeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setImageResource(R.drawable.ic_feedback_left);
        // A zero-duration animator applies the starting offset at once, so the view begins in its
        // pulled-back position.
        ObjectAnimator
                .ofFloat(this, "translationX", new float[]{0, Tcore.dip2px(43)})
                .setDuration(0).start();
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (!isClickShow) {
            isClickShow = true;
            // The image switches to ic_feedback after the 200 delay, while the 800 ms slide-in is
            // still running.
            Tcore.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setImageResource(R.drawable.ic_feedback);
                }
            }, 200);
            ObjectAnimator showAnimator = ObjectAnimator
                    .ofFloat(this, "translationX", new float[]{Tcore.dip2px(43), 0})
                    .setDuration(800);
            // AnticipateOvershootInterpolator first moves backward, then passes the target before
            // settling at 0.
            showAnimator.setInterpolator(new AnticipateOvershootInterpolator());
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // 显示5秒后自动收回
                    Tcore.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator hideAnimator = ObjectAnimator
                                    .ofFloat(FeedbackView.this, "translationX", new float[]{0, Tcore.dip2px(43)})
                                    .setDuration(800);
                            hideAnimator.setInterpolator(new AnticipateOvershootInterpolator());
                            hideAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // Only here can a tap start a new slide-in; taps during the
                                    // 5000 ms wait or the hide still navigate.
                                    isClickShow = false;

                                }
                            });
                            // The original image comes back 600 ms into the 800 ms hide animation,
                            // before the view has fully slid away.
                            Tcore.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setImageResource(R.drawable.ic_feedback_left);
                                }
                            }, 600);
                            hideAnimator.start();
                        }
                    }, 5000);
                }
            });
            showAnimator.start();
        } else {
            ARouter.getInstance()
                    .build("/app/AdviceActivity")
                    .navigation();
        }
    }

    /**
     * 隐藏 点击显示跳意见反馈的商标
     *
     * @param name Activity 名称
     */
    public static boolean isNoFeedback(String name) {
        // Example: "AdviceActivity" returns true and leaves mFeedbackName unchanged, while
        // "MainActivity" is stored and returns false. A null name matches none of the four, so
        // null is stored and false is returned.
        if (!"AdviceActivity".equals(name) && !"AmateurMatchActivity".equals(name)
                && !"LivePerfectDataActivity".equals(name) && !"WelComeActivity".equals(name)) {
            ConstantValues.VALUE.mFeedbackName = name;
            return false;
        }
        return true;
    }

}
