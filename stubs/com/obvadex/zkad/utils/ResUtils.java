// Stand-in for the ObvaDex ad SDK (com.obvadex): an ad service, not rebuilt; its images, downloads and installs do the real work.
package com.obvadex.zkad.utils;

import android.content.Context;

/** The SDK finds its resources by name in the host app. */
public class ResUtils {
    public static int getLayout(String name, Context context) {
        return find(name, "layout", context);
    }

    public static int getId(String name, Context context) {
        return find(name, "id", context);
    }

    public static int getDrawable(String name, Context context) {
        return find(name, "drawable", context);
    }

    private static int find(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
