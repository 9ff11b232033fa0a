/*
 * Loads a splash ad image from a DSP response and then shows it, either right away or later when
 * the caller asks, with click handling, a skip button and an auto-dismiss countdown. handle()
 * keeps the request and listener, inflates the splash layout into the request's container and
 * queues an image download. In normal mode a successful download goes straight to postShowAd,
 * which binds the bitmap on the main thread. In load-only mode the bitmap is cached and onAdLoaded
 * is reported, and show() triggers binding later. Clicks try a deeplink first, then either launch
 * or download an app, or open a landing page, and most end paths report exposure before
 * onAdDismissed.
 */
package com.zalratec.dsp.splash;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.analytics.R;
import com.zalratec.s.api.core.ApiAdListener;
import com.zalratec.s.api.core.ApiSplashAdListener;
import com.zalratec.s.api.core.ClickTracker;
import com.zalratec.s.api.core.SkipCountDownTimer;
import com.zalratec.s.api.model.AdError;
import com.zalratec.s.api.model.ClickInfo;
import com.zalratec.s.api.report.TrackReporter;
import com.zalratec.s.api.view.JuHeApiActivityNullExc;
import com.zalratec.s.api.view.WebViewActivityJuHeApi;
import com.zalratec.s.dsp.client.DspRequest;
import com.zalratec.s.dsp.model.DspAdContext;
import com.zalratec.s.dsp.util.ErrorNotifier;
import com.zalratec.s.sdk.client.AdClientContext;
import com.zalratec.s.sdk.client.AdController;
import com.zalratec.s.sdk.client.AdExtras;
import com.zalratec.s.sdk.common.download.ApiDownloadHelper;
import com.zalratec.s.sdk.common.download.MaterialIdUtil;
import com.zalratec.s.sdk.common.download.SimpleDownloadListener;
import com.zalratec.s.sdk.common.http.Response;
import com.zalratec.s.sdk.common.http.error.VolleyError;
import com.zalratec.s.sdk.common.http.request.HttpQueue;
import com.zalratec.s.sdk.common.http.request.ImageRequest;
import com.zalratec.s.sdk.common.log.Logger;
import com.zalratec.s.sdk.common.runtime.TaskExecutor;
import com.zalratec.s.sdk.common.util.ActivityUtils;
import com.zalratec.s.sdk.common.util.PackageUtils;
import com.zalratec.s.sdk.view.splash.config.SplashConfigManager;

public class SplashAdHandler implements AdController {

    /**
     * Set only in load-only mode, once the bitmap has arrived; show() refuses to display the ad
     * until this is true.
     */
    boolean adReady = false;

    /**
     * Holds the downloaded bitmap between loading and showAd() in load-only mode; it stays null in
     * normal mode.
     */
    Bitmap adBitmap;
    View adView;
    ImageView adImageView;

    /**
     * Assigned in handle(); the other methods dereference it, so handle() must run before show(),
     * show(ViewGroup) or showAd().
     */
    private DspAdContext request;
    private ApiAdListener listener;

    /**
     * Starts as the request's activity and is replaced by show(ViewGroup) when the new host
     * container belongs to an Activity; bindAdView checks it and openWebActivity launches from it.
     */
    private Activity activity;
    private DspAdContext.Response.Ad adData;
    /**
     * Null until bindAdView attaches it; the click, deeplink, download and landing-page reports
     * all read their click data from it.
     */
    private ClickTracker clickTracker;
    /**
     * Material id derived from the image URL in handle(); getAdExtras tags the shared extras with
     * it when it is non-empty.
     */
    private String cachedImagePath = null;

    private ImageView logoView;
    private View closeView;

    /**
     * Created in setupSkipButton; cancelCountDown stops it and nulls it so its onFinish cannot
     * dismiss the ad a second time after a click or skip.
     */
    private SkipCountDownTimer countDown = null;

    /**
     * Returns the shared splash config's extras, with the material id added only when handle()
     * derived a non-empty one.
     */
    @Override
    public AdExtras getAdExtras() {
        if (!TextUtils.isEmpty(cachedImagePath)) {
            return SplashConfigManager.getInstance().getAdExtras().withMaterialId(cachedImagePath);
        }
        return SplashConfigManager.getInstance().getAdExtras();
    }

