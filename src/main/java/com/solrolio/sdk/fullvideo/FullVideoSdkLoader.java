/*
 * Loads a full-screen video ad through TTAdSdk and forwards its events to a FullVideoAdCallBack.
 * load() initialises the SDK, picks the orientation value from type, and requests the ad. The
 * returned ad is stored and given an interaction listener that forwards show, click, close,
 * completion and skip. The separate cached notification becomes onVideoCache. show() does nothing
 * until the ad object has arrived.
 */
package com.solrolio.sdk.fullvideo;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.bean.AdParams;
import com.solrolio.sdk.callBack.FullVideoAdCallBack;

public final class FullVideoSdkLoader implements FullVideoAdLoader {
    Activity activity;
    int type;
    FullVideoAdCallBack callBack;
    TTFullScreenVideoAd fullScreenAd;

    @Override
    public final void load(final Activity activity, int type, AdParams adParams, FullVideoAdCallBack fullVideoAdCallBack) {
        this.activity = activity;
        this.type = type;
        callBack = fullVideoAdCallBack;
        SdkInitializer.initTouTiao(activity, adParams.appId);
        final String codeId = adParams.codeId;
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this.activity);
        // Type 1 maps to orientation 1 and any other value maps to 2; for example, type 0 and type
        // 2 both give 2.
        int orientation = 1;
        if (type != 1) {
            orientation = 2;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
        // Results arrive asynchronously, and loading and caching are separate events, so the ad
        // object can exist before its video is cached.
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onAdFail(message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // No callback fires on this event, so the caller learns of readiness only from
                // onFullScreenVideoCached.
                fullScreenAd = ad;
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (callBack != null) {
                            callBack.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (callBack != null) {
                            callBack.onAdClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (callBack != null) {
                            callBack.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (callBack != null) {
                            callBack.onVideoPlayComplete();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (callBack != null) {
                            callBack.onAdSkipped();
                        }
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                if (callBack != null) {
                    callBack.onVideoCache();
                }
            }
        });
    }

    @Override
    public final void show() {
        // Calling show() before the ad loads, or after a failed load, does nothing and reports
        // nothing.
        if (fullScreenAd != null) {
            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }
}
