// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.core.interceptor.model;

import com.zalratec.s.sdk.ad.AdServerConfig;

/** An ad request passing the interceptors: its code and its strategy's config. */
public class AdRequest2 {
    public static class Request {
        private final String codeId;

        Request(String codeId) {
            this.codeId = codeId;
        }

        public String getCodeId() {
            return codeId;
        }
    }

    public static class Strategy {
        private final AdServerConfig serverConfig;

        Strategy(AdServerConfig serverConfig) {
            this.serverConfig = serverConfig;
        }

        public AdServerConfig getServerConfig() {
            return serverConfig;
        }
    }

    private final Request request;
    private final Strategy strategy;

    public AdRequest2(String codeId, AdServerConfig strategyConfig) {
        request = new Request(codeId);
        strategy = new Strategy(strategyConfig);
    }

    public Request getRequest() {
        return request;
    }

    public Strategy getStrategy() {
        return strategy;
    }
}
