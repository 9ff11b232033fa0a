/*
 * Loads one splash ad through TTAdSdk into a container the caller supplies and forwards its events
 * to a SplashAdCallBack. loadSplash initializes the SDK with the app id, builds a slot for the
 * code id and waits up to 5000 ms. Error and timeout call onAdFail at most once per load through
 * the finished flag. A loaded ad's view replaces the container's children, and skip and time-over
 * both end in onAdClose.
 */
package com.solrolio.sdk.splash;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.callBack.SplashAdCallBack;
import com.solrolio.sdk.model.AdParams;

public final class TtSplashLoader implements SplashAdLoader {
    /**
     * Guards against a second failure report for the same load; only onError and onTimeout set it.
     */
    boolean finished = false;
    Activity activity;
    ViewGroup container;
    SplashAdCallBack callBack;

    @Override
    public final void loadSplash(final Activity activity, final ViewGroup container, AdParams adParams, SplashAdCallBack callBack) {
        this.activity = activity;
        this.container = container;
        this.callBack = callBack;
        // Reset on each load, so a loader reused for a later load can report failure again.
        this.finished = false;
        SdkInitializer.initTouTiao(activity, adParams.appId);
        String codeId = adParams.codeId;
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this.activity);
        // The slot asks for deep-link support and a 1080 by 1920 image.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                if (!finished) {
                    finished = true;
                    TtSplashLoader.this.callBack.onAdFail(message);
                }
            }

            @MainThread
            @Override
            public void onTimeout() {
                if (!finished) {
                    finished = true;
                    TtSplashLoader.this.callBack.onAdFail("time out");
                }
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad is dropped without any callback.
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                // Clearing first leaves the splash view as the container's only child.
                TtSplashLoader.this.container.removeAllViews();
                TtSplashLoader.this.container.addView(view);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        TtSplashLoader.this.callBack.onAdClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        TtSplashLoader.this.callBack.onAdShow();
                    }

                    // Skip and time-over both finish with onAdClose after their own callback, so
                    // callers can close the splash in one place.
                    @Override
                    public void onAdSkip() {
                        TtSplashLoader.this.callBack.onAdSkipped();
                        TtSplashLoader.this.callBack.onAdClose();
                    }

                    @Override
                    public void onAdTimeOver() {
                        TtSplashLoader.this.callBack.onAdComplete();
                        TtSplashLoader.this.callBack.onAdClose();
                    }
                });
            }
        }, 5000);
    }
}
