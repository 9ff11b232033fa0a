/*
 * Drives MTGSplashHandler to load a splash and show it in the container, and maps its separate
 * load and show listeners onto SplashAdCallBack. loadSplash stores its arguments and initialises
 * the SDK with the app id and key. It then sets up the handler with the position and unit ids,
 * registers both listeners and calls loadAndShow. A successful load reports onAdCached before
 * onAdShow. A failure in loading or in showing ends in onAdFail, and no path here calls
 * onAdComplete.
 */
package com.solrolio.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.mintegral.msdk.out.MTGSplashHandler;
import com.mintegral.msdk.out.MTGSplashLoadListener;
import com.mintegral.msdk.out.MTGSplashShowListener;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.callBack.SplashAdCallBack;

public final class MintegralSplashAd implements SplashAdLoader {

    Activity activity;
    ViewGroup container;
    SplashAdCallBack callBack;

    /**
     * Holds the handler from the latest load; each call replaces it.
     */
    MTGSplashHandler handler;

    @Override
    public void loadSplash(Activity hostActivity, ViewGroup adContainer, AdParams adParams, SplashAdCallBack splashCallBack) {
        this.activity = hostActivity;
        this.container = adContainer;
        this.callBack = splashCallBack;
        // Reads the activity field, so the assignments above must come before this call.
        SdkInitializer.initMintegral(activity, adParams.appId, adParams.appKey);

        handler = new MTGSplashHandler(adParams.posId, adParams.unitId);
        handler.setLoadTimeOut(5);
        handler.setSplashLoadListener(new MTGSplashLoadListener() {
            @Override
            public void onLoadSuccessed(int loadType) {
                callBack.onAdCached();
            }

            @Override
            public void onLoadFailed(String msg, int loadType) {
                callBack.onAdFail(msg);
            }
        });
        handler.setSplashShowListener(new MTGSplashShowListener() {
            @Override
            public void onShowSuccessed() {
                callBack.onAdShow();
            }

            @Override
            public void onShowFailed(String msg) {
                callBack.onAdFail(msg);
            }

            @Override
            public void onAdClicked() {
                callBack.onAdClick();
            }

            @Override
            public void onDismiss(int type) {
                callBack.onAdClose();

            }

            @Override
            public void onAdTick(long millisUntilFinished) {

            }
        });
        // Shows in the container field set at the top of this method; the listeners then report
        // through the callBack field.
        handler.loadAndShow(container);
    }
}
