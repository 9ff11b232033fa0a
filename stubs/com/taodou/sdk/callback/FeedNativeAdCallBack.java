// Stand-in for the TaoDou ad SDK (com.taodou.sdk): an ad service, not rebuilt; fills are placeholders (adstub.PlaceholderAd).
package com.taodou.sdk.callback;

import com.taodou.sdk.manager.TDNativeAd;

public interface FeedNativeAdCallBack {
    void onAdClick();

    void onAdShow();

    void onAdClose();

    void onAdCached(TDNativeAd ad);

    void onAdFail(int code, String message);

    void onVideoStartPlay();

    void onVideoPlayComplete();
}
