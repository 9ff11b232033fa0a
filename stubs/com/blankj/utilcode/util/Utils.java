// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): holds the application and tells the
// listeners when the app goes to the background and comes back.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public final class Utils {
    private static Application app;
    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    static final Map<Object, OnAppStatusChangedListener> STATUS_LISTENERS = new LinkedHashMap<>();
    private static int started;

    public interface OnAppStatusChangedListener {
        void onForeground();

        void onBackground();
    }

    /**
     * Each call registers another set of lifecycle callbacks, so a second init doubles the start
     * counts; AndroidUtilCode ignores a repeat init with the same application.
     */
    public static void init(Application application) {
        app = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                ACTIVITIES.addLast(activity);
            }

            public void onActivityStarted(Activity activity) {
                if (started++ == 0) {
                    for (OnAppStatusChangedListener l : STATUS_LISTENERS.values().toArray(new OnAppStatusChangedListener[0])) l.onForeground();
                }
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
                if (--started == 0) {
                    for (OnAppStatusChangedListener l : STATUS_LISTENERS.values().toArray(new OnAppStatusChangedListener[0])) l.onBackground();
                }
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.remove(activity);
            }
        });
    }

    public static Application getApp() {
        // Null until init has run, unlike AndroidUtilCode, which finds the application by
        // reflection.
        return app;
    }
}
