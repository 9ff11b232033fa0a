// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): dp to px.
package com.blankj.utilcode.util;

/**
 * Needs Utils.init to have run, unlike AndroidUtilCode's dp2px, which reads the system resources.
 */
public final class SizeUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }
}
