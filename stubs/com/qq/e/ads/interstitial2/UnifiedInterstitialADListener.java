// Stand-in for the GDT ad SDK (com.qq.e): an ad service, not rebuilt; a load with a code id fills
// with one placeholder ad (adstub.PlaceholderAd) and calls the listener as a fill does, an empty
// code id gets onNoAD.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
