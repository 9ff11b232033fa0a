// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): facts about this and other installed
// apps, and the app's foreground and background changes.
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

public final class AppUtils {
    /** Whether the package is installed. */
    public static boolean isAppInstalled(String packageName) {
        try {
            Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getAppVersionCode() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static void registerAppStatusChangedListener(Object key, Utils.OnAppStatusChangedListener listener) {
        Utils.STATUS_LISTENERS.put(key, listener);
    }

    public static void unregisterAppStatusChangedListener(Object key) {
        Utils.STATUS_LISTENERS.remove(key);
    }
}
