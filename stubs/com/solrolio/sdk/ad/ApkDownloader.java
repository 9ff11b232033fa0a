// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk.ad;

import android.content.Context;
import android.content.Intent;

import com.solrolio.sdk.SolroLioSdk;

import java.io.File;

import adstub.Net;

/** One URL's download into the app's files, broadcasting its progress (SolroLioSdk.downloadAction). */
public class ApkDownloader {
    public interface Callback {
        void onDownloadFinished(String dest);
    }

    private final String url;
    private Callback callback;

    public ApkDownloader(String url) {
        this.url = url;
    }

    public static String getDownloadPath(Context context, String url) {
        return new File(context.getFilesDir(), "solrolio/" + Net.md5(String.valueOf(url))).getPath();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void download(Context context, int adId) {
        final Context app = context.getApplicationContext();
        final String dest = getDownloadPath(app, url);
        if (new File(dest).exists()) {
            if (callback != null) callback.onDownloadFinished(dest);
            return;
        }
        Net.POOL.execute(() -> {
            final int[] last = {-1};
            final boolean whole = Net.download(url, new File(dest), percent -> {
                if (percent != last[0]) broadcast(app, "progress", last[0] = percent);
            });
            Net.MAIN.post(() -> {
                if (!whole) {
                    SolroLioSdk.removeRecord(url);
                    broadcast(app, "downLoadFail", 1);
                }
                if (callback != null) callback.onDownloadFinished(dest);
            });
        });
    }

    private void broadcast(Context context, String key, int value) {
        Intent intent = new Intent(SolroLioSdk.downloadAction).setPackage(context.getPackageName());
        context.sendBroadcast(intent.putExtra("fileUrl", url).putExtra(key, value));
    }
}
