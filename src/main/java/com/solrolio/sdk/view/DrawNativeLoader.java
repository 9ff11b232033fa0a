/*
 * Loads a draw-native ad for a position and relays its events. loadAd requests the position's data
 * from the shared ad loader, and the result comes back through onDataLoaded to startLoad.
 * startLoad picks a platform loader by name and maps each loader event to a stat report and to the
 * caller's DrawNativeCallBack. A platform failure moves on to the next candidate through
 * tryNextAd. The callback is optional and set separately; events are still reported while it is
 * null.
 */
package com.solrolio.sdk.view;

import android.app.Activity;
import android.view.View;

import com.solrolio.sdk.MainSDK;
import com.solrolio.sdk.ad.AdCallbacks;
import com.solrolio.sdk.callBack.DrawNativeCallBack;
import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.platform.drawnative.DrawNativeAdLoader;
import com.solrolio.sdk.drawnative.DrawNativeExpressLoader;
import com.solrolio.sdk.drawnative.DrawNativeImageLoader;

import org.json.JSONObject;

public class DrawNativeLoader extends AdBase {
    DrawNativeAdLoader loader;

    DrawNativeCallBack callBack;

    public DrawNativeLoader(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
        this.adType = 5;
    }


    @Override
    protected final void startLoad(JSONObject data, AdParams adParams) {
        super.startLoad(data, adParams);
        switch (platform) {
            case "gdt":
                loader = null;
                break;
            case "tt":
                loader = new DrawNativeExpressLoader();
                break;
            case "wx":
                loader = new DrawNativeImageLoader();
                break;
            default:
                loader = null;
                break;
        }
        // For "wx" the image loader gets the raw ad JSON and the params get this position id. Both
        // are set before load is called, so the loader sees them.
        if (platform.equals("wx")) {
            ((DrawNativeImageLoader) loader).json = data;
            adParams.posId = posId;
        }
        loader.load(activity, adParams, new DrawNativeCallBack() {
            @Override
            public void onAdCached(View view) {
                if (callBack != null) {
                    callBack.onAdCached(view);
                }
            }

            @Override
            public void onAdFail(final String reason) {
                // A failure is event 4. The caller hears onAdFail only when tryNextAd finds no
                // candidate left; reason is final so the inner callback can use it.
                reportEvent(4);
                tryNextAd(new FallbackCallback() {
                    @Override
                    public void onExhausted() {
                        if (callBack != null) {
                            callBack.onAdFail(reason);
                        }
                    }
                });

            }

            @Override
            public void onAdClick() {
                // Event codes used here are 2 for a click, 6 for video start and 1 for video
                // complete. A pause sends no report.
                reportEvent(2);
                if (callBack != null) {
                    callBack.onAdClick();
                }
            }

            @Override
            public void onAdVideoStartPlay() {
                reportEvent(6);
                if (callBack != null) {
                    callBack.onAdVideoStartPlay();
                }
            }

            @Override
            public void onAdVideoComplete() {
                reportEvent(1);
                if (callBack != null) {
                    callBack.onAdVideoComplete();
                }
            }

            @Override
            public void onAdVideoPaused() {
                if (callBack != null) {
                    callBack.onAdVideoPaused();
                }
            }
        });
    }

    @Override
    public void loadAd() {
        super.loadAd();
        MainSDK.getInstance().adLoader.loadDrawNativeAd(activity, posId, new AdCallbacks.DataCallback() {
            @Override
            public void onData(Object... params) {
                onDataLoaded(params);
            }

            // A failed data request reports event 4 and fails at once, with no fallback.
            @Override
            public void onError(String message) {
                reportEvent(4);
                if (callBack != null) {
                    callBack.onAdFail(message);
                }
            }
        });
    }

    /**
     * May be set before or after loadAd. Events that arrive while it is unset are reported but not
     * forwarded.
     */
    public void setDrawNativeCallBack(DrawNativeCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onAdsExhausted(String reason) {
        if (callBack != null) {
            callBack.onAdFail(reason);
        }
    }
}
