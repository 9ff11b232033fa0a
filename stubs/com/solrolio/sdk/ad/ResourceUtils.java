// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk.ad;

import android.content.Context;

/** The SDK finds its resources by name in the host app. */
public class ResourceUtils {
    public static String getString(Context context, String name) {
        return context.getString(find(context, name, "string"));
    }

    public static int getLayoutId(Context context, String name) {
        return find(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return find(context, name, "id");
    }

    private static int find(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
