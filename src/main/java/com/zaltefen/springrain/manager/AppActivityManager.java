package com.zaltefen.springrain.manager;

import android.app.Activity;

import com.zaltefen.springrain.dao.coach.IOHandlerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens of the app, oldest first. It also records the path the user took: every
 * screen that opens adds its class name to listJumpName, kept under IOHandler "jumpline" until
 * MainActivity reports it and clears both.
 */
public class AppActivityManager {

    /**
     * Screen names in the order they were opened, joined with ",".
     */
    public static String listJumpName = "";

    private static AppActivityManager instance;

    private final List<Activity> activities = new ArrayList<>();

    private AppActivityManager() {
    }

    public static synchronized AppActivityManager getInstance() {
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    public synchronized void attach(Activity activity) {
        activities.add(activity);
        String name = activity.getClass().getSimpleName();
        listJumpName = (listJumpName == null || listJumpName.isEmpty()) ? name : listJumpName + "," + name;
        IOHandlerFactory.getDefaultIOHandler().save("jumpline", listJumpName);
        IOHandlerFactory.getDefaultIOHandler().apply();
    }

    public synchronized void detach(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open screen of the given class.
     */
    public synchronized void finish(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open screen.
     */
    public synchronized void exitApplication() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
