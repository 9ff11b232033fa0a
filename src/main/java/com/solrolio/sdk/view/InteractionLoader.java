/*
 * Loads an interstitial ad for one position: the SDK's ad callbacks return placement data, the
 * inherited onDataLoaded receives it, and startLoad builds an adapter for the named platform and
 * passes it the slot. Adapter events are logged, reported by numeric code and forwarded to the
 * caller's callback, and failures go through tryNextAd first. There is no loading flag, so every
 * loadAd call sends a new request, and showAd just calls loadAd.
 */
package com.solrolio.sdk.view;

import android.app.Activity;
import android.util.Log;

import com.solrolio.sdk.MainSDK;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.ad.AdCallbacks;
import com.solrolio.sdk.interaction.BaiduInteractionAd;
import com.solrolio.sdk.interaction.ObvaDexInteractionAd;
import com.solrolio.sdk.interaction.GdtInteractionAd;
import com.solrolio.sdk.interaction.InteractionAdLoader;
import com.solrolio.sdk.interaction.TouTiaoInteractionAd;
import com.solrolio.sdk.callBack.InteractionAdCallBack;
import com.solrolio.sdk.model.AdParams;

import org.json.JSONObject;

public class InteractionLoader extends AdBase {
    InteractionAdLoader platformAd;

    /**
     * Passed unchanged to the adapter's load and not sent with the data request.
     */
    int slot;


    InteractionAdCallBack callBack;

    public InteractionLoader(Activity activity, String posId, int slot) {
        super();

        adName = "插屏";

        this.activity = activity;
        this.posId = posId;

        this.slot = slot;

       adType = 6;
    }

    @Override
    public void loadAd() {
        super.loadAd();
        // With no guard, overlapping calls each send a request, and each response can replace
        // platformAd.
        MainSDK.getInstance().adCallbacks.loadInteraction(activity, posId, new AdCallbacks.DataCallback() {
            @Override
            public void onData(Object... args) {
                onDataLoaded(args);
            }

            @Override
            public void onError(String message) {
                Log.e(SdkInitializer.logTag, adName + ", onAdFail = " + message);

                // A data error reports event 4 only; unlike an adapter failure, no load duration
                // is reported and no fallback is tried.
                reportEvent(4);

                if (null != callBack) {
                    callBack.onAdFail(message);
                }
            }
        });
    }

    public void setInteractionAdCallBack(InteractionAdCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Showing means a fresh load, because no loaded ad is kept here; display relies on the
     * adapter's load reaching onAdShow.
     */
    public void showAd() {
        loadAd();
    }
    @Override
    protected void startLoad(JSONObject json, AdParams params) {
        super.startLoad(json, params);
        // Four platform strings map to adapters, and any other leaves platformAd null.
        switch (platform) {
            case "gdt": {
                platformAd = new GdtInteractionAd();
                break;
            }
            case "tt": {
                platformAd = new TouTiaoInteractionAd();
                break;
            }
            case "baidu": {
                platformAd = new BaiduInteractionAd();
                break;
            }
            case "duoniu":{
                platformAd = new ObvaDexInteractionAd();
                break;
            }
            default: {
                platformAd = null;
                break;
            }
        }
        // No platform gets raw JSON or a posId override here, so params reaches the adapter as
        // super.startLoad left it.
        platformAd.load(activity, slot, params, new InteractionAdCallBack() {
            @Override
            public void onAdClick() {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdClick");

                reportEvent(2);

                if (null != callBack) {
                    callBack.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdClose");

                reportEvent(5);

                if (null != callBack) {
                    callBack.onAdClose();
                }
            }

            @Override
            public void onAdFail(final String message) {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdFail = " + message);

                reportEvent(4);
                // A duration value of 0 marks the failure path, while onAdShow reports 1.
                reportLoadDuration(0);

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
            public void onAdShow() {
                // The show event also stands for a successful load: event 8 and duration 1 are
                // reported first, then the show event 0.
                reportEvent(8);
                reportLoadDuration(1);
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdShow");

                reportEvent(0);

                if (null != callBack) {
                    callBack.onAdShow();
                }
            }
        });
    }

    /**
     * Matches the fallback exhaustion path; with no loading flag, notifying the callback is all
     * that is needed.
     */
    @Override
    protected void onAdsExhausted(String reason) {
        if (null != callBack) {
            callBack.onAdFail(reason);
        }
    }
}
