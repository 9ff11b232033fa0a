// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.common.util;

import android.app.Activity;

public class ActivityUtils {
    /** No activity, or one that is finishing or gone: nothing can be shown in it. */
    public static boolean isUnavailable(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
