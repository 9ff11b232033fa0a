/*
 * Loads a TouTiao interaction express ad and shows it once it has rendered. load stores the
 * activity and callback, clears errorReported, initializes the library and requests one ad at the
 * caller's width with height 0. When the ad arrives, the first one gets an interaction listener
 * and is rendered, and onRenderSuccess shows it over the stored activity. Load errors and render
 * failures share errorReported, so each load reports at most one of them. Dismiss, click and show
 * events go to the callback.
 */
package com.solrolio.sdk.interaction;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.callBack.InteractionAdCallBack;

import java.util.List;

public final class TouTiaoInteractionAd implements InteractionAdLoader {
    InteractionAdCallBack callBack;

    Activity activity;

    @Override
    public void load(Activity activity, int widthDp, AdParams adParams, InteractionAdCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // Cleared first so that a flag set by an earlier load does not silence this load's
        // failures.
        errorReported = false;
        SdkInitializer.initTouTiao(activity, adParams.appId);
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Requests a single ad, with the width taken from widthDp, the express height set to 0,
        // and a fixed 640 by 320 image size.
        adNative.loadInteractionExpressAd(new AdSlot.Builder()
                .setCodeId(adParams.positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, 0)
                .setImageAcceptedSize(640, 320)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String error) {
                if (!errorReported) {
                    errorReported = true;
                    TouTiaoInteractionAd.this.callBack.onAdFail(error);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list returns here without calling the callback, so the caller
                // gets neither a load nor a failure event.
                if (list == null || list.size() == 0) {
                    return;
                }
                // Only the first ad is used. It is kept in ttAd so that onRenderSuccess can call
                // show on it.
                ttAd = list.get(0);
                ttAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        TouTiaoInteractionAd.this.callBack.onAdClose();
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        TouTiaoInteractionAd.this.callBack.onAdClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        TouTiaoInteractionAd.this.callBack.onAdShow();
                    }

                    @Override
                    public void onRenderFail(View view, String error, int code) {
                        if (!errorReported) {
                            errorReported = true;
                            // For error text e and code 3, the message is "e code:3".
                            TouTiaoInteractionAd.this.callBack.onAdFail(error + " code:" + code);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        // Clearing the flag after a successful render lets a later failure of this
                        // ad be reported again.
                        errorReported = false;
                        // Shown over the activity that load stored in the field.
                        ttAd.showInteractionExpressAd(TouTiaoInteractionAd.this.activity);
                    }
                });
                // render is called only after the listener has been set, and its outcome comes
                // back through onRenderSuccess or onRenderFail above.
                ttAd.render();
            }
        });
    }

    TTNativeExpressAd ttAd;

    /**
     * Shared by onError and onRenderFail, so whichever fails first per load is the only one
     * reported.
     */
    boolean errorReported = false;

}
