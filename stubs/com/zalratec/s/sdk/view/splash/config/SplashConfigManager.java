// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.view.splash.config;

import com.zalratec.s.sdk.client.AdExtras;

public class SplashConfigManager {
    private static final SplashConfigManager INSTANCE = new SplashConfigManager();
    private final AdExtras adExtras = new AdExtras(null);

    public static SplashConfigManager getInstance() {
        return INSTANCE;
    }

    public AdExtras getAdExtras() {
        return adExtras;
    }
}
