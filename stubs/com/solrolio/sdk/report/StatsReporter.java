// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk.report;

import adstub.Net;

/** Calls an ad's tracking address for each event. */
public class StatsReporter {
    public static void reportEvent(String track) {
        Net.fire(track, null, null);
    }

    public static void reportDownloadComplete(String track) {
        reportEvent(track);
    }

    public static void reportInstallComplete(String track) {
        reportEvent(track);
    }
}
