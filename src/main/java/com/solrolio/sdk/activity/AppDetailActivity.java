/*
 * Shows a full-screen detail page for one app-download ad and runs the download, install and open
 * steps for it. onCreate takes the record stored in SolroLioSdk.detailAdRecords under the "adID"
 * extra and removes it. It fills the views from the record's JSON, then either installs an APK
 * already on disk or starts a download through MainService, asking for storage permission first on
 * API 23 and later. Download broadcasts reach messageHandler through AppReceiver, a second
 * receiver watches package installs, and both receivers are registered only when the record exists
 * and are unregistered in onDestroy.
 */
package com.solrolio.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolio.sdk.MainSDK;
import com.solrolio.sdk.SolroLioSdk;
import com.solrolio.sdk.ad.ApkDownloader;
import com.solrolio.sdk.ad.ApkInstaller;
import com.solrolio.sdk.ad.AppInstallUtil;
import com.solrolio.sdk.ad.ImageLoader;
import com.solrolio.sdk.ad.Logger;
import com.solrolio.sdk.ad.ResourceUtils;
import com.solrolio.sdk.model.AdInfo;
import com.solrolio.sdk.model.AdRecord;
import com.solrolio.sdk.receiver.AppReceiver;
import com.solrolio.sdk.report.StatsReporter;
import com.solrolio.sdk.service.MainService;

import java.io.File;

import org.json.JSONObject;

public class AppDetailActivity extends Activity {
    /**
     * Key into detailAdRecords, also passed to MainService; it is 0 when the "adID" extra is
     * missing.
     */
    protected int adId;
    /**
     * Identifies this ad's download: it is compared with the "fileUrl" of broadcasts, mapped to
     * the local APK path and checked with hasRecord.
     */
    String apkUrl;
    String adKey;
    private int adType;
    /**
     * When this is 1, closeAd skips the close stat report.
     */
    private int comingType;
    /**
     * Stays null when no record was found, and onKeyDown then lets the back key through.
     */
    protected JSONObject adJson;

    ImageView backgroundImage;
    ImageView closeButton;
    TextView downloadButton;
    RelativeLayout rootLayout;
    ImageView logoImage;
    TextView nameText;
    TextView summaryText;
    /**
     * Set from the ad JSON "package" field and replaceable by a broadcast carrying "packageName";
     * it is used to detect, open and match the installed app.
     */
    String packageName;
    AppReceiver progressReceiver;
    /**
     * A progress value equal to this marks the download as finished.
     */
    final int maxProgress = 100;
    BroadcastReceiver packageReceiver;
    AdInfo appInfo;

