/*
 * Binds an existing title bar layout (left and right image buttons, a middle title, a right-hand
 * text and three custom containers) to one object that is configured through the nested Builder.
 * Builder setters only record values. builder() then picks a constructor that finds the views
 * either in the activity or inside a given root view. Both constructors run initView, which
 * replays every recorded value through the public setters, and those setters treat 0, null or
 * empty as "keep the layout's state", so builder fields left unset change nothing. Unless turned
 * off, the bar also changes the window's status bar flags and its own height on API 19 and above.
 */
package com.drarevo.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarevo.R;
import com.drarevo.app.Tcore;
import com.drarevo.utils.StringUtils;
import com.drarevo.widget.statusbar.OSUtils;

import java.lang.reflect.Field;

public class TitleBar {

    private Activity mActivity;

    private ImageButton mIbLeft;

    private ImageButton mIbRight;

    private TextView mTvMiddleText;

    private TextView mTvRightText;

    private View mRootView;

    /**
     * Kept after construction because setStatusBar reads its dark-font flag during initView.
     */
    private Builder mBuilder;

    private ViewGroup mLayoutMiddleContainer;

    private FrameLayout mLayoutLeftContainer;

    private FrameLayout mLayoutRightContainer;

    /**
     * Looks up every view across the whole activity content. The layout must at least contain the
     * root id, since initView always calls setBackgroundColor on mRootView.
     */
    private TitleBar(Activity activity, Builder bulider) {
        this.mActivity = activity;
        this.mBuilder = bulider;
        this.mIbLeft = (ImageButton) activity.findViewById(R.id.ib_left_1);
        this.mIbRight = (ImageButton) activity.findViewById(R.id.ib_right_1);
        this.mTvMiddleText = (TextView) activity.findViewById(R.id.tv_middle_text);
        this.mTvRightText = (TextView) activity.findViewById(R.id.tv_right_text);
        this.mRootView = activity.findViewById(R.id.layout_root_title);
        this.mLayoutMiddleContainer = (ViewGroup) activity.findViewById(R.id.layout_middle_container);
        this.mLayoutLeftContainer = (FrameLayout) activity.findViewById(R.id.layout_left_container);
        this.mLayoutRightContainer = (FrameLayout) activity.findViewById(R.id.layout_right_container);

        initView();
    }

    /**
     * Same lookups, but scoped to the given view so a bar inside an inflated hierarchy can be
     * bound; the activity is still kept for the window flags in setStatusBar.
     */
    private TitleBar(Activity activity, View view, Builder bulider) {
        this.mActivity = activity;
        this.mBuilder = bulider;
        this.mIbLeft = (ImageButton) view.findViewById(R.id.ib_left_1);
        this.mIbRight = (ImageButton) view.findViewById(R.id.ib_right_1);
        this.mTvMiddleText = (TextView) view.findViewById(R.id.tv_middle_text);
        this.mRootView = view.findViewById(R.id.layout_root_title);
        this.mLayoutMiddleContainer = (ViewGroup) view.findViewById(R.id.layout_middle_container);
        this.mLayoutLeftContainer = (FrameLayout) view.findViewById(R.id.layout_left_container);
        this.mLayoutRightContainer = (FrameLayout) view.findViewById(R.id.layout_right_container);
        this.mTvRightText = (TextView) view.findViewById(R.id.tv_right_text);

        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // Runs first because setBackgroundColor resets the root view's tag to an empty string; the
        // builder's background tag is applied last so this reset cannot wipe it.
        setBackgroundColor(mBuilder.mBackgroundColor);
        setTitleText(mBuilder.mMiddleText);
        setTitleTextColor(mBuilder.mMiddleTextColor);
        setLeftImageBtn(mBuilder.mLeftBtnId);
        // 0 equals View.VISIBLE, so only non-zero values such as View.INVISIBLE (4) or View.GONE
        // (8) are forwarded; because this comes after setLeftImageBtn, GONE hides the button even
        // when an image was set.
        if (mBuilder.mLeftVisible != 0) {
            setLeftVisible(mBuilder.mLeftVisible);
        }
        setRightImageBtn(mBuilder.mRightBtnId);
        setRightText(mBuilder.mRightText);
        setRightTextBg(mBuilder.mRightTextBgId);
        setRightBtnWidth(mBuilder.mRightBtnWidth);
        setLeftContainer(mBuilder.mLeftContainer);
        setMiddleContainer(mBuilder.mMiddleContainer);
        setRightContainer(mBuilder.mRightContainer);
        // Listeners are attached only when set, so a null builder value leaves any listener
        // already on the button in place.
        if (mBuilder.mLeftListener != null) {
            mIbLeft.setOnClickListener(mBuilder.mLeftListener);
        }
        if (mBuilder.mRightListener != null) {
            mIbRight.setOnClickListener(mBuilder.mRightListener);
        }

        // True by default in Builder, so window flags and bar height change unless
        // setTranStateBar(false) was called.
        if (mBuilder.isTranStateBar) {
            setStatusBar(mActivity, mRootView);
        }

        if (!StringUtils.isEmpty(mBuilder.mTitleTextTag)) {
            mTvMiddleText.setTag(mBuilder.mTitleTextTag);
        }

        if (!StringUtils.isEmpty(mBuilder.mBackgroundTag)) {
            mRootView.setTag(mBuilder.mBackgroundTag);
        }
    }

