// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.core;

import java.util.HashMap;
import java.util.Map;

/** The SDK's services by type, registered as the SDK starts. */
public class ServiceLocator {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized void register(Class<?> type, Object service) {
        services.put(type, service);
    }

    public static synchronized Object get(Class<?> type) {
        return services.get(type);
    }
}
