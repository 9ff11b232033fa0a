// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.util;

import com.zalratec.s.sdk.core.interceptor.model.AdRequest2;

/** The keys of the counters: buildKey counts across the app's codes, buildCodeKey per code. */
public class CacheKeyUtil {
    public static String getCacheKey(AdRequest2 request) {
        return request.getRequest().getCodeId();
    }

    public static String buildKey(String key, AdRequest2 request) {
        return "app_" + key;
    }

    public static String buildCodeKey(String key, AdRequest2 request) {
        return key + "_" + request.getRequest().getCodeId();
    }
}
