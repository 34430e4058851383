/*
 * Replacement for SwipeBackHelper (own code, written from the app's callers): one SwipeBackPage per
 * activity, made by onCreate, fitted to the window by onPostCreate and dropped by onDestroy.
 */
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class SwipeBackHelper {
    private static final Map<Activity, SwipeBackPage> PAGES = new WeakHashMap<>();

    private SwipeBackHelper() {
    }

    public static void onCreate(Activity activity) {
        getCurrentPage(activity);
    }

    /** The activity's page (made on first use). */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        synchronized (PAGES) {
            SwipeBackPage page = PAGES.get(activity);
            if (page == null) {
                page = new SwipeBackPage(activity);
                PAGES.put(activity, page);
            }
            return page;
        }
    }

    public static void onPostCreate(Activity activity) {
        getCurrentPage(activity).attach();
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page;
        synchronized (PAGES) {
            page = PAGES.remove(activity);
        }
        if (page != null) {
            page.detach();
        }
    }
}
