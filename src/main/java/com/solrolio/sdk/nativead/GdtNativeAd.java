/*
 * Loads a GDT native express ad view and hands it to NativeAdCallBack once it has rendered. load
 * initializes GDT, turns a zero width or height into MATCH_PARENT or WRAP_CONTENT, sets muted
 * autoplay options and requests one ad. onADLoaded destroys any earlier view, keeps the first new
 * one and renders it, and onRenderSuccess passes that view on. No-ad and render failures share
 * errorReported, so each load reports at most one of them. Close and overlay events are ignored.
 */
package com.solrolio.sdk.nativead;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.callBack.NativeAdCallBack;

import java.util.List;

public final class GdtNativeAd implements NativeExpressAD.NativeExpressADListener, NativeAdLoader {
    NativeAdCallBack callBack;

    Activity activity;

    @Override
    public void load(Activity activity, int widthDp, int heightDp, AdParams adParams, NativeAdCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // Cleared per load so that a flag from an earlier load does not hide this load's first
        // failure.
        errorReported = false;
        SdkInitializer.initGdt(activity, adParams.appId);
        // Zero means no size was given. For example, widthDp 0 and heightDp 250 give an ADSize of
        // MATCH_PARENT by 250.
        int width = widthDp == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : widthDp;
        int height = heightDp == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : heightDp;
        nativeExpressAd = new NativeExpressAD(activity, new ADSize(width, height), adParams.appId, adParams.positionId, this);
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build();
        nativeExpressAd.setVideoOption(videoOption);
        nativeExpressAd.setVideoPlayPolicy(1);
        // Requests a single ad, matching the single view that onADLoaded keeps.
        nativeExpressAd.loadAD(1);
    }

    @Override
    public void onNoAD(AdError adError) {
        if (!errorReported) {
            errorReported = true;
            callBack.onAdFail(String.format("onADError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // The previous view is destroyed before it is replaced, so at most one loaded view is held
        // in adView.
        if (adView != null) {
            adView.destroy();
        }
        // Only the first view in the list is kept and rendered.
        adView = list.get(0);
        adView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        if (!errorReported) {
            errorReported = true;
            // Reports the fixed text "onRenderFail" because the callback carries no error detail.
            callBack.onAdFail("onRenderFail");
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        // Hands over the view given to this callback. errorReported is not cleared on success.
        callBack.onAdLoaded(nativeExpressADView);
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        callBack.onAdShow();
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        callBack.onAdClick();
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Holds the last loaded view so that the next onADLoaded can destroy it.
     */
    NativeExpressADView adView;
    NativeExpressAD nativeExpressAd;

    /**
     * Set by whichever of onNoAD or onRenderFail fires first, and cleared only by load.
     */
    boolean errorReported = false;

}
