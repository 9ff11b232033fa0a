// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): an ad service, not rebuilt; fills are placeholders (adstub.PlaceholderAd).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstub.PlaceholderAd;

/** A full-screen video: shown, it completes and closes at once. */
public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
        listener = l;
    }

    /**
     * activity is ignored and nothing is displayed; the callbacks stand in for the real video
     * screen.
     */
    public void showFullScreenVideoAd(Activity activity) {
        PlaceholderAd.later(() -> {
            if (listener == null) return;
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }
}
