/*
 * Loads and shows a rewarded video ad for one position, choosing among seven platform adapters
 * from the placement data. loadAd sets a loading flag and requests data through the SDK's ad
 * callbacks, and the inherited onDataLoaded receives it. startLoad then builds the adapter, wires
 * its events to logging, reportEvent codes and the caller's callback, and keeps it in platformAd
 * for showAd. Failures go through tryNextAd before the caller is told. The loading flag blocks new
 * loads until a data error, a cached video or exhausted fallbacks clears it.
 */
package com.solrolio.sdk.view;

import android.app.Activity;
import android.util.Log;

import com.solrolio.sdk.MainSDK;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.ad.AdCallbacks;
import com.solrolio.sdk.adapter.reward.BaiduRewardVideoAd;
import com.solrolio.sdk.adapter.reward.DuoniuRewardVideoAd;
import com.solrolio.sdk.adapter.reward.GdtRewardVideoAd;
import com.solrolio.sdk.adapter.reward.MintegralRewardVideoAd;
import com.solrolio.sdk.adapter.reward.RewardPlatform;
import com.solrolio.sdk.adapter.reward.SigmobRewardVideoAd;
import com.solrolio.sdk.adapter.reward.TtRewardVideoAd;
import com.solrolio.sdk.adapter.reward.WxRewardVideoAd;
import com.solrolio.sdk.callBack.RewardVideoAdCallBack;
import com.solrolio.sdk.model.AdParams;

import org.json.JSONObject;

public class RewardVideoLoader extends AdBase {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Holds the adapter from the last startLoad and stays set after close, so a second showAd call
     * reaches the same adapter.
     */
    RewardPlatform platformAd;

    int orientation;

    RewardVideoAdCallBack callBack;

    /**
     * Set in loadAd and cleared on a data error, onVideoCache, fallback exhaustion and
     * onAdsExhausted; close and reward leave it untouched.
     */
    boolean loading = false;

    public RewardVideoLoader(Activity activity, String posId, int orientation) {
        super();

        adName = "激励视频";

        this.activity = activity;

        this.posId = posId;
        this.orientation = orientation;

        adType = 3;
    }

    @Override
    public void loadAd() {
        // super.loadAd runs even when the guard below then drops the call.
        super.loadAd();
        // a load is already in progress
        if(loading) return;
        loading = true;
        MainSDK.getInstance().adCallbacks.loadRewardVideo(activity, posId, orientation, new AdCallbacks.DataCallback() {
            @Override
            public void onData(Object... args) {
                onDataLoaded(args);
            }

            @Override
            public void onError(String message) {
                Log.e(SdkInitializer.logTag, adName + ", onAdFail = " + message);
                // Cleared first, so a retry from the caller's onAdFail is not ignored.
                loading = false;
                reportEvent(4);

                if (null != callBack) {
                    callBack.onAdFail(message);
                }
            }
        });
    }

    public void setRewardVideoCallBack(RewardVideoAdCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Does nothing until startLoad has chosen an adapter; whether the video is ready is left to
     * the adapter.
     */
    public void showAd() {
        if(null != platformAd) {
            platformAd.show();
        }
    }
    @Override
    protected void startLoad(JSONObject json, AdParams params) {
        super.startLoad(json, params);
        // Seven platform strings map to adapters, and any other leaves platformAd null.
        switch (platform) {
            case "gdt": {
                platformAd = new GdtRewardVideoAd();
                break;
            }
            case "tt": {
                platformAd = new TtRewardVideoAd();
                break;
            }
            case "baidu": {
                platformAd = new BaiduRewardVideoAd();
                break;
            }
            case "sigmob": {
                platformAd = new SigmobRewardVideoAd();
                break;
            }
            case "duoniu": {
                platformAd = new DuoniuRewardVideoAd();
                break;
            }
            case "wx": {
                platformAd = new WxRewardVideoAd();
                break;
            }
            case "mintegral":{
                platformAd = new MintegralRewardVideoAd();
                break;
            }
            default: {
                platformAd = null;
                break;
            }
        }
        // wx ads get the raw JSON and the position id
        if (platform.equals("wx")) {
            // The cast matches the "wx" branch above, so both must change together.
            WxRewardVideoAd loader = (WxRewardVideoAd) platformAd;
            loader.json = json;

            // params is modified in place, so the wx adapter gets this loader's posId.
            params.posId = posId;
        }
        platformAd.load(activity, orientation, params, new RewardVideoAdCallBack() {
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
                // Failure reports a duration value of 0, while onVideoCache reports 1 on success.
                reportLoadDuration(0);

                // The caller hears of the failure only when tryNextAd calls onExhausted, and only
                // then is loading cleared, so loadAd stays blocked while fallbacks are tried.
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
            public void onReward() {
                // Unlike the other events, a reward is not passed to reportEvent; it is only
                // logged and forwarded.
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onReward");

                if (null != callBack) {
                    callBack.onReward();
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

                // Event 8 and clearing loading come before the caller's onVideoCache, so the
                // caller may call showAd or loadAd from there; the duration is reported last.
                reportEvent(8);
                loading = false;
                if (null != callBack) {
                    callBack.onVideoCache();
                }
                reportLoadDuration(1);
            }
        });
    }

    /**
     * Mirrors the exhausted fallback: it unblocks loadAd, then tells the caller.
     */
    @Override
    protected void onAdsExhausted(String reason) {
        loading = false;
        if (null != callBack) {
            callBack.onAdFail(reason);
        }
    }
}
