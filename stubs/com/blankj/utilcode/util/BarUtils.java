// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): the status bar's height.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class BarUtils {
    public static int getStatusBarHeight() {
        Resources res = Utils.getApp().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
