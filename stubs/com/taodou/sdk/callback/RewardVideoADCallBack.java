// Stand-in for the TaoDou ad SDK (com.taodou.sdk): an ad service, not rebuilt; fills are placeholders (adstub.PlaceholderAd).
package com.taodou.sdk.callback;

public interface RewardVideoADCallBack {
    void onADLoad();

    void onVideoCached(String path);

    void onReward();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onVideoComplete();

    void onAdFail(int code, String message);
}
