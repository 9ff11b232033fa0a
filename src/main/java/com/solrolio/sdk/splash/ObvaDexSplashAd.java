/*
 * Shows an ObvaDex splash. It initialises the SDK and builds an ObvaDexAD that carries the
 * position id and the target container. It then asks a native object from ObvaDexAdManagerHolder
 * to create the splash, with a listener that passes events to the callback. failReported limits
 * failures to one per load. onPresent and extendExtra are ignored, so onAdShow comes only from
 * onShow.
 */
package com.solrolio.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.start.ObvaDexAdManagerHolder;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.callBack.SplashAdCallBack;

/**
 * Forwards ObvaDex splash events to SplashAdCallBack. This source never sends onAdComplete;
 * dismissal maps only to onAdClose.
 */
public final class ObvaDexSplashAd implements SplashAdLoader {
    /**
     * Reset at the start of each load, so repeated onNoAD calls within one load report onAdFail
     * only once.
     */
    boolean failReported = false;

    @Override
    public void loadSplash(Activity activity, ViewGroup adContainer, AdParams adParams, final SplashAdCallBack callBack) {
        failReported = false;
        SdkInitializer.initObvaDex(activity);
        ObvaDexAD ad = new ObvaDexAD.Builder()
                .setPositionid(adParams.posId)
                .setView(adContainer)
                .build();
        // A new native object is made on each load and is kept only as a local variable.
        ObvaDexAdNative adNative = ObvaDexAdManagerHolder.get().createObvaDexAdNative();
        adNative.onCreateAdSplash(activity, ad, new ObvaDexAdNative.SplashListener() {

            @Override
            public void onADDismissed() {
                callBack.onAdClose();
            }

            @Override
            public void onClicked() {
                callBack.onAdClick();
            }

            @Override
            public void onNoAD(String s) {
                if (!failReported) {
                    failReported = true;
                    callBack.onAdFail(s);
                }
            }

            @Override
            public void onPresent() {

            }

            @Override
            public void onShow() {
                callBack.onAdShow();
            }

            @Override
            public void extendExtra(String msg) {

            }
        });
    }
}
