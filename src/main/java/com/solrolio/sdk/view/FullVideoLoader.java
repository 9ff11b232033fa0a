/*
 * Loads and shows a full-screen video ad for one position in two steps: fetch placement data, then
 * hand it to a platform adapter. loadAd sets a loading flag and asks the SDK's ad callbacks for
 * data, and the response is passed to the inherited onDataLoaded. The startLoad override builds
 * the adapter for the platform string and routes each adapter event through logging, a numeric
 * reportEvent code and the caller's callback. The loading flag blocks new loads until a data
 * error, a cached video or exhausted fallbacks clears it.
 */
package com.solrolio.sdk.view;

import android.app.Activity;
import android.util.Log;

import com.solrolio.sdk.MainSDK;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.ad.AdCallbacks;
import com.solrolio.sdk.fullvideo.FullVideoAdLoader;
import com.solrolio.sdk.fullvideo.FullVideoCacheLoader;
import com.solrolio.sdk.fullvideo.FullVideoSdkLoader;
import com.solrolio.sdk.callBack.FullVideoAdCallBack;
import com.solrolio.sdk.model.AdParams;

import org.json.JSONObject;

public class FullVideoLoader extends AdBase {
    /**
     * These are the values meant for orientation; the number is stored as given and passed
     * unchanged to both the data request and the adapter.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Stays null until startLoad picks an adapter and is replaced on every startLoad, so showAd
     * before that does nothing.
     */
    FullVideoAdLoader platformAd;

    int orientation;


    FullVideoAdCallBack callBack;

    /**
     * Cleared only on a data error, fallback exhaustion, onVideoCache or onAdsExhausted; showing
     * or closing the ad leaves it as it is.
     */
    boolean loading = false;

    public FullVideoLoader(Activity activity, String posId, int orientation) {
        super();

        adName = "全屏视频";

        this.activity = activity;

        this.posId = posId;
        this.orientation = orientation;

        // Numeric ad kind read through the inherited field; this loader uses 2, and the other
        // loaders use 3, 4 and 6.
        adType = 2;
    }

    @Override
    public void loadAd() {
        // super.loadAd runs before the guard, so it runs on every call, including calls the guard
        // then drops.
        super.loadAd();
        // a load is already in progress
        if (loading) return;
        loading = true;
        // Orientation goes with the request, and a successful response is passed whole to the
        // inherited onDataLoaded.
        MainSDK.getInstance().adCallbacks.loadFullvideo(activity, posId, orientation, new AdCallbacks.DataCallback() {
            @Override
            public void onData(Object... args) {
                onDataLoaded(args);
            }

            @Override
            public void onError(String message) {
                Log.e(SdkInitializer.logTag, adName + ", onAdFail = " + message);

                // A data error is reported as event 4, the same code as an adapter failure, but no
                // fallback is tried and no load duration is reported.
                reportEvent(4);

                // Cleared before the caller is told, so a loadAd call made from inside onAdFail is
                // not ignored.
                loading = false;
                if (null != callBack) {
                    callBack.onAdFail(message);
                }
            }
        });
    }

    public void setFullVideoCallBack(FullVideoAdCallBack callBack) {
        this.callBack = callBack;
    }

    public void showAd() {
        if (null != platformAd) {
            platformAd.show();
        }
    }

    @Override
    protected void startLoad(JSONObject json, AdParams params) {
        super.startLoad(json, params);
        // Only "wx" and "tt" map to adapters here, and any other platform string leaves platformAd
        // null.
        switch (platform) {
            case "wx": {
                platformAd = new FullVideoCacheLoader();
                break;
            }
            case "tt": {
                platformAd = new FullVideoSdkLoader();
                break;
            }
            default: {
                platformAd = null;
                break;
            }
        }
        // wx ads get the raw JSON and the position id
        if (platform.equals("wx")) {
            // The cast holds only because the switch assigns FullVideoCacheLoader for "wx", so
            // both branches must change together or a ClassCastException follows.
            FullVideoCacheLoader loader = (FullVideoCacheLoader) platformAd;
            loader.json = json;

            // params is changed in place, so the adapter gets this loader's posId over any value
            // it already held.
            params.posId = posId;
        }
        // Each event below runs in the same order: log, reportEvent with its code (click 2, close
        // 5, fail 4, show 0, skip 3, complete 1, cache 8), then forward to callBack if set.
        platformAd.load(activity, orientation, params, new FullVideoAdCallBack() {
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

                // The caller hears of the failure only when tryNextAd calls onExhausted, and only
                // then is loading cleared, so loadAd stays blocked while fallbacks run.
                tryNextAd(new FallbackCallback() {
                    @Override
                    public void onExhausted() {
                        loading = false;
                        if (null != callBack) {
                            callBack.onAdFail(message);
                        }
                    }
                });
            }

            @Override
            public void onAdShow() {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdShow");

                reportEvent(0);

                if (null != callBack) {
                    callBack.onAdShow();
                }
            }

            @Override
            public void onAdSkipped() {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdSkipped");

                reportEvent(3);

                if (null != callBack) {
                    callBack.onAdSkipped();
                }
            }

            @Override
            public void onVideoPlayComplete() {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onVideoPlayComplete");

                reportEvent(1);

                if (null != callBack) {
                    callBack.onVideoPlayComplete();
                }
            }


            @Override
            public void onVideoCache() {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onVideoCache");

                // A cached video ends the load, so loading is cleared before the caller's
                // onVideoCache and a later loadAd can start.
                loading = false;

                reportEvent(8);

                if (null != callBack) {
                    callBack.onVideoCache();
                }
            }
        });
    }

    /**
     * Gives the same end state as the fallback's onExhausted path, but with the reason that AdBase
     * supplies.
     */
    @Override
    protected void onAdsExhausted(String reason) {
        loading = false;
        if (null != callBack) {
            callBack.onAdFail(reason);
        }
    }
}
