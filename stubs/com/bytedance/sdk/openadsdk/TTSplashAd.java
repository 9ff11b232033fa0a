// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): an ad service, not rebuilt; fills are placeholders (adstub.PlaceholderAd).
package com.bytedance.sdk.openadsdk;

import android.view.View;

import adstub.PlaceholderAd;

/** A splash ad that shows for 3 s; a tap on its view is a click. */
public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;
    private boolean over;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(View view) {
        this.view = view;
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, 1);
        });
    }

    public View getSplashView() {
        return view;
    }

    /**
     * There is no skip control, so onAdSkip is never sent here, unlike the CSJ splash, which sends
     * it when its skip button is tapped.
     */
    public void setSplashInteractionListener(AdInteractionListener l) {
        listener = l;
        PlaceholderAd.later(() -> l.onAdShow(view, 1));
        PlaceholderAd.later(() -> {
            if (!over) {
                over = true;
                l.onAdTimeOver();
            }
        }, 3000);
    }
}
