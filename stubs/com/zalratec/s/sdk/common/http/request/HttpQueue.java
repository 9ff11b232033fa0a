// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.common.http.request;

import adstub.Net;

/** Runs requests in the background; their listeners are called on the main thread. */
public class HttpQueue {
    public static void add(ImageRequest request) {
        Net.POOL.execute(request::perform);
    }
}
