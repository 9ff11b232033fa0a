// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.api.core;

import com.zalratec.s.api.model.AdError;

public interface ApiAdListener {
    void onAdShow();

    void onAdExposure();

    void onAdClicked();

    void onAdDismissed();

    void onAdError(AdError error);
}