    /**
     * Only creates a Builder; no views are looked up until builder() is called on it.
     */
    public static Builder Bulider(@NonNull Activity activity) {
        return new Builder(activity);
    }

    public static Builder Bulider(@NonNull Activity activity, View rootView) {
        return new Builder(activity, rootView);
    }

    public ImageButton getLeftBtn() {
        return mIbLeft;
    }

    public ImageButton getRightBtn() {
        return mIbRight;
    }

    public TextView getMiddleTextView() {
        return mTvMiddleText;
    }

    public TextView getRightTextView() {
        return mTvRightText;
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * 设置背景色
     */
    public TitleBar setBackgroundColor(int color) {
        // 0 becomes Color.TRANSPARENT. Every call also clears the root's tag, so a background tag
        // must be set again after changing the colour.
        mRootView.setBackgroundColor(color == 0 ? Color.TRANSPARENT : color);
        mRootView.setTag("");
        return this;
    }

    /**
     * 设置左边 自定义的 view
     */
    public TitleBar setLeftContainer(View view) {
        // null leaves the container untouched. Otherwise the container is shown and its old
        // children are removed, so repeated calls replace the view rather than stacking views; the
        // view must not already have a parent, since ViewGroup.addView throws in that case.
        if (view == null) return this;
        mLayoutLeftContainer.setVisibility(View.VISIBLE);
        mLayoutLeftContainer.removeAllViews();
        mLayoutLeftContainer.addView(view);
        return this;
    }

    /**
     * 设置中间的 自定义的 view
     */
    public TitleBar setMiddleContainer(View view) {
        if (view == null) return this;
        mLayoutMiddleContainer.setVisibility(View.VISIBLE);
        mLayoutMiddleContainer.removeAllViews();
        mLayoutMiddleContainer.addView(view);
        return this;
    }

    /**
     * 设置右边 自定义的 view
     */
    public TitleBar setRightContainer(View view) {
        if (view == null) return this;
        mLayoutRightContainer.setVisibility(View.VISIBLE);
        mLayoutRightContainer.removeAllViews();
        mLayoutRightContainer.addView(view);
        return this;
    }

    /**
     * 设置左侧按钮资源文件
     */
    public TitleBar setLeftImageBtn(@DrawableRes int imgs) {
        // 0 means no resource and keeps the layout's state; any real id also makes the button
        // visible.
        if (imgs == 0) return this;
        mIbLeft.setVisibility(View.VISIBLE);
        mIbLeft.setImageResource(imgs);
        return this;
    }

    public TitleBar setLeftVisible(int visibility){
        mIbLeft.setVisibility(visibility);
        return this;
    }

    /**
     * 设置右侧按钮资源文件
     */
    public TitleBar setRightImageBtn(@DrawableRes int imgs) {
        if (imgs == 0) return this;
        mIbRight.setVisibility(View.VISIBLE);
        mIbRight.setImageResource(imgs);
        return this;
    }

    /**
     * 0 is skipped, leaving the background defined by the layout.
     */
    public TitleBar setRightTextBg(@DrawableRes int tranCorner) {
        if (tranCorner == 0) return this;
        mTvRightText.setBackgroundResource(tranCorner);
        return this;
    }

    public TitleBar setRightTextOnClickListener(View.OnClickListener l) {
        mTvRightText.setOnClickListener(l);
        return this;
    }

    public TitleBar setRightText(String text) {
        // Null or empty text is ignored rather than clearing the label; text that is applied also
        // makes the label visible.
        if (TextUtils.isEmpty(text)) return this;
        mTvRightText.setText(text);
        mTvRightText.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBar setRightTextSize(int size) {
        mTvRightText.setTextSize(size);
        return this;
    }

    /**
     * 设置右侧按钮宽度
     */
    public TitleBar setRightBtnWidth(int width) {
        // Only positive pixel widths apply. The existing LayoutParams object is changed in place
        // and not reassigned, so the width is used at the next layout pass.
        if (width > 0){
            mIbRight.getLayoutParams().width = width;
        }
        return this;
    }

    /**
     * 设置中间文字颜色
     */
    public TitleBar setTitleTextColor(int color) {
        // 0 is treated as unset, so this setter cannot apply the colour value 0 (fully transparent
        // black).
        if (color == 0) return this;
        mTvMiddleText.setTextColor(color);
        return this;
    }

    /**
     * 设置中间文字
     */
    public TitleBar setTitleText(String title) {
        // An empty or null title leaves the current text and visibility unchanged.
        if (TextUtils.isEmpty(title)) return this;
        mTvMiddleText.setVisibility(View.VISIBLE);
        mTvMiddleText.setText(title);
        return this;
    }

    /**
     * 左侧按钮点击监听
     */
    public TitleBar setLeftOnClickListener(View.OnClickListener l) {
        mIbLeft.setOnClickListener(l);
        return this;
    }

    /**
     * 右侧按钮点击监听
     */
    public TitleBar setRightOnClickListener(View.OnClickListener l) {
        mIbRight.setOnClickListener(l);
        return this;
    }


    /**
     * 设置系统状态栏透明
     */
    private void setStatusBar(Activity activity, View view) {
        // Needs the root view. Below API 19 neither branch runs, so the flags and height stay as
        // they are.
        if (view == null) return;

        // API 19 and 20 only get the translucent flag; the dark-font handling exists only in the
        // branch below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            //4.4到5.0设置状态栏为透明
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // With the translucent status bar the bar is made taller to reach under it: height =
            // getStatusBarHeight() + Tcore.dip2px(45). When the status bar height comes back as 0,
            // only the second part remains.
            int statusBarHeight = getStatusBarHeight();
            int height = Tcore.dip2px(45);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = statusBarHeight + height;
            view.setLayoutParams(params);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上设置状态栏为透明
            if (mBuilder.isStatusBarDarkFont) {
                // Each vendor light-mode call is tried only when that system is detected. Any
                // exception is swallowed so the translucent flag is still added afterwards.
                try {
                    if (OSUtils.isMIUI6Later()) {
                        OSUtils.MIUISetStatusBarLightMode(activity.getWindow(), true);
                    }
                    if (OSUtils.isFlymeOS4Later()) {
                        OSUtils.FlymeSetStatusBarLightMode(activity.getWindow(), true);
                    }
                } catch (Exception e) {

                }
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                // Both flags are set, and FLAG_FORCE_NOT_FULLSCREEN takes precedence over
                // FLAG_FULLSCREEN, so the status bar remains visible.
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            // Same height rule as the API 19 branch. For example, with a 72 px status bar and
            // Tcore.dip2px(45) returning 135, the bar becomes 207 px tall.
            int statusBarHeight = getStatusBarHeight();
            int height = Tcore.dip2px(45);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = statusBarHeight + height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Reads the platform's internal dimension id for the status bar height by reflection and
     * resolves it to pixels through Tcore's resources. Any failure along the way (class, field or
     * resource not found) is caught, and the method returns 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds an int resource id, which is parsed from its string form before it
            // is resolved to a pixel size.
            int x = Integer.parseInt(field.get(o).toString());
            result = Tcore.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Holds every option as a plain field in which 0, null or false means unset. The setters only
     * store a value and return this, and builder() passes the whole object to TitleBar, whose
     * initView reads the fields directly.
     */
    public static class Builder {

        private int mLeftBtnId;

        private int mRightBtnId;

        private String mMiddleText;

        private String mRightText;

        private int mMiddleTextColor;

        private View.OnClickListener mLeftListener;

        private View.OnClickListener mRightListener;

        private View mLeftContainer;

        private View mMiddleContainer;

        private View mRightContainer;

        /**
         * The only option that defaults to on.
         */
        private boolean isTranStateBar = true;

        private boolean isStatusBarDarkFont;

        private int mRightTextBgId;

        private int mRightBtnWidth;

        /**
         * 0 (View.VISIBLE) is the unset value here, so VISIBLE itself is never forwarded by
         * initView.
         */
        private int mLeftVisible;

        /**
         * When set along with the activity, views are looked up inside this view instead of the
         * activity.
         */
        private View mView;

        private Activity mActivity;

        private int mBackgroundColor;

        private String mTitleTextTag;

        private String mBackgroundTag;

        public Builder(@NonNull Activity activity) {
            this.mActivity = activity;
        }

        public Builder(@NonNull Activity activity, View rootView) {
            this.mActivity = activity;
            this.mView = rootView;
        }

        public Builder setBackgroundColor(int color) {
            this.mBackgroundColor = color;
            return this;
        }

        public Builder setLeftContainer(View container) {
            this.mLeftContainer = container;
            return this;
        }

        public Builder setLeftVisible(int visible){
            this.mLeftVisible = visible;
            return this;
        }

        public Builder setMiddleContainer(View container) {
            this.mMiddleContainer = container;
            return this;
        }

        public Builder setRightContainer(View container) {
            this.mRightContainer = container;
            return this;
        }

        public Builder setLeftImageBtn(@DrawableRes int imgs) {
            this.mLeftBtnId = imgs;
            return this;
        }

        public Builder setRightImageBtn(@DrawableRes int imgs) {
            this.mRightBtnId = imgs;
            return this;
        }

        public Builder setRightText(String text) {
            this.mRightText = text;
            return this;
        }

        public Builder setRightTextBg(@DrawableRes int tranCorner) {
            this.mRightTextBgId = tranCorner;
            return this;
        }

        public Builder setRightBtnWidth(int width) {
            this.mRightBtnWidth = width;
            return this;
        }

        public Builder setTitleText(String title) {
            // null and empty both become "", which TitleBar.setTitleText then ignores, keeping the
            // layout's title.
            if (TextUtils.isEmpty(title))
                this.mMiddleText = "";
            else
                this.mMiddleText = title;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            this.mMiddleTextColor = color;
            return this;
        }

        public Builder setLeftOnClickListener(View.OnClickListener l) {
            this.mLeftListener = l;
            return this;
        }

        public Builder setRightOnClickListener(View.OnClickListener l) {
            this.mRightListener = l;
            return this;
        }

        /**
         * 是否透明状态栏
         */
        public Builder setTranStateBar(boolean tran) {
            this.isTranStateBar = tran;
            return this;
        }

        public Builder setStatusBarDarkFont(boolean isDarkFont) {
            this.isStatusBarDarkFont = isDarkFont;
            return this;
        }

        public Builder setBackgroundTag(String tag) {
            this.mBackgroundTag = tag;
            return this;
        }

        public Builder setTitleTextTag(String tag) {
            this.mTitleTextTag = tag;
            return this;
        }

        public TitleBar builder() {
            // The view-scoped constructor is used only when both activity and root view are
            // non-null; otherwise the lookups go through the activity.
            return mActivity != null && mView != null ? new TitleBar(mActivity, mView, this) : new TitleBar(mActivity, this);
        }
    }
}
