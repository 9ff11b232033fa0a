/*
 * Loads an ObvaDex interstitial at the caller's width and a height of 0.0F, using a native object
 * created from the holder's factory. Exposure, click and close events go straight to
 * InteractionAdCallBack. Errors pass through errorReported, so only one reaches onAdFail per load.
 * The showAd callback does nothing.
 */
package com.solrolio.sdk.interaction;

import android.app.Activity;

import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.start.ObvaDexAdManagerHolder;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.callBack.InteractionAdCallBack;

public final class ObvaDexInteractionAd implements InteractionAdLoader {

    @Override
    public void load(Activity activity, int width, AdParams adParams, InteractionAdCallBack callBack) {

        SdkInitializer.initObvaDex(activity);
        errorReported = false;
         // The width argument is the interface's widthDp and is passed unchanged; only the width
         // comes from the caller.
         ObvaDexAD inAd=new   ObvaDexAD.Builder()
                .setPositionid(adParams.positionId)
                .setExpressViewWidth(width)//设置广告宽度
                 .setExpressViewHeight(0.0F)//设置高度
                .build();


        // A new native object is created on each load, and this class keeps no reference to it.
        ObvaDexAdNative obvaDexAdNative = ObvaDexAdManagerHolder.get().createObvaDexAdNative();
         obvaDexAdNative.onCreateInterstitial(activity, inAd, new ObvaDexAdNative.ObvadexInterstitialADListener() {


             @Override
             public void showAd() {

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
             public void onADClosed() {
                 callBack.onAdClose();
             }

             @Override
             public void onAdError(String message) {
                 // errorReported is reset by each load, so each load forwards its first failure.
                 if (!errorReported) {
                     errorReported = true;
                     callBack.onAdFail(message);
                 }
             }
         });

    }
    /**
     * Whether the current load has reported its failure.
     */
    boolean errorReported = false;
}
