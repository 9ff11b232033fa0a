// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): the app's open screens.
package com.blankj.utilcode.util;

import android.app.Activity;

public final class ActivityUtils {
    public static boolean isActivityExistsInStack(Class<? extends Activity> clz) {
        for (Activity activity : Utils.ACTIVITIES) {
            if (activity.getClass() == clz && !activity.isFinishing()) return true;
        }
        return false;
    }
}
