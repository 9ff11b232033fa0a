// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.client;

import android.view.ViewGroup;

/** What the app holds of a loaded ad. */
public interface AdController {
    AdExtras getAdExtras();

    boolean show();

    boolean show(ViewGroup adContainer);
}
