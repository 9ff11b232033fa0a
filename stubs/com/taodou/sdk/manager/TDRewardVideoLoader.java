// Stand-in for the TaoDou ad SDK (com.taodou.sdk): an ad service, not rebuilt; fills are placeholders (adstub.PlaceholderAd).
package com.taodou.sdk.manager;

import android.app.Activity;

import adstub.PlaceholderAd;
import com.taodou.sdk.callback.RewardVideoADCallBack;

/** A reward video: shown, it rewards, completes and closes at once. */
public class TDRewardVideoLoader {
    private final String codeId;
    private RewardVideoADCallBack callBack;

    public TDRewardVideoLoader(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void setRewardVideoADCallBack(RewardVideoADCallBack callBack) {
        this.callBack = callBack;
    }

    public void loadAD() {
        PlaceholderAd.later(() -> {
            if (PlaceholderAd.noSlot(codeId)) {
                callBack.onAdFail(-1, "no ad slot");
                return;
            }
            callBack.onADLoad();
            callBack.onVideoCached(null);
        });
    }

    public void showAD(Activity activity) {
        PlaceholderAd.later(() -> {
            callBack.onAdShow();
            callBack.onReward();
            callBack.onVideoComplete();
            callBack.onAdClose();
        });
    }
}
