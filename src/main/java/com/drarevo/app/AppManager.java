/*
 * Process-wide registry of live activities in creation order, held by one eager singleton.
 * Activities join through init and leave through destroy. currentActivity reads the most recent
 * one. finishAllActivity finishes each registered activity that is not already finishing, then
 * empties the stack, so later destroy calls find nothing to remove.
 */
package com.drarevo.app;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the running activities (added in onCreate, removed in onDestroy).
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final Stack<Activity> mActivities = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        mActivities.add(activity);
    }

    public void destroy(Activity activity) {
        mActivities.remove(activity);
    }

    public Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.lastElement();
    }

    public void finishAllActivity() {
        for (Activity activity : mActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}
