/*
 * Base for DialogFragment dialogs that subclasses configure through overridable hooks. The
 * lifecycle calls them in order: onCreate takes the style from theme(), onCreateView takes
 * getLayoutView or else getLayoutId and then calls initView, onViewCreated does optional
 * fullscreen setup, and onStart applies size, dim and gravity to the window and then calls
 * initData. show(FragmentManager) uses getFragmentTag as the fragment tag, and onDismiss forwards
 * to an optional listener.
 */
package com.drarevo.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends DialogFragment {

    private final static float DEFAULT_DIM = 0.2f;

    /**
     * Tag shared by every subclass that does not override getFragmentTag.
     */
    private final static String TAG = "base_dialog";

    protected OnBaseDismissListener mOnBaseDismissListener;

    /**
     * Read in onViewCreated, so setFullScreen must be called before the dialog is shown for it to
     * take effect.
     */
    private boolean isFullScreen;

    /**
     * 获取布局
     * @return layout_id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化view
     * @param view dialog本身
     */
    protected abstract void initView(View view);

    /**
     * 显示位置
     * @return gravity
     */
    protected abstract int gravity();

    /**
     * 设置dialog style
     * @return theme_id
     */
    protected abstract int theme();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called from onCreate.
        setStyle(STYLE_NO_TITLE, theme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The same flag controls both touch-outside and back-key cancelling.
        getDialog().setCanceledOnTouchOutside(getCancelOutside());
        getDialog().setCancelable(getCancelOutside());

        View v;
        // A supplied view takes priority; getLayoutId is used only when getLayoutView returns
        // null.
        if (getLayoutView() != null) {
            v = getLayoutView();
        } else {
            v = inflater.inflate(getLayoutId(), container, false);
        }
        initView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();// 获取所在的window的属性值
        params.dimAmount = getDimAmount();
        // Only positive values count as pixel sizes. The default getWidth returns MATCH_PARENT
        // (-1), which takes the else branch and still gives MATCH_PARENT.
        if (getWidth() > 0) {
            params.width = getWidth();
        } else {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        // The default getHeight also returns MATCH_PARENT (-1), but here a non-positive value
        // becomes WRAP_CONTENT, so by default the dialog is full width and as tall as its content.
        if (getHeight() > 0) {
            params.height = getHeight();
        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        params.gravity = gravity();
        window.setAttributes(params);
        // Runs after the window attributes are set on every onStart, so it can run more than once
        // for one dialog instance.
        initData();
    }



    /**
     * 全屏显示需重写此方法
     *
     * @return 宽度px
     */
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * 全屏显示需重写此方法
     *
     * @return 高度px
     */
    public int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * @return 自定义的view
     */
    protected View getLayoutView() {
        return null;
    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 背景透明度
     * @return float(0.0~1.0)
     */
    protected float getDimAmount() {
        return DEFAULT_DIM;
    }

    /**
     * 是否点击外部消失dialog
     */
    protected boolean getCancelOutside() {
        return true;
    }

    /**
     * 可通过tag找到此dialog
     * @return tag
     */
    protected String getFragmentTag() {
        return TAG;
    }

    public void show(FragmentManager manager) {
        super.show(manager, getFragmentTag());
    }

    public void setOnBaseDismissListener(OnBaseDismissListener onBaseDismissListener) {
        mOnBaseDismissListener = onBaseDismissListener;
    }

    public abstract static interface OnBaseDismissListener {
        public void dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called after the framework's own dismiss handling has finished.
        if (mOnBaseDismissListener != null) {
            mOnBaseDismissListener.dismiss();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(isFullScreen&&getDialog()!=null) {
            final Window window = getDialog().getWindow();
            if (window != null) {
                // The window stays non-focusable until it is shown. On show, focus is restored and
                // the fullscreen and immersive system UI flags are applied to the decor view.
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        //隐藏系统电量栏
                        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_IMMERSIVE;
                        window.getDecorView().setSystemUiVisibility(uiOptions);
                    }
                });
            }
        }
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }
}
