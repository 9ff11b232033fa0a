// Stand-in for the GDT ad SDK (com.qq.e): an ad service, not rebuilt; a load with a code id fills
// with one placeholder ad (adstub.PlaceholderAd) and calls the listener as a fill does, an empty
// code id gets onNoAD.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import adstub.PlaceholderAd;
import com.qq.e.comm.util.AdError;

/**
 * setRefresh below has an empty body in this stub, so the banner never rotates, while GDT's SDK
 * swaps in a new ad every given number of seconds.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        PlaceholderAd.later(() -> {
            if (destroyed) return;
            if (PlaceholderAd.noSlot(posId)) {
                listener.onNoAD(AdError.noSlot());
                return;
            }
            View ad = PlaceholderAd.view(getContext(), "广点通", Color.rgb(0x1E, 0x88, 0xE5));
            ad.setOnClickListener(v -> listener.onADClicked());
            removeAllViews();
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