    /**
     * Receives the Intents that AppReceiver forwards. Only intents whose fileUrl equals apkUrl
     * change the button, and an intent without a fileUrl can only replace packageName. Returning
     * false lets the Handler go on to its own handleMessage.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;
            if (intent.hasExtra("fileUrl")) {
                String fileUrl = intent.getStringExtra("fileUrl");
                if (fileUrl != null) {
                    if (fileUrl.equals(apkUrl)) {
                        if (intent.hasExtra("progress")) {
                            // Progress is shown only while SolroLioSdk still holds a record for
                            // the URL. For example, 42 shows "42%", while 100 switches the button
                            // to the install label and reports both the download-finish and
                            // install-start tracks.
                            if (SolroLioSdk.hasRecord(fileUrl)) {
                                int progress = intent.getIntExtra("progress", 0);
                                downloadButton.setText(progress + "%");
                                if (progress == maxProgress) {
                                    downloadButton.setText(ResourceUtils.getString(AppDetailActivity.this, "main_install_now"));
                                    StatsReporter.reportDownloadComplete(appInfo.downloadFinishTrack);
                                    StatsReporter.reportInstallComplete(appInfo.installStartTrack);
                                }
                            }
                        } else if (intent.hasExtra("downLoadFail")) {
                            // A failed download puts the download label back, so the next tap on
                            // the page can start it again.
                            downloadButton.setText(ResourceUtils.getString(AppDetailActivity.this, "main_downLoad_now"));
                        }
                    }
                }
            } else if (intent.hasExtra("packageName")) {
                packageName = intent.getStringExtra("packageName");
            }
            return false;
        }
    });

    /**
     * Reports the download-start track before handing adId and apkUrl to MainService; onCreate,
     * the page click listener and the permission result all reach the download through here.
     */
    final void startDownload() {
        StatsReporter.reportEvent(appInfo.downloadStartTrack);
        MainService.startDownload(AppDetailActivity.this, adId, apkUrl);
        Toast.makeText(AppDetailActivity.this,
                ResourceUtils.getString(AppDetailActivity.this, "main_start_downLoad"),
                Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "main_activity_app_detail"));
        Intent intent = getIntent();
        adId = intent.getIntExtra("adID", 0);
        apkUrl = intent.getStringExtra("apkUrl");
        comingType = intent.getIntExtra("comingType", 0);
        // Each record is read once: it is removed below, so a later onCreate with the same adId
        // finds nothing and registers no receivers or listeners.
        AdRecord adRecord = SolroLioSdk.detailAdRecords.get(adId);
        if (adRecord != null) {
            adJson = adRecord.json;
            appInfo = new AdInfo(adJson);
            adKey = adRecord.key;
            adType = adRecord.type;
            SolroLioSdk.detailAdRecords.remove(Integer.valueOf(adId));
            rootLayout = (RelativeLayout) findViewById(ResourceUtils.getId(this, "main_layout_detail"));
            backgroundImage = (ImageView) findViewById(ResourceUtils.getId(this, "main_img_detail"));
            logoImage = (ImageView) findViewById(ResourceUtils.getId(this, "main_img_detail_logo"));
            nameText = (TextView) findViewById(ResourceUtils.getId(this, "main_txt_detail_name"));
            summaryText = (TextView) findViewById(ResourceUtils.getId(this, "main_txt_detail_summary"));
            closeButton = (ImageView) findViewById(ResourceUtils.getId(this, "main_img_detail_close"));
            downloadButton = (TextView) findViewById(ResourceUtils.getId(this, "main_btn_detail_download"));
            // Any exception while filling the page is logged, and setup of the receivers and
            // listeners below still runs.
            try {
                new ImageLoader().load(this, adJson.optString("logoUrl"), new ImageLoader.Callback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            logoImage.setImageBitmap(bitmap);
                            logoImage.setVisibility(View.VISIBLE);
                        } else {
                            logoImage.setVisibility(View.GONE);
                        }
                    }
                });
                String name = adJson.optString("name");
                nameText.setText(name);
                if (!TextUtils.isEmpty(name)) {
                    nameText.setVisibility(View.VISIBLE);
                } else {
                    nameText.setVisibility(View.GONE);
                }
                String summary = adJson.optString("summary");
                summaryText.setText(summary);
                if (!TextUtils.isEmpty(summary)) {
                    summaryText.setVisibility(View.VISIBLE);
                } else {
                    summaryText.setVisibility(View.GONE);
                }
                String imgUrl = adJson.optString("imgUrl");
                new ImageLoader().load(this, imgUrl, new ImageLoader.Callback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        // The background is set from whatever bitmap the loader returns, with no
                        // null check like the logo has.
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                        backgroundImage.setBackground(drawable);
                    }
                });
                // Unlike the optString reads above, getString throws when "package" is absent,
                // which skips the rest of this block.
                packageName = adJson.getString("package");
                String apkPath = ApkDownloader.getDownloadPath(this, apkUrl);
                File file = new File(apkPath);
                if (file.exists()) {
                    // the APK is already downloaded: go straight to installation
                    downloadButton.setText(ResourceUtils.getString(this, "main_install_now"));
                    ApkInstaller.install(this, apkPath);
                } else {
                    downloadButton.setText(ResourceUtils.getString(this, "main_downLoad_now"));
                    // A record for this URL means a download was already started, so only a toast
                    // is shown instead of starting a second one.
                    if (SolroLioSdk.hasRecord(apkUrl)) {
                        Toast.makeText(this,
                                ResourceUtils.getString(AppDetailActivity.this, "main_has_start_downLoad"),
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Runtime storage permission applies from API 23 only; request code 100 is
                        // matched in onRequestPermissionsResult, which starts the download once it
                        // is granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                requestPermissions(permissions, 100);
                            } else {
                                startDownload();
                            }
                        } else {
                            startDownload();
                        }
                    }
                }
                appInfo = new AdInfo(adJson);
                StatsReporter.reportEvent(appInfo.detailShowTrack);
            } catch (Exception e) {
                Logger.logException(e);
            }

            // AppReceiver wraps messageHandler so that download broadcasts arrive there as
            // Messages.
            progressReceiver = new AppReceiver(messageHandler);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SolroLioSdk.downloadAction);
            registerReceiver(progressReceiver, intentFilter);

            IntentFilter packageFilter = new IntentFilter();
            // PACKAGE_ADDED carries the package as a "package:" URI, so the filter needs that data
            // scheme to match.
            packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
            packageFilter.addDataScheme("package");
            packageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        // getSchemeSpecificPart drops the "package:" prefix, leaving the bare
                        // package name to compare with packageName.
                        String packageStr = uri.getSchemeSpecificPart();
                        Logger.logDebug("zhazha", "刚安装的APP包名：" + packageStr);
                        Logger.logDebug("zhazha", "现在的包名：" + packageName);
                        if (packageStr.equals(packageName)) {
                            StatsReporter.reportEvent(appInfo.installedTrack);
                        }

                    }
                }
            };
            registerReceiver(packageReceiver, packageFilter);


            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAd();
                }
            });

            // A tap anywhere on the page opens the app if it is installed, else installs an APK
            // already on disk, else starts the download or reports that it has started, using the
            // same permission path as onCreate.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppInstallUtil.isInstalled(AppDetailActivity.this, packageName)) {
                        AppInstallUtil.openApp(AppDetailActivity.this, packageName);
                        StatsReporter.reportEvent(appInfo.openTrack);
                    } else {
                        String apkPath = ApkDownloader.getDownloadPath(AppDetailActivity.this, apkUrl);
                        File file = new File(apkPath);
                        if (file.exists()) {
                            ApkInstaller.install(AppDetailActivity.this, apkPath);
                            StatsReporter.reportInstallComplete(appInfo.installStartTrack);
                        } else {
                            if (SolroLioSdk.hasRecord(apkUrl)) {
                                Toast.makeText(AppDetailActivity.this,
                                        ResourceUtils.getString(AppDetailActivity.this, "main_has_start_downLoad"),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                        requestPermissions(permissions, 100);
                                    } else {
                                        startDownload();
                                    }
                                } else {
                                    startDownload();
                                }
                            }
                        }
                    }
                }
            };
            rootLayout.setOnClickListener(clickListener);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the case where no record was found and neither receiver was
        // registered.
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
        }
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }


    /**
     * Finishes first, then reports stat code 5 with the ad's key, type and id, unless comingType
     * is 1.
     */
    public final void closeAd() {
        finish();
        if (comingType == 1) {
            return;
        }
        MainSDK.getInstance().reportAdStat(adKey, adType, adId, 5);
    }

    // the back key is swallowed while an ad shows; that page can only be left through the close button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && adJson != null) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission is re-checked directly instead of reading grantResults; below API 23 nothing
        // happens, as no request is made there.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                } else {
                    Toast.makeText(this,
                            ResourceUtils.getString(AppDetailActivity.this, "main_storage_forbid"),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the user comes back, for example from the installer, the button switches to the
        // open label if the package is now installed.
        if (AppInstallUtil.isInstalled(this, packageName)) {
            downloadButton.setText(ResourceUtils.getString(this, "main_open_now"));
        }
    }
}
