/*
 * Loads a Tencent GDT unified interstitial and shows it as soon as it arrives, with this class as
 * its listener. load stores the activity and callback, clears errorReported, initializes GDT,
 * applies muted autoplay video options and starts loading. onADReceive then calls show. Exposure,
 * click and close events go to the callback, and onNoAD reports only the first failure of each
 * load.
 */
package com.solrolio.sdk.interaction;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.callBack.InteractionAdCallBack;

public final class GdtInteractionAd implements UnifiedInterstitialADListener, InteractionAdLoader {
    InteractionAdCallBack callBack;

    Activity activity;

    @Override
    public void load(Activity activity, int widthDp, AdParams adParams, InteractionAdCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // Cleared before loading so that a failure flag left by an earlier load does not hide this
        // load's first failure.
        errorReported = false;
        SdkInitializer.initGdt(activity, adParams.appId);
        gdtAd = new UnifiedInterstitialAD(activity, adParams.appId, adParams.positionId, this);
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(0)
                .build();
        gdtAd.setVideoOption(option);
        gdtAd.setVideoPlayPolicy(1);
        gdtAd.loadAD();
    }


    @Override
    public void onADReceive() {
        // Clearing the flag on receipt lets a later no-ad event for the same instance be reported
        // again.
        errorReported = false;
        if (gdtAd != null) {
            gdtAd.show();
        }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {
        if (!errorReported) {
            errorReported = true;
            // For code 3 with message m, the text is "onADError, error code: 3, error msg: m".
            callBack.onAdFail(String.format("onADError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {
        callBack.onAdShow();
    }

    @Override
    public void onADClicked() {
        callBack.onAdClick();
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        callBack.onAdClose();
    }

    UnifiedInterstitialAD gdtAd;

    /**
     * The first failure of a load sets this flag, and load and onADReceive clear it, so repeated
     * onNoAD calls produce a single onAdFail.
     */
    boolean errorReported = false;

}
