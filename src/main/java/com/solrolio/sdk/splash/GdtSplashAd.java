/*
 * Shows a splash through SplashAD in the given container and passes its events on to
 * SplashAdCallBack. loadSplash stores its arguments and initialises the SDK with the app id. It
 * then builds SplashAD with the app and position ids and a listener, and calls fetchAndShowIn on
 * the container. Failures reach the callback at most once per load through failReported.
 * Completion comes from the countdown ticks rather than from dismissal.
 */
package com.solrolio.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.callBack.SplashAdCallBack;

public final class GdtSplashAd implements SplashAdLoader {

    /**
     * Reset at the start of each load, so repeated onNoAD calls within one load produce at most
     * one onAdFail.
     */
    boolean failReported = false;
    /**
     * Guards onAdComplete so that only one of the ticks under one second reports it; unlike
     * failReported, loadSplash does not reset it.
     */
    boolean completeReported = false;

    /**
     * Copies of the loadSplash arguments; the listener below reads the final callBack parameter,
     * which shadows the field.
     */
    Activity activity;
    ViewGroup container;
    SplashAdCallBack callBack;

    @Override
    public void loadSplash(Activity activity, ViewGroup adContainer, AdParams adParams, final SplashAdCallBack callBack) {
        this.activity = activity;
        this.container = adContainer;
        this.callBack = callBack;
        failReported = false;
        SdkInitializer.initGdt(activity, adParams.appId);

        SplashAD splashAd = new SplashAD(activity,
                adParams.appId,
                adParams.posId,
                new SplashADListener() {
                    @Override
                    public void onADDismissed() {
                        // Dismissal maps only to onAdClose; onAdComplete is sent from onADTick
                        // instead.
                        callBack.onAdClose();
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        if (!failReported) {
                            failReported = true;
                            // The vendor error becomes one message, e.g. code 102 and message "x"
                            // give "onADError, error code: 102, error msg: x".
                            callBack.onAdFail(String.format("onADError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onADPresent() {
                        callBack.onAdShow();
                    }

                    @Override
                    public void onADClicked() {
                        callBack.onAdClick();
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                        // report completion once, when less than a second is left
                        if (millisUntilFinished < 1000 && !completeReported) {
                            // With ticks at 1800, 900 and 200 ms, only the 900 ms tick gets here;
                            // the flag then blocks the 200 ms tick.
                            completeReported = true;
                            callBack.onAdComplete();
                        }
                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {

                    }
                }, 5000);
        // Fetching and showing happen in this one call; every outcome arrives later through the
        // listener above.
        splashAd.fetchAndShowIn(adContainer);
    }
}
