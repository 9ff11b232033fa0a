// Stand-in for the TaoDou ad SDK (com.taodou.sdk): an ad service, not rebuilt; fills are placeholders (adstub.PlaceholderAd).
package com.taodou.sdk.view.banner;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import adstub.PlaceholderAd;
import com.taodou.sdk.callback.BannerAdCallBack;

public class TDBannerAdView extends FrameLayout {
    private final String codeId;
    private BannerAdCallBack callBack;
    private boolean destroyed;

    public TDBannerAdView(Activity activity, String codeId) {
        super(activity);
        this.codeId = codeId;
    }

    public void setBannnerAdCallBack(BannerAdCallBack callBack) {
        this.callBack = callBack;
    }

    public void loadAD() {
        PlaceholderAd.later(() -> {
            if (destroyed) return;
            if (PlaceholderAd.noSlot(codeId)) {
                callBack.onAdFail(-1, "no ad slot");
                return;
            }
            addView(PlaceholderAd.view(getContext(), "淘豆", Color.rgb(0x43, 0xA0, 0x47)));
            setOnClickListener(v -> callBack.onAdClick());
            callBack.onADReceive();
            callBack.onAdShow();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
