// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.core;

import android.content.Context;

import com.zalratec.s.sdk.common.storage.KeyValueStore;

/** The base of the SDK's request interceptors: it keeps their last request times. */
public abstract class AbstractInterceptor {
    private final Class<?> type;
    private KeyValueStore requestTimeStore;

    protected AbstractInterceptor(Class<?> type) {
        this.type = type;
    }

    public void init(Context context) {
        requestTimeStore = KeyValueStore.open(context, type.getSimpleName() + "_request_time").load();
    }

    protected KeyValueStore getRequestTimeStore() {
        return requestTimeStore;
    }
}
