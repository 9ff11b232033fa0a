// Stand-in for the TaoDou ad SDK (com.taodou.sdk): an ad service, not rebuilt; fills are placeholders (adstub.PlaceholderAd).
package com.taodou.sdk.manager.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstub.PlaceholderAd;
import com.taodou.sdk.callback.SplashAdCallBack;

/** A splash ad that shows for 3 s; a tap is a click. */
public class TDSplashAdView extends FrameLayout {
    private final String codeId;
    private SplashAdCallBack callBack;

    public TDSplashAdView(Activity activity, String codeId, ViewGroup container) {
        super(activity);
        this.codeId = codeId;
    }

    public void setSplashAdCallBack(SplashAdCallBack callBack) {
        this.callBack = callBack;
    }

    public void loadAd() {
        PlaceholderAd.later(() -> {
            if (PlaceholderAd.noSlot(codeId)) {
                callBack.onAdFail(-1, "no ad slot");
                return;
            }
            callBack.onAdCached();
            addView(PlaceholderAd.view(getContext(), "淘豆", Color.rgb(0x43, 0xA0, 0x47)),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setOnClickListener(v -> callBack.onAdClick());
            callBack.onAdShow();
            PlaceholderAd.later(callBack::onAdComplete, 3000);
        });
    }
}
