/*
 * Runs a splash ad through the fallback list that AdBase keeps. loadAd fetches the list of ads for
 * posId, and onDataLoaded passes the first entry to AdBase's handler, which builds AdParams and
 * calls startLoad. startLoad picks a loader from the entry's platform string. Each loader event is
 * reported and then forwarded to the caller's SplashAdCallBack, if one is set. A failed load moves
 * on to the next entry, and the caller sees onAdFail only when no entries remain.
 */
package com.solrolio.sdk.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.solrolio.sdk.MainSDK;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.ad.AdCallbacks;
import com.solrolio.sdk.splash.BaiduSplashAd;
import com.solrolio.sdk.splash.ObvaDexSplashAd;
import com.solrolio.sdk.splash.GdtSplashAd;
import com.solrolio.sdk.splash.MintegralSplashAd;
import com.solrolio.sdk.splash.SplashAdLoader;
import com.solrolio.sdk.adapter.splash.TtSplashAd;
import com.solrolio.sdk.adapter.splash.WxSplashAd;
import com.solrolio.sdk.callBack.SplashAdCallBack;
import com.solrolio.sdk.model.AdParams;

import org.json.JSONObject;

public class SplashAd extends AdBase {

    ViewGroup container;
    View skipView;
    /**
     * Null-checked at every use, so with no callback set, events are still logged and reported but
     * reach no caller.
     */
    SplashAdCallBack adCallBack;

    public SplashAd(Activity activity, String posId, ViewGroup container, View skipView) {
        adName = "开屏";
        this.activity = activity;
        this.posId = posId;
        this.container = container;
        this.skipView = skipView;
        // Passed as the ad type in every reportEvent call made through AdBase.
        adType = 1;
    }

    @Override
    protected final void startLoad(JSONObject ad, AdParams adParams) {
        super.startLoad(ad, adParams);
        SplashAdLoader splashAd = null;
        // An unknown platform leaves splashAd null, so loadSplash throws; AdBase's handler catches
        // that and skips to the next entry.
        switch (platform) {
            case "wx":
                splashAd = new WxSplashAd();
                break;
            case "gdt":
                splashAd = new GdtSplashAd();
                break;
            case "tt":
                splashAd = new TtSplashAd();
                break;
            case "mintegral":
                splashAd = new MintegralSplashAd();
                break;
            case "duoniu":
                splashAd = new ObvaDexSplashAd();
                break;
            case "baidu":
                splashAd = new BaiduSplashAd();
                break;
            default:
                break;
        }

        // The wx loader also gets the raw ad entry, and this position id replaces any posID that
        // thirdParams supplied.
        if (platform.equals("wx")) {
            ((WxSplashAd)splashAd).adJson = ad;
            adParams.posId = posId;
        }

        // Each event below first logs and reports its own action code, then calls the matching
        // method on adCallBack.
        splashAd.loadSplash(activity, container, adParams,  new SplashAdCallBack() {
            @Override
            public void onAdCached() {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdCached");
                reportEvent(8);
                if (adCallBack != null) {
                    adCallBack.onAdCached();
                }
            }

            @Override
            public void onAdComplete() {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdComplete");
                reportEvent(1);
                if (adCallBack != null) {
                    adCallBack.onAdComplete();
                }
            }

            @Override
            public void onAdFail(String errMsg) {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdFail = " + errMsg);
                // Records a failed load with its duration, then tries the next entry; only errMsg
                // from the last failing entry reaches the caller.
                reportEvent(4);
                reportLoadDuration(0);
                tryNextAd(new FallbackCallback() {
                    @Override
                    public void onExhausted() {
                        if (adCallBack != null) {
                            adCallBack.onAdFail(errMsg);
                        }
                    }
                });
            }

            @Override
            public void onAdShow() {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdShow");
                reportEvent(0);
                if (adCallBack != null) {
                    adCallBack.onAdShow();
                }
                // A shown ad counts as a successful load, so the duration is reported with result
                // 1.
                reportLoadDuration(1);
            }

            @Override
            public void onAdClick() {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdClick");
                reportEvent(2);
                if (adCallBack != null) {
                    adCallBack.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdClose");
                reportEvent(5);
                if (adCallBack != null) {
                    adCallBack.onAdClose();
                }
            }

            @Override
            public void onAdSkipped() {
                Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , onAdSkipped");
                reportEvent(3);
                if (adCallBack != null) {
                    adCallBack.onAdSkipped();
                }
            }
        });
    }

    @Override
    public void loadAd() {
        super.loadAd();
        // objs[0] must be the JSONArray of ads; onDataLoaded resets the list index to 0, so a
        // second loadAd starts again from the first entry.
        MainSDK.getInstance().adDataLoader.loadAdData(activity, posId, new AdCallbacks.DataCallback() {
            @Override
            public void onData(Object... objs) {
                onDataLoaded(objs);
            }

            @Override
            public void onError(String msg) {
                Log.e(SdkInitializer.logTag, adName + ", onAdFail = " + msg);
                reportEvent(4);
                if (adCallBack != null) {
                    adCallBack.onAdFail(msg);
                }
            }
        });
    }

    public void setSplashAdCallBack(SplashAdCallBack adCallBack) {
        this.adCallBack = adCallBack;
    }

    @Override
    protected void onAdsExhausted(String reason) {
        if (null != adCallBack) {
            adCallBack.onAdFail(reason);
        }
    }
}
