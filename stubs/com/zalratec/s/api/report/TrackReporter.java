// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.api.report;

import com.zalratec.s.api.model.ClickInfo;
import com.zalratec.s.sdk.common.log.Logger;

import java.util.List;

import adstub.Net;

/** Calls an ad's tracker addresses for an event. */
public class TrackReporter {
    public static void report(String event, List<String> trackers, ClickInfo clickData) {
        Logger.debug("TrackReporter", event);
        for (String url : trackers) Net.fire(replaceMacros(url, clickData), null, null);
    }

    public static void reportEvent(String event, List<String> trackers) {
        report(event, trackers, new ClickInfo());
    }

    /** Fills the click macros (__DOWN_X__, __DOWN_Y__, __UP_X__, __UP_Y__) of a tracker or landing address. */
    public static String replaceMacros(String url, ClickInfo clickData) {
        return url.replace("__DOWN_X__", String.valueOf(clickData.downX)).replace("__DOWN_Y__", String.valueOf(clickData.downY))
                .replace("__UP_X__", String.valueOf(clickData.upX)).replace("__UP_Y__", String.valueOf(clickData.upY));
    }
}
