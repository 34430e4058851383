/*
 * Window helpers. One puts the decor view into sticky immersive full-screen, with the status and
 * navigation bars hidden, and applies the same flags again whenever the system changes UI
 * visibility. The other two add or clear FLAG_NOT_FOCUSABLE on a window.
 */
package com.drarevo.utils;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 隐藏虚拟按键Utils
 */

public class NavigationBarUtil {

    /**
     * 隐藏虚拟导航条
     * @param window window
     */
    public static void hideNavigationBar(final Window window) {
        // The LAYOUT_ flags lay content out as if the bars were hidden, so it does not jump when
        // they show. IMMERSIVE_STICKY lets a swipe reveal the bars briefly without clearing the
        // flags.
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.getDecorView().setSystemUiVisibility(uiOptions);
        // When the system shows the bars, for example after user input, this listener re-hides
        // them by setting the same flags again. It replaces any earlier visibility listener on the
        // decor view.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                window.getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
    }

    /**
     * 不获取焦点
     * @param window window
     */
    public static void focusNotAle(Window window){
        //添加不获取焦点的标志
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 获取焦点
     * @param window window
     */
    public static void clearFocusNotAle(Window window){
        //清除不获取焦点的标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
