// Stand-in for the TaoDou ad SDK (com.taodou.sdk): an ad service, not rebuilt; fills are placeholders (adstub.PlaceholderAd).
package com.taodou.sdk.callback;

public interface BannerAdCallBack {
    void onADReceive();

    void onAdClick();

    void onAdClose();

    void onAdFail(int code, String message);

    void onAdShow();
}
