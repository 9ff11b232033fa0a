// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): short toasts where the app placed
// them.
package com.blankj.utilcode.util;

import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtils {
    private static int gravity = -1, xOffset, yOffset;

    public static void setGravity(int g, int x, int y) {
        gravity = g;
        xOffset = x;
        yOffset = y;
    }

    /** Shows the text shortly. */
    public static void showShort(CharSequence text) {
        // The toast is made on the calling thread here, so callers must be on the main thread;
        // AndroidUtilCode posts it to the main thread itself.
        Toast toast = Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT);
        if (gravity != -1) toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
