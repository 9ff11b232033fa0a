// Stand-in for the GDT ad SDK (com.qq.e): an ad service, not rebuilt; a load with a code id fills
// with one placeholder ad (adstub.PlaceholderAd) and calls the listener as a fill does, an empty
// code id gets onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import adstub.PlaceholderAd;
import com.qq.e.comm.util.AdError;

/** Shows its ad for 5 s, ticking each second, or until the skip view is tapped. */
public class SplashAD {
    private static final long SHOW_MS = 5000;
    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private boolean dismissed;

    /**
     * This stub ignores fetchDelay, while in GDT's SDK it is the longest time, in milliseconds,
     * the fetch may take.
     */
    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        PlaceholderAd.later(() -> {
            if (PlaceholderAd.noSlot(posId)) {
                listener.onNoAD(AdError.noSlot());
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 1800_000);
            View ad = PlaceholderAd.view(activity, "广点通", Color.rgb(0x1E, 0x88, 0xE5));
            ad.setOnClickListener(v -> listener.onADClicked());
            container.removeAllViews();
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (skipContainer != null) {
                skipContainer.setVisibility(View.VISIBLE);
                skipContainer.setOnClickListener(v -> dismiss());
            }
            listener.onADPresent();
            listener.onADExposure();
            tick(SHOW_MS);
        });
    }

    private void tick(final long left) {
        if (dismissed) return;
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        PlaceholderAd.later(() -> tick(left - 1000), 1000);
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        listener.onADDismissed();
    }
}
