// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): an ad service, not rebuilt; fills are placeholders (adstub.PlaceholderAd).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstub.PlaceholderAd;

/** A reward video: shown, it rewards, completes and closes at once. */
public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    /**
     * Ignored here, so no download events are sent.
     */
    public void setDownloadListener(TTAppDownloadListener l) {
    }

    public void showRewardVideoAd(Activity activity) {
        PlaceholderAd.later(() -> {
            if (listener == null) return;
            listener.onAdShow();
            // The reward is always verified with amount 1 and an empty name, whatever the slot
            // asked for.
            listener.onRewardVerify(true, 1, "", 0, null);
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }
}
