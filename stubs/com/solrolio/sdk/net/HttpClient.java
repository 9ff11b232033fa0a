// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk.net;

import org.json.JSONObject;

import adstub.Net;

public class HttpClient {
    public interface Listener {
        void onResponse(String body);
    }

    /** Posts the parameters as JSON in the background; the listener, if any, gets the answer (null on failure). */
    public static void post(String url, JSONObject params, Listener listener) {
        Net.fire(url, params.toString(), listener == null ? null : listener::onResponse);
    }
}
