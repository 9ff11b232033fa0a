// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.ad;

import org.json.JSONObject;

/** A code's limits from the server: exposure_day_max, exposure_hour_max, request_interval (s), <action>_day_max, <action>_hour_max. */
public class AdServerConfig {
    public static final String DAY_MAX = "day_max";
    public static final String HOUR_MAX = "hour_max";
    private final JSONObject values;

    public AdServerConfig(JSONObject values) {
        this.values = values;
    }

    public static String getActionKey(String action, String kind) {
        return action + "_" + kind;
    }

    public boolean isEmpty() {
        return values.length() == 0;
    }

    public int getInt(String key, int fallback) {
        return values.optInt(key, fallback);
    }

    public int getDayExposureMax() {
        return getInt(getActionKey("exposure", DAY_MAX), 0);
    }

    public int getHourExposureMax() {
        return getInt(getActionKey("exposure", HOUR_MAX), 0);
    }

    public int getRequestInterval() {
        return getInt("request_interval", 0);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
