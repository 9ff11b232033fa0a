// Stand-in for the TaoDou ad SDK (com.taodou.sdk): an ad service, not rebuilt; fills are placeholders (adstub.PlaceholderAd).
package com.taodou.sdk.callback;

public interface SplashAdCallBack {
    void onAdCached();

    void onAdFail(int code, String message);

    void onAdShow();

    void onAdClose();

    void onAdClick();

    void onAdComplete();

    void onAdSkipped();
}
