// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.common.runtime;

import android.os.Handler;

import adstub.Net;

public class TaskExecutor {
    public static Handler getMainHandler() {
        return Net.MAIN;
    }

    public static void execute(Runnable task) {
        Net.POOL.execute(task);
    }
}
