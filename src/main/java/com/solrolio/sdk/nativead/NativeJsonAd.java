/*
 * Builds a native ad view from the JSON held in adJson, which must be assigned before load is
 * called. load reads the ad's id, package, URLs, type, isGdt value and title, downloads the image,
 * sizes a NativeView to the image plus a title strip, and passes the view to onAdLoaded. Touches
 * are recorded into adStats, and the view's show event sends impression reports. A click goes
 * through SolroLioSdk.handleClick, and once it is handled, adType selects a web page, an app
 * launch, an APK install or detail screen, or a deep link, after which onAdClick fires.
 */
package com.solrolio.sdk.nativead;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrolio.sdk.MainSDK;
import com.solrolio.sdk.SolroLioSdk;
import com.solrolio.sdk.activity.AppDetailActivity;
import com.solrolio.sdk.activity.WebActivity;
import com.solrolio.sdk.ad.ApkInstaller;
import com.solrolio.sdk.ad.AppInstallUtil;
import com.solrolio.sdk.util.DownloadUtil;
import com.solrolio.sdk.ad.ImageLoader;
import com.solrolio.sdk.ad.Logger;
import com.solrolio.sdk.ad.ResourceUtils;
import com.solrolio.sdk.ad.TouchTracker;
import com.solrolio.sdk.report.StatsReporter;
import com.solrolio.sdk.model.AdClickListener;
import com.solrolio.sdk.model.AdInfo;
import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.model.AdRecord;
import com.solrolio.sdk.model.AdStatistics;
import com.solrolio.sdk.callBack.NativeAdCallBack;
import com.solrolio.sdk.view.NativeView;

import java.io.File;

import org.json.JSONObject;

public final class NativeJsonAd implements View.OnClickListener, NativeAdLoader {

    Activity activity;

    NativeAdCallBack callBack;

    boolean loadFailed = false;

