// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.common.download;

/** A download's steps; override the ones wanted. */
public class SimpleDownloadListener {
    public void onDownloadStart() {
    }

    public void onDownloading() {
    }

    public void onDownloadSuccess(long downloadId) {
    }

    public void onDownloadFail(long downloadId, int code, String error) {
    }

    public void onInstallStart(long downloadId) {
    }

    public void onInstalled(long downloadId) {
    }

    public void onInstallError(long downloadId, int code, String error) {
    }
}
