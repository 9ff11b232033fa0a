// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.ad;

import com.zalratec.s.sdk.core.interceptor.model.BlackListConfig;

import java.util.List;

/** The SDK's server-given state: the spam state and the package blacklist. */
public class AdManager {
    public static class SpamConfig {
        private final int state;

        SpamConfig(int state) {
            this.state = state;
        }

        /** 1 black, 2 gray, else clear. */
        public int getState() {
            return state;
        }
    }

    private static final AdManager INSTANCE = new AdManager();
    private SpamConfig spamConfig = new SpamConfig(0);
    private BlackListConfig blackListConfig;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Takes the server's config. */
    public synchronized void update(int spamState, List<String> blackPackages) {
        spamConfig = new SpamConfig(spamState);
        blackListConfig = new BlackListConfig(blackPackages);
    }

    public synchronized SpamConfig getSpamConfig() {
        return spamConfig;
    }

    public synchronized BlackListConfig getBlackListConfig() {
        return blackListConfig;
    }
}
