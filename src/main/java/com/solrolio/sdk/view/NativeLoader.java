/*
 * Loads a native feed ad of a given width and height and delivers it to the caller as a View.
 * loadAd requests placement data through the SDK's ad callbacks, the inherited onDataLoaded
 * receives it, and startLoad builds the platform adapter, giving the "wx" one the raw JSON.
 * Adapter events are logged, reported by numeric code and forwarded, and failures pass through
 * tryNextAd first. There is no showAd or loading flag: the caller places the View from onAdLoaded,
 * and each loadAd sends a new request.
 */
package com.solrolio.sdk.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.solrolio.sdk.MainSDK;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.ad.AdCallbacks;
import com.solrolio.sdk.nativead.ObvaDexNativeAd;
import com.solrolio.sdk.nativead.GdtNativeAd;
import com.solrolio.sdk.nativead.NativeAdLoader;
import com.solrolio.sdk.nativead.NativeJsonAd;
import com.solrolio.sdk.nativead.TouTiaoNativeAd;
import com.solrolio.sdk.callBack.NativeAdCallBack;
import com.solrolio.sdk.model.AdParams;

import org.json.JSONObject;

public class NativeLoader extends AdBase {
    NativeAdLoader platformAd;

    /**
     * The requested ad size, handed unchanged to the adapter's load.
     */
    int width;
    int height;
    /**
     * This Activity is used in place of the inherited activity for both the request and the
     * adapter; the constructor never sets activity.
     */
    Activity activity2;

    NativeAdCallBack callBack;

    public NativeLoader(Activity activity, String posId, int width, int height) {
        super();

        adName = "信息流";

        this.activity2 = activity;

        this.posId = posId;
        this.width = width;
        this.height = height;

        adType = 4;
    }

    @Override
    public void loadAd() {
        super.loadAd();
        // The request takes only the Activity and posId; width and height are used later by the
        // adapter.
        MainSDK.getInstance().adCallbacks.loadNative(activity2, posId, new AdCallbacks.DataCallback() {
            @Override
            public void onData(Object... args) {
                onDataLoaded(args);
            }

            @Override
            public void onError(String message) {
                Log.e(SdkInitializer.logTag, adName + ", onAdFail = " + message);

                reportEvent(4);

                if (null != callBack) {
                    callBack.onAdFail(message);
                }
            }
        });
    }

    public void setNativeAdCallBack(NativeAdCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void startLoad(JSONObject json, AdParams params) {
        super.startLoad(json, params);
        // Four platform strings map to adapters, and any other leaves platformAd null.
        switch (platform) {
            case "gdt": {
                platformAd = new GdtNativeAd();
                break;
            }
            case "tt": {
                platformAd = new TouTiaoNativeAd();
                break;
            }
            case "duoniu":{
                platformAd = new ObvaDexNativeAd();
                break;
            }
            case "wx":{
                platformAd = new NativeJsonAd();
                break;
            }
            default: {
                platformAd = null;
                break;
            }
        }
        // wx ads get the raw JSON and the position id
        if (platform.equals("wx")) {
            // The cast relies on the switch assigning NativeJsonAd for "wx"; the field set here is
            // adJson, not json as in the video loaders.
            NativeJsonAd loader = (NativeJsonAd) platformAd;
            loader.adJson = json;
            // This overwrites posId in the shared params object before the adapter sees it.
            params.posId = posId;

        }
        platformAd.load(activity2, width, height, params, new NativeAdCallBack() {
            @Override
            public void onAdShow() {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdShow");

                reportEvent(0);

                if (null != callBack) {
                    callBack.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdClick");

                reportEvent(2);

                if (null != callBack) {
                    callBack.onAdClick();
                }
            }

            @Override
            public void onAdFail(final String message) {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdFail = " + message);
                reportEvent(4);
                reportLoadDuration(0);

                // The caller learns of the failure only when tryNextAd calls onExhausted, and then
                // gets the last adapter's message.
                tryNextAd(new FallbackCallback() {
                    @Override
                    public void onExhausted() {
                        if (null != callBack) {
                            callBack.onAdFail(message);
                        }
                    }
                });
            }

            @Override
            public void onAdLoaded(View view) {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdLoaded");

                // Event 8 marks a loaded ad, and the success duration is reported after the View
                // has been handed to the caller, not before as in the interstitial loader.
                reportEvent(8);

                if (null != callBack) {
                    callBack.onAdLoaded(view);
                }
                reportLoadDuration(1);
            }
        });
    }

    /**
     * Same outcome as the fallback's onExhausted, but with AdBase's reason.
     */
    @Override
    protected void onAdsExhausted(String reason) {
        if (null != callBack) {
            callBack.onAdFail(reason);
        }
    }
}
