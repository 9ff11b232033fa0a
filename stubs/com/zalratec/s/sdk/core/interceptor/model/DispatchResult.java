// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.core.interceptor.model;

/** What an interceptor decides for a request. */
public enum DispatchResult {
    ABORT, SLIDE_UNLOCK, OVER_MAX_COUNT, OVER_EXPOSURE_LIMIT, REQUEST_TOO_FREQUENT, ALLOW
}
