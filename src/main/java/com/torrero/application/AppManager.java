package com.torrero.application;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, in the order they were created, so that all of them can be closed at
 * once (log in again, log out).
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activities = new Stack<>();

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * Duplicates are kept. Adding the same activity twice leaves two entries, and finishActivity
     * removes only the first.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Forgets the activity and finishes it if it is still running. */
    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared only after the loop, so the stack is not changed while it is being iterated.
        activities.clear();
    }
}