    /**
     * In normal mode the ad is already shown by the load path, so this returns false. In load-only
     * mode it returns true and posts the display only when the image has loaded; before that it
     * returns false.
     */
    @Override
    public boolean show() {
        if(!request.getDspRequest().isOnlyLoadAdData()){
            return false;
        }else {
            if (adReady) {
                showAd();
                return true;
            }
        }
        return false;
    }

    /**
     * Nulling the field makes repeated calls harmless, because a second call finds nothing to
     * cancel.
     */
    private void cancelCountDown() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    private void notifyAdShown() {
        listener.onAdShow();
    }

    private void notifyAdFinished() {
        listener.onAdDismissed();
    }

    /**
     * Reports exposure and dismisses the splash 1000 ms later, on the handler of the calling
     * thread.
     */
    private void exposeAndFinishLater() {
        onAdExposed();
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                notifyAdFinished();
                return false;
            }
        });
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Click trackers are sent with the tracker's current click data before the listener hears
     * about the click.
     */
    private void onAdClicked() {
        Logger.debug("ApiSplashHandler_dsp", "onAdClick = " + clickTracker.getClickData());
        TrackReporter.report("onAdClick", adData.clickTrackers, clickTracker.getClickData());
        listener.onAdClicked();
    }

    private void onAdExposed() {
        TrackReporter.reportEvent("onAdExposure", adData.exposureTrackers);
        listener.onAdExposure();
    }

    /**
     * Must run on the main thread because it touches views, which is why it is reached only
     * through postShowAd. A null bitmap gives IMAGE_LOAD_FAILED, and an unavailable activity or a
     * hidden image view gives SHOW_FAILED; in each of these cases nothing is bound.
     */
    private void bindAdView(Bitmap bitmap, ImageView imageView, View container) {
        if (bitmap == null) {
            ErrorNotifier.notifyError(listener, AdError.IMAGE_LOAD_FAILED);
            return;
        }
        if (ActivityUtils.isUnavailable(activity)) {
            ErrorNotifier.notifyError(listener, AdError.SHOW_FAILED);
            return;
        }
        if (imageView.getVisibility() == View.VISIBLE) {
            Logger.debug("ApiSplashHandler_dsp", "isDownload = " + adData.isDownload() + " , interaction_type = " + adData.interactionType + " , downloadUrl = " + adData.getDownloadUrl());
            clickTracker = ClickTracker.attach(imageView, new ClickTracker.Callback() {
                @Override
                public void onClick(View view, ClickInfo clickInfo) {
                    // The countdown is stopped first so its onFinish cannot dismiss the splash
                    // while the click is still being handled.
                    cancelCountDown();
                    onAdClicked();
                    // A deeplink is tried before anything else. If it launches, the handler
                    // returns; if it fails, control falls through to the download or landing-page
                    // branch below.
                    if (adData.deeplinkUrl != null && !TextUtils.isEmpty(adData.deeplinkUrl)) {
                        final Intent intent = new Intent();
                        try {
                            Uri uri = Uri.parse(adData.deeplinkUrl);
                            intent.setData(uri);
                            // A JuHeApiActivityNullExc raised here is only printed, and the click
                            // then continues with the download or web branch.
                            request.getDspRequest().getActivity().startActivity(intent);
                            // Dismissal waits 1000 ms on the click thread's handler, so the launch
                            // starts before the splash is closed.
                            exposeAndFinishLater();
                            TrackReporter.report("onStartAppSuccess", adData.getDeeplinkTrackers(3), clickTracker.getClickData());
                            return;
                        } catch (JuHeApiActivityNullExc e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The failure type chooses the deeplink tracker list: index 0 when no
                            // app handles the URI, index 2 for any other failure, and index 3 on
                            // the success path above.
                            if (e instanceof ActivityNotFoundException) {
                                TrackReporter.report("onAppNotExist", adData.getDeeplinkTrackers(0), clickTracker.getClickData());
                                Logger.debug("ApiSplashHandler_dsp", "onAppNotExist");
                            } else {
                                TrackReporter.report("onStartAppFailed", adData.getDeeplinkTrackers(2), clickTracker.getClickData());
                                Logger.debug("ApiSplashHandler_dsp", "onStartAppFailed");
                            }
                        }
                    }
                    // Installed apps are opened through their launch intent. When there is no
                    // launch intent, or the app is not installed, the download starts. Either way
                    // exposure is reported and dismissal follows after 1000 ms.
                    if (adData.isDownload()) {
                        Context context = AdClientContext.getClientContext();
                        String packageName = adData.packageName;
                        boolean appInstalled = PackageUtils.isInstalled(context, packageName);
                        if (appInstalled) {
                            final Intent intent = PackageUtils.getLaunchIntent(context, packageName);
                            if (intent != null) {
                                Logger.debug("ApiSplashHandler_dsp", "intent = " + intent);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                exposeAndFinishLater();
                            } else {
                                downloadApp(adData.getDownloadUrl());
                                exposeAndFinishLater();
                            }
                        } else {
                            downloadApp(adData.getDownloadUrl());
                            exposeAndFinishLater();
                        }
                    } else {
                        // Ads that are not downloads open the landing page; dismissal then waits
                        // for the web activity to finish instead of the 1000 ms delay.
                        openWebActivity();
                    }
                }
            });
            imageView.setImageBitmap(bitmap);
            // The logo was hidden at inflation time and appears only when the request asks for a
            // bottom logo.
            if (logoView != null && request.getDspRequest().isNeedSplashBottomLogo()) {
                // 显示底部的logo
                logoView.setVisibility(View.VISIBLE);
            }
            // The skip button is set up only after the click handler and the bitmap are in place,
            // and that setup is where onAdShow is reported.
            setupSkipButton(container);
        } else {
            ErrorNotifier.notifyError(listener, AdError.SHOW_FAILED);
        }
    }

    /**
     * Moves the request's container under the caller's container before showing. The container is
     * first removed from its old parent because a view can have only one parent. It fills the
     * width and wraps the height.
     */
    @Override
    public boolean show(ViewGroup adContainer) {
        if(!request.getDspRequest().isOnlyLoadAdData()){
            return false;
        }
        ViewGroup container = request.getDspRequest().getAdContainer();
        if (adContainer != null && container != null) {
            final ViewGroup parent = (ViewGroup) container.getParent();
            if (parent != null) {
                parent.removeView(container);
            }
            Logger.debug("ApiSplashHandler_dsp", "show add adContainer");
            adContainer.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Context context = adContainer.getContext();
            // The new host activity replaces the stored one, so the availability check and web
            // launch use the screen that now holds the ad.
            if (context != null && context instanceof Activity) {
                activity = (Activity) context;
            }
        }
        return show();
    }

    /**
     * Entry point for a DSP response. A missing ad or an empty image URL ends in AdError 50000;
     * otherwise an image request is queued and the result is delivered through the listeners
     * below.
     */
    public void handle(final DspAdContext request, final ApiAdListener listener) throws JuHeApiActivityNullExc {
        Logger.debug("ApiSplashHandler_dsp", "handle   enter");
        this.request = request;
        this.listener = listener;
        activity = request.getDspRequest().getActivity();

        DspAdContext.Response.Ad adData = request.response.getAd();
        if (adData != null) {
            this.adData = adData;
            String url = adData.getImageUrl();
            Logger.debug("ApiSplashHandler_dsp", "imageUrl = " + url);

            // The material id is computed before the URL is checked, so it is recorded even when
            // the URL turns out to be empty.
            cachedImagePath = MaterialIdUtil.getMaterialId(url);

            if (!TextUtils.isEmpty(url)) {
                final ViewGroup container = request.getDspRequest().getAdContainer();
                // Inflating with the container as root attaches the layout to it and returns the
                // root, so adView is the container itself and the later lookups search inside it.
                adView = AdClientContext.getLayoutInflater(activity).inflate(R.layout.juhe_api_dsp_splash_layout, container);
                adImageView = (ImageView) adView.findViewById(R.id.dsp_ad_img);
                logoView = adView.findViewById(R.id.dsp_ad_logo);
                logoView.setVisibility(View.GONE);
                Logger.debug("ApiSplashHandler_dsp",
                        "imageView = " + adImageView + " ,w = " + container.getWidth() + " , h = " + container.getHeight());

                Response.SuccessListener<Bitmap> successListener = new Response.SuccessListener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        Logger.debug("ApiSplashHandler_dsp", "response = " + response);
                        // In load-only mode the bitmap is cached and onAdLoaded is posted to the
                        // main thread, leaving display to show(). Otherwise the ad is bound at
                        // once.
                        if(request.getDspRequest().isOnlyLoadAdData()){
                            adBitmap = response;
                            adReady = true;
                            TaskExecutor.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener instanceof ApiSplashAdListener) {
                                        ApiSplashAdListener taBSplashAdListener = (ApiSplashAdListener) listener;
                                        taBSplashAdListener.onAdLoaded(SplashAdHandler.this);
                                    }
                                }
                            });
                        }else {
                            postShowAd(response, adImageView, adView);
                        }
                    }
                };
                ImageRequest imageRequest = new ImageRequest(url, successListener,
                        container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.debug("ApiSplashHandler_dsp", "VolleyError = " + error.getMessage());
                        // Any network or decode failure is reported to the listener as
                        // IMAGE_LOAD_FAILED, and nothing is bound.
                        ErrorNotifier.notifyError(listener, AdError.IMAGE_LOAD_FAILED);
                    }
                });
                HttpQueue.add(imageRequest);
                return;
            }
        }
        ErrorNotifier.notifyError(listener, new AdError(50000, "广告数据异常"));
    }

    /**
     * An empty landing URL reports LANDING_URL_EMPTY and neither exposure nor dismissal follows.
     * Otherwise the URL's macros are filled from the click data before the web activity starts.
     */
    private void openWebActivity() {
        String url = adData.landingUrl;
        if (TextUtils.isEmpty(url)) {
            ErrorNotifier.notifyError(listener, AdError.LANDING_URL_EMPTY);
            return;
        }
        Logger.debug("ApiSplashHandler_dsp", "startWebActivity = " + url);
        url = TrackReporter.replaceMacros(url, clickTracker.getClickData());
        Logger.debug("ApiSplashHandler_dsp", "startWebActivity final = " + url);
        // Exposure and dismissal are reported only when the web activity signals that it has
        // finished.
        WebViewActivityJuHeApi.start(activity, adData.title, url, new WebViewActivityJuHeApi.Callback() {
            @Override
            public void onFinish() {
                onAdExposed();
                notifyAdFinished();
            }
        });
    }

    /**
     * Posts to the main handler because image callbacks may arrive off the UI thread. onAdLoaded
     * is reported here only in normal mode, since load-only mode already reported it when the
     * image arrived.
     */
    final void postShowAd(final Bitmap bitmap, final ImageView imageView, final View container) {
        Logger.debug("ApiSplashHandler_dsp", "showAD enter");
        TaskExecutor.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!request.getDspRequest().isOnlyLoadAdData() && listener instanceof ApiSplashAdListener) {
                    ApiSplashAdListener taBSplashAdListener = (ApiSplashAdListener) listener;
                    taBSplashAdListener.onAdLoaded(SplashAdHandler.this);
                }
                bindAdView(bitmap, imageView, container);
            }
        });

    }

    /**
     * Uses the cached bitmap. If this is called before loading completes, the bitmap is null and
     * bindAdView reports IMAGE_LOAD_FAILED.
     */
    public void showAd() {
        postShowAd(adBitmap, adImageView, adView);
    }

    /**
     * Starts an APK download with the application context and the request's code id. The listener
     * forwards the start, install-start, installed and completed events to their tracker lists,
     * and logs failures only. Any Throwable is swallowed, so the click path still goes on to
     * exposure and dismissal.
     */
    private void downloadApp(String downloadUrl) {
        try {
            String appPackage = adData.packageName;
            String name = adData.title;
            final Context context = request.getDspRequest().getActivity().getApplicationContext();
            ApiDownloadHelper apkDownloadHelper = new ApiDownloadHelper(context, request.getDspRequest().getCodeId(), new SimpleDownloadListener() {
                @Override
                public void onDownloadStart() {
                    super.onDownloadStart();
                    Logger.debug("ApiSplashHandler_dsp", "onStartDownload  ");
                    TrackReporter.report("onStartDownload", adData.downloadStartTrackers, clickTracker.getClickData());
                }

                @Override
                public void onDownloading() {
                    super.onDownloading();
                    Logger.debug("ApiSplashHandler_dsp", "apkIsDownLoading  ");
                }

                @Override
                public void onInstallStart(long downloadId) {
                    super.onInstallStart(downloadId);
                    Logger.debug("ApiSplashHandler_dsp", "onStartApkInstaller  ");
                    TrackReporter.report("onStartApkInstaller", adData.installStartTrackers, clickTracker.getClickData());
                }

                @Override
                public void onInstalled(long downloadId) {
                    super.onInstalled(downloadId);
                    Logger.debug("ApiSplashHandler_dsp", "onApkInstalled  ");
                    TrackReporter.report("onApkInstalled", adData.installedTrackers, clickTracker.getClickData());
                }

                @Override
                public void onDownloadSuccess(long downloadId) {
                    super.onDownloadSuccess(downloadId);
                    Logger.debug("ApiSplashHandler_dsp", "onDownloadSuccess  ");
                    TrackReporter.report("onDownloadCompleted", adData.downloadCompletedTrackers, clickTracker.getClickData());
                }

                @Override
                public void onInstallError(long downloadId, int code, String error) {
                    super.onInstallError(downloadId, code, error);
                    Logger.debug("ApiSplashHandler_dsp", "onApkInstalledError  ");
                }

                @Override
                public void onDownloadFail(long downloadId, int code, String error) {
                    super.onDownloadFail(downloadId, code, error);
                    Logger.debug("ApiSplashHandler_dsp", "onDownloadFail  ");
                }
            });
            apkDownloadHelper.startDownload(downloadUrl, appPackage, name);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setupSkipButton(final View container) {
        // onAdShow is reported before the skip view exists, which means it fires even if the skip
        // view setup does not complete.
        notifyAdShown();
        View skipContainer = container.findViewById(R.id.dsp_skip_container);
        // get main request
        final DspRequest mainRequest = request.getDspRequest();
        // Without a custom skip view the layout's built-in close view is shown. A custom view is
        // placed only when the layout's skip container is a ViewGroup.
        if (mainRequest.getSkipView() == null) {
            // 用默认的跳过控件（带倒计时的跳过控件）
            closeView = container.findViewById(R.id.dsp_tv_close);
            closeView.setVisibility(View.VISIBLE);
        } else {
            if (skipContainer instanceof ViewGroup) {
                closeView = mainRequest.getSkipView();
                final ViewParent viewParent = closeView.getParent();
                // The custom view is detached from its old parent before it is re-added here.
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(closeView);
                }
                ((ViewGroup) skipContainer).addView(closeView);
            }
        }

        // 为跳过控件添加点击事件监听
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A skip counts only when the image drawable's bounds exceed 1 px in both
                // directions. For example, 1x1 bounds report IMAGE_NOT_SHOWN and leave the splash
                // open, with the countdown still running.
                ImageView imageView = container.findViewById(R.id.dsp_ad_img);
                Drawable drawable = imageView.getDrawable();
                Rect rect = drawable.getBounds();
                int width = rect.width();
                int height = rect.height();
                if (width > 1 && height > 1) {
                    cancelCountDown();
                    if (listener instanceof ApiSplashAdListener) {
                        ((ApiSplashAdListener) listener).onAdSkip();
                    }
                    onAdExposed();
                    notifyAdFinished();
                } else {
                    listener.onAdError(AdError.IMAGE_NOT_SHOWN);
                }
            }
        });

        // The countdown lasts 5200 ms and ticks every 1000 ms. Each tick passes the remaining
        // milliseconds to a splash listener's onAdTick, and when it finishes it reports exposure
        // and dismisses the ad.
        long countDownTime = 5200;
        long countInterval = 1000;
        // 展示跳过控件的倒计时
        countDown = new SkipCountDownTimer(closeView, new SkipCountDownTimer.Callback() {
            @Override
            public void onFinish() {
                onAdExposed();
                notifyAdFinished();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (listener instanceof ApiSplashAdListener) {
                    ApiSplashAdListener splashAdListener = (ApiSplashAdListener) listener;
                    splashAdListener.onAdTick(millisUntilFinished);
                }
            }
        }, countDownTime, countInterval);
        countDown.start();
    }
}
