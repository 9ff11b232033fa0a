/*
 * Adapts the Baidu SplashAd to the SplashAdCallBack contract. It initialises that SDK with the app
 * id, then builds SplashAd with the container, a listener and the position id. Each listener event
 * goes to one callback method, and dismissal is reported as completion followed by close.
 */
package com.solrolio.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.callBack.SplashAdCallBack;

public final class BaiduSplashAd implements SplashAdLoader {

    /**
     * Holds the SplashAd from the latest loadSplash call; each call replaces it.
     */
    SplashAd baiduSplash;

    @Override
    public void loadSplash(Activity activity, ViewGroup adContainer, AdParams adParams, SplashAdCallBack callBack) {
        SdkInitializer.initBaidu(activity, adParams.appId);
        baiduSplash = new SplashAd(activity, adContainer, new SplashAdListener() {
            @Override
            public void onAdPresent() {
                callBack.onAdShow();
            }

            @Override
            public void onAdDismissed() {
                callBack.onAdComplete();
                callBack.onAdClose();
            }

            @Override
            public void onAdFailed(String s) {
                callBack.onAdFail(s);
            }

            @Override
            public void onAdClick() {
                callBack.onAdClick();
            }
        }, adParams.posId);
    }

}
