/*
 * Loads one draw-style express feed ad through TTAdSdk and forwards its lifecycle to a
 * DrawNativeCallBack. load() initialises the SDK with the app id, builds an AdSlot for a single
 * 1080x1920 ad, and then requests it. The listener keeps the first returned ad, attaches click,
 * render and video listeners, and calls render(). The rendered view reaches the caller only
 * through onAdCached after rendering succeeds. A request error, an empty result and a failed
 * render all arrive as onAdFail, and each load overwrites the activity and callback fields.
 */
package com.solrolio.sdk.drawnative;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.ad.ResourceUtils;
import com.solrolio.sdk.bean.AdParams;
import com.solrolio.sdk.callBack.DrawNativeCallBack;

import java.util.List;

public final class DrawNativeExpressLoader implements DrawNativeLoader {

    /**
     * Set only inside the load listener, to the first ad of a non-empty result; it stays null
     * until such a result arrives.
     */
    TTNativeExpressAd expressAd;
    DrawNativeCallBack callBack;
    Activity activity;

    @Override
    public final void load(Activity activity, AdParams adParams, final DrawNativeCallBack drawNativeCallBack) {
        this.activity = activity;
        callBack = drawNativeCallBack;

        SdkInitializer.initTouTiao(activity, adParams.appId);
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Asks for exactly one ad, with both the express view and the images sized for a 1080x1920
        // frame, and with deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080, 1920)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1)
                .build();
        ttAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The callback may be null, and every forward in this flow checks it first, so a
                // null callback silently drops all events.
                if (drawNativeCallBack != null) {
                    drawNativeCallBack.onAdFail(message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list is a failure.
                if (list != null && !list.isEmpty()) {
                    // Only the first ad is kept; any further entries in the list are ignored.
                    expressAd = list.get(0);
                    expressAd.setCanInterruptVideoPlay(true);
                    expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (drawNativeCallBack != null) {
                                drawNativeCallBack.onAdClick();
                            }
                        }

                        // Show events are not forwarded to the callback.
                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // A render failure reaches the caller the same way as a load failure,
                            // carrying the SDK's message.
                            if (drawNativeCallBack != null) {
                                drawNativeCallBack.onAdFail(msg);
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            if (drawNativeCallBack != null) {
                                // The rendered view is handed over here, and this is the only
                                // success signal of the whole flow.
                                drawNativeCallBack.onAdCached(view);
                            }
                        }
                    });
                    // Only start, pause and completion of the video are forwarded; load, error,
                    // resume, progress and retry events are dropped.
                    expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoLoad() {
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                        }

                        @Override
                        public void onVideoAdStartPlay() {
                            if (drawNativeCallBack != null) {
                                drawNativeCallBack.onAdVideoStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused() {
                            if (drawNativeCallBack != null) {
                                drawNativeCallBack.onAdVideoPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                        }

                        @Override
                        public void onVideoAdComplete() {
                            if (drawNativeCallBack != null) {
                                drawNativeCallBack.onAdVideoComplete();
                            }
                        }

                        @Override
                        public void onClickRetry() {

                        }
                    });
                    // Rendering comes after both listeners are set, because its outcome is
                    // delivered through onRenderSuccess or onRenderFail.
                    expressAd.render();
                } else if (drawNativeCallBack != null) {
                    // The failure text is looked up in the app resources under
                    // main_load_data_fail, using the activity.
                    drawNativeCallBack.onAdFail(ResourceUtils.getString(activity, "main_load_data_fail"));
                }
            }
        });
    }
}
