// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.common.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;

import adstub.Net;

/** Downloads an ad's app, hands it to the installer and learns when it is installed. */
public class ApiDownloadHelper {
    private final Context context;
    private final SimpleDownloadListener listener;

    public ApiDownloadHelper(Context context, String codeId, SimpleDownloadListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void startDownload(final String url, final String packageName, String name) {
        final long id = System.currentTimeMillis();
        final File apk = new File(context.getFilesDir(), "juhe/" + Net.md5(url) + ".apk");
        listener.onDownloadStart();
        Net.POOL.execute(() -> {
            boolean whole = Net.download(url, apk, percent -> {
                if (percent == 50) Net.MAIN.post(listener::onDownloading);
            });
            Net.MAIN.post(() -> {
                if (!whole) {
                    listener.onDownloadFail(id, 1, "download failed");
                    return;
                }
                listener.onDownloadSuccess(id);
                watchInstall(id, packageName);
                try {
                    Net.install(context, apk, context.getPackageName() + ".fileprovider");
                    listener.onInstallStart(id);
                } catch (RuntimeException e) {
                    listener.onInstallError(id, 2, e.toString());
                }
            });
        });
    }

    private void watchInstall(final long id, final String packageName) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getData() != null && intent.getData().getSchemeSpecificPart().equals(packageName)) {
                    context.unregisterReceiver(this);
                    listener.onInstalled(id);
                }
            }
        }, filter);
    }
}
