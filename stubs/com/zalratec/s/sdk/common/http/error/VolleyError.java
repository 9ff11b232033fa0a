// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.common.http.error;

public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }
}
