/*
 * Runs two jobs, each started by an intent from one of its static starters. startDownload passes
 * an ad id and an APK URL; onStartCommand fetches the file through the downloader record for that
 * URL and then opens the installer or shows a failure toast. startListener passes a "listener"
 * flag; the service then registers a gyroscope listener when SolroLioSdk.adCount is non-zero and
 * schedules the next alarm. One intent may carry both extras, and then both jobs run.
 */
package com.solrolio.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.solrolio.sdk.SolroLioSdk;
import com.solrolio.sdk.ad.ApkDownloader;
import com.solrolio.sdk.ad.ApkInstaller;
import com.solrolio.sdk.ad.AppInstallUtil;
import com.solrolio.sdk.ad.Logger;
import com.solrolio.sdk.ad.ResourceUtils;
import com.solrolio.sdk.ad.SensorListener;

import java.io.File;

public class MainService extends Service {


    public static void startDownload(Context ctx, int adID, String url) {
        try {
            Intent intent = new Intent(ctx, MainService.class);
            intent.putExtra("adID", adID);
            intent.putExtra("apkUrl", url);
            ctx.startService(intent);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a restart by the system, does nothing.
        if (intent != null) {
            if (intent.hasExtra("apkUrl")) {
                // A missing adID reads as 0.
                int adId = intent.getIntExtra("adID", 0);
                Logger.logDebug("zhazha", "adID = " + adId);
                ApkDownloader ad2;
                // The downloader record comes from SolroLioSdk keyed by the URL. The callback is
                // set before download is called so that the finish event reaches it.
                ad2 = SolroLioSdk.getOrCreateRecord(intent.getStringExtra("apkUrl"));
                ad2.setCallback(new ApkDownloader.Callback() {
                    @Override
                    public void onDownloadFinished(String dest) {
                        // An empty path, or a file that is not on disk, counts as a failed
                        // download.
                        if (!TextUtils.isEmpty(dest) && new File(dest).exists()) {
                            ApkInstaller.install(MainService.this, dest);
                        } else {
                            Toast.makeText(MainService.this, ResourceUtils.getString(MainService.this, "main_downLoad_fail"), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                ad2.download(this, adId);
            }
            if (intent.hasExtra("listener")) {
                if (SolroLioSdk.adCount != 0) {
                    SensorListener sensorEventListener2 = new SensorListener();
                    SensorManager sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
                    sensorManager.registerListener(sensorEventListener2, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
                }
                // The alarm is scheduled even when adCount is 0, so the cycle continues while no
                // ads are counted.
                AppInstallUtil.scheduleAlarm(this);
            }
        }
        // Keeps the platform's default restart mode for started services.
        return super.onStartCommand(intent, flags, startId);
    }

    public static void startListener(Context ctx) {
        try {
            Intent intent = new Intent(ctx, MainService.class);
            intent.putExtra("listener", true);
            ctx.startService(intent);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
