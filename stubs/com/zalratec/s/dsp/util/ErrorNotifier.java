// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.dsp.util;

import com.zalratec.s.api.core.ApiAdListener;
import com.zalratec.s.api.model.AdError;
import com.zalratec.s.sdk.common.runtime.TaskExecutor;

public class ErrorNotifier {
    /** Tells the listener on the main thread. */
    public static void notifyError(final ApiAdListener listener, final AdError error) {
        TaskExecutor.getMainHandler().post(() -> listener.onAdError(error));
    }
}