    @Override
    public void load(Activity activity, int width, int height, AdParams adParams, NativeAdCallBack callBack) {
        this.activity = activity;
        this.positionId = adParams.positionId;
        this.width = width;
        this.height = height;
        this.callBack = callBack;
        // A fresh statistics object is created for each load, so touch and click data from an
        // earlier load are dropped.
        adStats = new AdStatistics();
        try {
            // Each key is read with getInt or getString, which throw JSONException when the key is
            // missing. Any missing key therefore lands in the catch below and the load fails.
            adTrack = new AdInfo(adJson);
            adId = adJson.getInt("adID");
            packageName = adJson.getString("package");
            clickUrl = adJson.getString("clickUrl");
            webUrl = adJson.getString("webUrl");
            adType = adJson.getInt("type");
            isGdt = adJson.getInt("isGdt");
            title = adJson.getString("title");
            String imgUrl = adJson.getString("imgUrl");

            // The rest of the setup, including onAdLoaded, runs only inside this callback once the
            // image arrives.
            new ImageLoader().load(this.activity, imgUrl, new ImageLoader.Callback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    Logger.log("zhazha", "bitmap = " + bitmap);
                    // With a null bitmap, the load fails.
                    if (bitmap != null) {
                        // A height of 0 keeps the image's aspect ratio. For example, width 300
                        // with a 600 by 200 bitmap gives 300 * 200 / 600 = 100. The multiplication
                        // happens first, so integer division truncates only once.
                        if (NativeJsonAd.this.height == 0) {
                            NativeJsonAd.this.height = NativeJsonAd.this.width * bitmap.getHeight() / bitmap.getWidth();
                        }
                        if (nativeView != null) {
                            nativeView = null;
                        }
                        // A new view is built for each successful image load.
                        nativeView = new NativeView(NativeJsonAd.this.activity);
                        nativeView.setNativeCallBack(new NativeView.NativeViewListener() {
                            @Override
                            public void onShow() {
                                // Each onShow from the view sends the show reports and then calls
                                // onAdShow.
                                StatsReporter.reportShow(NativeJsonAd.this.adTrack.showReports);
                                NativeJsonAd.this.callBack.onAdShow();
                            }
                        });
                        nativeView.imageView.setBackground(new BitmapDrawable(nativeView.getResources(), bitmap));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nativeView.imageView.getLayoutParams();
                        // width and height are in dp.
                        layoutParams.width = AppInstallUtil.dp2px(NativeJsonAd.this.activity, NativeJsonAd.this.width);
                        layoutParams.height = AppInstallUtil.dp2px(NativeJsonAd.this.activity, NativeJsonAd.this.height);
                        nativeView.imageView.setLayoutParams(layoutParams);
                        nativeView.setVisibility(View.VISIBLE);
                        nativeView.setTitle(title);
                        // The view's height is the image height plus 18dp, each converted to
                        // pixels separately. A 100dp image gives dp2px(100) + dp2px(18).
                        int viewHeight = layoutParams.height + AppInstallUtil.dp2px(NativeJsonAd.this.activity, 18.0F);
                        NativeJsonAd.this.nativeView.setLayoutParams(new ViewGroup.LayoutParams(layoutParams.width, viewHeight));
                        NativeJsonAd.this.nativeView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            @SuppressLint("ClickableViewAccessibility")
                            public boolean onTouch(View v, MotionEvent event) {
                                // Returning false leaves the touch unconsumed, so the click
                                // listener set next still receives it. TouchTracker only records
                                // the event.
                                TouchTracker.record(event, NativeJsonAd.this.adStats, NativeJsonAd.this.adTrack);
                                return false;
                            }
                        });
                        nativeView.setOnClickListener(NativeJsonAd.this);
                        // The sizes stored below are in pixels, and they are filled in only after
                        // onAdLoaded has been called.
                        NativeJsonAd.this.callBack.onAdLoaded(nativeView);
                        // 初始化上报参数
                        NativeJsonAd.this.adStats.viewWidth = layoutParams.width;
                        NativeJsonAd.this.adStats.viewHeight = viewHeight;
                    } else {
                        // The failure text comes from the string resource main_load_data_fail.
                        NativeJsonAd.this.callBack.onAdFail(ResourceUtils.getString(activity, "main_load_data_fail"));
                    }
                }
            });
        } catch (Exception e) {
            this.loadFailed = false;
            Logger.logError(e);
            // callBack was already stored above, so this check only matters when the caller passed
            // null.
            if (NativeJsonAd.this.callBack != null) {
                NativeJsonAd.this.callBack.onAdFail(ResourceUtils.getString(activity, "main_load_data_fail"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        SolroLioSdk.handleClick(clickUrl, isGdt, new AdClickListener() {
            /**
             * 点击处理执行后进行跳转。
             */
            @Override
            public void onHandled(Object... param) {

                // When handleClick passes parameters, the first replaces clickUrl and the second
                // is stored as the click parameter in adStats.
                if (param.length > 0) {
                    clickUrl = param[0] + "";
                    adStats.clickParam = param[1] + "";
                }
                // A type other than 0, 1 or 2 opens nothing but still reaches onAdClick below.
                switch (adType) {
                    case 0:
                        // 打开网页
                        openWebPage(clickUrl);
                        break;

                    case 1:
                        // The local APK path is derived from the click URL. A file already
                        // downloaded for that URL is installed rather than sent to the detail
                        // screen.
                        String apkFilePath = DownloadUtil.getApkFilePath(activity, clickUrl);
                        if (AppInstallUtil.isInstalled(activity, packageName)) {
                            // 已安装App，则打开App
                            AppInstallUtil.launchApp(activity, packageName);
                            StatsReporter.reportAppOpen(adTrack.appOpenReports);
                        } else if (new File(apkFilePath).exists()) {
                            // 已下载App，则安装App
                            ApkInstaller.install(activity, apkFilePath);
                        } else {
                            // 记录广告任务，打开应用详情界面
                            Intent intent = new Intent(activity, AppDetailActivity.class);
                            // The record is stored under adId in adTasksA, and the intent carries
                            // the same adId together with clickUrl as apkUrl and comingType 2.
                            AdRecord adTask = new AdRecord(adJson, positionId, 4, 1);
                            SolroLioSdk.adTasksA.put(adId, adTask);
                            intent.putExtra("adID", adId);
                            intent.putExtra("apkUrl", clickUrl);
                            intent.putExtra("comingType", 2);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                        break;

                    case 2:
                        // 尝试直接用链接打开App，失败则打开网页
                        boolean openSuccess = false;
                        if (AppInstallUtil.openUrlInApp(activity, clickUrl)) {
                            StatsReporter.reportDeepLink(adTrack.deepLinkReports);
                            MainSDK.getInstance().reportEvent(positionId, 4, adId, 7);
                            openSuccess = true;
                        }
                        // openSuccess is set only when openUrlInApp returns true. Otherwise webUrl
                        // is opened, not clickUrl.
                        if (!openSuccess) {
                            openWebPage(webUrl);
                        }
                        break;
                }

                // onAdClick fires after whichever action ran, for every type.
                if (callBack != null) {
                    callBack.onAdClick();
                }
            }
        });
    }

    /**
     * Stores an AdRecord for this ad under adId in adTasksA, then starts WebActivity with the id
     * and URL. Type 0 passes clickUrl here and type 2 passes webUrl.
     */
    void openWebPage(String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        AdRecord adTask = new AdRecord(adJson, positionId, 4, 1);
        SolroLioSdk.adTasksA.put(adId, adTask);
        intent.putExtra("adID", adId);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Public and read by load. It must be assigned before load, and clicks reuse it to build an
     * AdRecord.
     */
    public JSONObject adJson;
    String positionId;
    int adId;
    String title;
    String packageName;
    String clickUrl;
    String webUrl;
    int adType;
    int isGdt;

    NativeView nativeView;

    AdStatistics adStats;
    AdInfo adTrack;

    /**
     * Both values are in dp. height is replaced in onLoaded when it is 0.
     */
    int width;
    int height;
}
