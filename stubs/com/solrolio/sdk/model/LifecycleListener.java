// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public interface LifecycleListener {
    void onResume();

    void onPause();

    /** Calls the listener as the activity resumes and pauses, until it is destroyed. */
    static void watch(final Activity activity, final LifecycleListener listener) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) {
                if (a == activity) listener.onResume();
            }

            public void onActivityPaused(Activity a) {
                if (a == activity) listener.onPause();
            }

            public void onActivityDestroyed(Activity a) {
                if (a == activity) a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            public void onActivityCreated(Activity a, Bundle state) {
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }
        });
    }
}
