/*
 * Loads one TouTiao native express ad at the caller's dp size and passes the rendered view to
 * NativeAdCallBack. load stores the callback, clears errorReported, initializes the library and
 * requests the ad. When it arrives, the first ad gets an interaction listener and is rendered, and
 * onRenderSuccess hands over the view. Load errors and render failures share errorReported, so
 * each load reports at most one failure. Click and show events go to the callback.
 */
package com.solrolio.sdk.nativead;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.callBack.NativeAdCallBack;

import java.util.List;

public final class TouTiaoNativeAd implements NativeAdLoader {
    NativeAdCallBack callBack;

    Activity activity;

    @Override
    public void load(Activity activity, int widthDp, int heightDp, AdParams adParams, NativeAdCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // Cleared first so that a flag set by an earlier load does not silence this load's
        // failures.
        errorReported = false;
        SdkInitializer.initTouTiao(activity, adParams.appId);
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadNativeExpressAd(new AdSlot.Builder()
                .setCodeId(adParams.positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .setImageAcceptedSize(640, 320)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String error) {
                if (!errorReported) {
                    errorReported = true;
                    callBack.onAdFail(error);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list returns without any callback, so the caller receives
                // neither onAdLoaded nor onAdFail.
                if (list == null || list.size() == 0) {
                    return;
                }
                // ttAd keeps the first ad referenced after this method returns, while its render
                // runs.
                ttAd = list.get(0);
                ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        TouTiaoNativeAd.this.callBack.onAdClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        TouTiaoNativeAd.this.callBack.onAdShow();
                    }

                    @Override
                    public void onRenderFail(View view, String error, int code) {
                        if (!errorReported) {
                            errorReported = true;
                            // For error text e and code 3, the message is "e code:3".
                            TouTiaoNativeAd.this.callBack.onAdFail(error + " code:" + code);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        // The view from the render callback goes to onAdLoaded. errorReported is
                        // not cleared here.
                        TouTiaoNativeAd.this.callBack.onAdLoaded(view);
                    }
                });
                // render is called after the listener has been set, and its result comes back
                // through onRenderSuccess or onRenderFail above.
                ttAd.render();
            }
        });
    }

    TTNativeExpressAd ttAd;

    /**
     * Shared by onError and onRenderFail, and cleared only by load.
     */
    boolean errorReported = false;

}
