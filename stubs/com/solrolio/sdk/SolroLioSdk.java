// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk;

import com.solrolio.sdk.ad.ApkDownloader;
import com.solrolio.sdk.model.AdRecord;

import java.util.HashMap;
import java.util.Map;

public class SolroLioSdk {
    /** The ad records that AppDetailActivity and WebActivity open, by ad id. */
    public static final Map<Integer, AdRecord> detailAdRecords = new HashMap<>();
    /** The broadcast of a download's progress (extras fileUrl, progress or downLoadFail). */
    public static String downloadAction = "com.solrolio.sdk.DOWNLOAD";
    /** Set by the SDK's server config: 1 turns on the sensor report. */
    public static int adCount;
    /** The last gyroscope reading (x, y, z), which the sensor report sends; SensorListener keeps it. */
    public static float density;
    public static float screenWidth;
    public static float screenHeight;
    public static String sdkMode = "";
    /** The sensor report's address, a setting of the SDK's config; empty sends nothing. */
    public static String sensorUrl = "";

    private static final Map<String, ApkDownloader> downloads = new HashMap<>();

    /** Whether this URL was downloaded or is being downloaded (a failed download drops its record). */
    public static synchronized boolean hasRecord(String url) {
        return downloads.containsKey(url);
    }

    public static synchronized ApkDownloader getOrCreateRecord(String url) {
        ApkDownloader downloader = downloads.get(url);
        if (downloader == null) {
            downloader = new ApkDownloader(url);
            downloads.put(url, downloader);
        }
        return downloader;
    }

    public static synchronized void removeRecord(String url) {
        downloads.remove(url);
    }
}
