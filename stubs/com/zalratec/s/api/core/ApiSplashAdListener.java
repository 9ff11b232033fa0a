// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.api.core;

import com.zalratec.s.sdk.client.AdController;

public interface ApiSplashAdListener extends ApiAdListener {
    void onAdLoaded(AdController controller);

    void onAdTick(long millisUntilFinished);

    void onAdSkip();
}
