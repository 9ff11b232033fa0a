/*
 * Loads a banner ad into a container the caller supplies. loadAd asks the shared ad loader for
 * this position's data, which comes back through onDataLoaded to startLoad. startLoad picks a
 * platform loader by platform name and wires its events to stat reports and the caller's
 * BannerCallBack. On a platform failure it moves to the next candidate through tryNextAd, and the
 * caller hears onAdFail only when the candidates run out. The loading flag allows one load at a
 * time.
 */
package com.solrolio.sdk.view;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.solrolio.sdk.MainSDK;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.ad.AdCallbacks;
import com.solrolio.sdk.callBack.BannerCallBack;
import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.ad.banner.BannerLoader;
import com.solrolio.sdk.ad.banner.ObvaDexBannerLoader;
import com.solrolio.sdk.ad.banner.GdtBannerLoader;
import com.solrolio.sdk.ad.banner.TouTiaoBannerLoader;

import org.json.JSONObject;

public class BannerAd extends AdBase {
    BannerLoader loader;

    ViewGroup container;

    int width;
    int height;

    BannerCallBack callBack;
    /**
     * Passed to the platform loader as its refresh interval, in seconds.
     */
    int timeoutSeconds = 30;
    /**
     * True from loadAd until the ad shows, the data request fails, or every candidate fails. While
     * it is true, loadAd returns without requesting.
     */
    boolean loading = false;

    public BannerAd(Activity activity, String posId, ViewGroup container, int width, int height, BannerCallBack callBack) {
        this.adName = "banner";
        this.activity = activity;
        this.posId = posId;
        this.container = container;
        this.width = width;
        this.height = height;
        this.adType = 7;
        this.callBack = callBack;
    }

    @Override
    protected final void startLoad(JSONObject data, AdParams adParams) {
        // The switch reads platform after this base call, which gets the same data and params.
        super.startLoad(data, adParams);
        switch (platform) {
            case "gdt":
                loader = new GdtBannerLoader();
                break;
            case "tt":
                loader = new TouTiaoBannerLoader();
                break;
            case "duoniu":
                loader = new ObvaDexBannerLoader();
                break;
            default:
                loader = null;
                break;
        }
        // An unknown platform name hands the ad to skipAd with the reason and stops, without
        // creating a loader.
        if (loader == null) {
            Log.e(SdkInitializer.logTag, adName + ", onAdFail = 选择的平台不存在");
            skipAd("选择的平台不存在");
            return;
        }
        loader.setRefreshInterval(timeoutSeconds);
        loader.loadBanner(activity, container, width, height, adParams, new BannerCallBack() {
            @Override
            public void onAdFail(String reason) {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdFail = " + reason);
                // A failure is reported as event 4 with load-duration result 0, then the next
                // candidate is tried. loading stays true until onExhausted clears it.
                reportEvent(4);
                reportLoadDuration(0);
                tryNextAd(new FallbackCallback() {
                    @Override
                    public void onExhausted() {
                        loading = false;
                        if (callBack != null) {
                            callBack.onAdFail(reason);
                        }
                    }
                });
            }

            @Override
            public void onAdShow() {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdShow");
                // A show is event 0. Load-duration result 1 is reported after the caller has been
                // told.
                reportEvent(0);
                loading = false;
                if (callBack != null) {
                    callBack.onAdShow();
                }
                reportLoadDuration(1);
            }

            @Override
            public void onAdClick() {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdClick");
                // A click is event 2 and does not change loading.
                reportEvent(2);
                if (callBack != null) {
                    callBack.onAdClick();
                }
            }
        });
    }

    @Override
    public void loadAd() {
        super.loadAd();
        if (loading) {
            return;
        }
        loading = true;
        MainSDK.getInstance().adLoader.loadBannerAd(
                activity,
                posId,
                new AdCallbacks.DataCallback() {
                    @Override
                    public void onData(Object... params) {
                        onDataLoaded(params);
                    }

                    // A failed data request goes straight to the caller as event 4, without
                    // tryNextAd, and ends the load.
                    @Override
                    public void onError(String message) {
                        Log.e(SdkInitializer.logTag, adName + ", onAdFail = " + message);
                        reportEvent(4);
                        loading = false;
                        if (callBack != null) {
                            callBack.onAdFail(message);
                        }
                    }
                }
        );
    }

    /**
     * Clears loading before the caller hears the failure, the same steps onExhausted takes above.
     */
    @Override
    protected void onAdsExhausted(String reason) {
        loading = false;
        if (callBack != null) {
            callBack.onAdFail(reason);
        }
    }
}
