// Stand-in for the TaoDou ad SDK (com.taodou.sdk): an ad service, not rebuilt; fills are placeholders (adstub.PlaceholderAd).
package com.taodou.sdk.manager.feed;

import android.app.Activity;
import android.graphics.Color;

import adstub.PlaceholderAd;
import com.taodou.sdk.callback.FeedNativeAdCallBack;
import com.taodou.sdk.manager.TDNativeAd;

public class TDFeedNativeLoader {
    private final Activity activity;
    private final String codeId;
    private FeedNativeAdCallBack callBack;

    public TDFeedNativeLoader(Activity activity, String codeId, int style) {
        this.activity = activity;
        this.codeId = codeId;
    }

    public void setNativeAdCallBack(FeedNativeAdCallBack callBack) {
        this.callBack = callBack;
    }

    public void loadAd() {
        PlaceholderAd.later(() -> {
            if (PlaceholderAd.noSlot(codeId)) callBack.onAdFail(-1, "no ad slot");
            else callBack.onAdCached(new TDNativeAd(PlaceholderAd.view(activity, "淘豆", Color.rgb(0x43, 0xA0, 0x47))));
        });
    }
}
