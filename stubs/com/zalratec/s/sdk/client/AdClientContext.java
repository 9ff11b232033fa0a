// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.client;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

public class AdClientContext {
    private static Context clientContext;

    /** Keeps the app's context for the SDK's work that outlives a screen. */
    public static void init(Context context) {
        clientContext = context.getApplicationContext();
    }

    public static Context getClientContext() {
        return clientContext;
    }

    public static LayoutInflater getLayoutInflater(Activity activity) {
        return LayoutInflater.from(activity);
    }
}
