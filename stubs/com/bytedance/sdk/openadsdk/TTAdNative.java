// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): an ad service, not rebuilt; fills are placeholders (adstub.PlaceholderAd).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import adstub.PlaceholderAd;

public class TTAdNative {
    private static final int CSJ_COLOR = Color.rgb(0xE5, 0x39, 0x35);
    private final Context context;

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    private static final int NO_SLOT = 40006;

    /**
     * timeout is ignored and onTimeout is never called here; the placeholder arrives or fails on a
     * later PlaceholderAd step.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        PlaceholderAd.later(() -> {
            if (PlaceholderAd.noSlot(slot.getCodeId())) listener.onError(NO_SLOT, "no ad slot");
            else listener.onSplashAdLoad(new TTSplashAd(PlaceholderAd.view(context, "穿山甲", CSJ_COLOR)));
        });
    }

    /**
     * The cached callback follows the load at once, with no video download between them.
     */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        PlaceholderAd.later(() -> {
            if (PlaceholderAd.noSlot(slot.getCodeId())) {
                listener.onError(NO_SLOT, "no ad slot");
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        PlaceholderAd.later(() -> {
            if (PlaceholderAd.noSlot(slot.getCodeId())) {
                listener.onError(NO_SLOT, "no ad slot");
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        PlaceholderAd.later(() -> {
            if (PlaceholderAd.noSlot(slot.getCodeId())) {
                listener.onError(NO_SLOT, "no ad slot");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) ads.add(new TTNativeExpressAd(PlaceholderAd.view(context, "穿山甲", CSJ_COLOR)));
            listener.onNativeExpressAdLoad(ads);
        });
    }
}
