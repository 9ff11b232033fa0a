// Stand-in for the GDT ad SDK (com.qq.e): an ad service, not rebuilt; a load with a code id fills
// with one placeholder ad (adstub.PlaceholderAd) and calls the listener as a fill does, an empty
// code id gets onNoAD.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import adstub.PlaceholderAd;
import com.qq.e.comm.util.AdError;

/** A full-screen video ad: the placeholder in a full-screen dialog, closed by a tap. */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadFullScreenAD() {
        PlaceholderAd.later(() -> {
            if (PlaceholderAd.noSlot(posId)) {
                listener.onNoAD(AdError.noSlot());
                return;
            }
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void destroy() {
    }

    public void showFullScreenAD(Activity host) {
        final Dialog dialog = new Dialog(host, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View ad = PlaceholderAd.view(host, "广点通", Color.rgb(0x1E, 0x88, 0xE5));
        // In this stub a tap only closes the ad and never calls onADClicked, unlike GDT's SDK,
        // where a tap on the ad reports a click.
        ad.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }
}
