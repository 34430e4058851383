/*
 * Registers one application-wide lifecycle callback at most once per process, guarded by the
 * synchronized static flag. When an activity is destroyed, it reads three hidden
 * InputMethodManager fields by reflection and nulls each one whose view belongs to that activity.
 * The other callbacks are empty.
 */
package com.example.b_common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * InputMethodManager keeps the last focused view, which holds a destroyed activity. Once
 * installed, the views of each destroyed activity are let go.
 */
public class LeakUtil {

    private static boolean sInstalled;

    public static synchronized void fixFocusedViewLeak(Application application) {
        if (sInstalled || application == null) return;
        // The flag is set before the service check, so a null service still counts as installed
        // and later calls do not retry.
        sInstalled = true;
        final InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Each name is looked up on every destroy; a name missing on a platform throws and
                // is skipped, while the others are still checked.
                for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
                    try {
                        Field field = InputMethodManager.class.getDeclaredField(name);
                        field.setAccessible(true);
                        Object value = field.get(imm);
                        // Only a view whose getContext() is this very activity is cleared; views
                        // of other activities stay untouched.
                        if (value instanceof View && ((View) value).getContext() == activity) {
                            field.set(imm, null);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
