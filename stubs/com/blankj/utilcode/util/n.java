// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): dp to px.
package com.blankj.utilcode.util;

public final class n {
    public static int a(float dp) {
        return (int) (dp * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }
}
