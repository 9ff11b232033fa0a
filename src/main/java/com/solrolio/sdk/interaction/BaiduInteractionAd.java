/*
 * Loads an interaction ad through the Baidu library. load initializes Baidu with the app id,
 * builds a j from the activity and position id, registers a k listener and then calls c. The
 * listener sends click, dismiss, failure and present events to InteractionAdCallBack, and on
 * onAdReady it passes the activity back to baiduAd.a.
 */
package com.solrolio.sdk.interaction;

import android.app.Activity;

import com.baidu.mobads.j;
import com.baidu.mobads.k;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.callBack.InteractionAdCallBack;

public final class BaiduInteractionAd implements InteractionAdLoader {
    j baiduAd;

    Activity activity;

    @Override
    public void load(Activity activity, int width, AdParams adParams, InteractionAdCallBack callBack) {
        this.activity = activity;
        SdkInitializer.initBaidu(activity, adParams.appId);
        // Each load replaces baiduAd, and the listener reads this field rather than a local.
        baiduAd = new j(activity, adParams.positionId);
        baiduAd.a(new k() {
            @Override
            public void onAdReady() {
                // Because this reads the field, it acts on the instance built by the most recent
                // load.
                baiduAd.a(activity);
            }

            @Override
            public void onAdClick(j ad) {
                callBack.onAdClick();
            }

            @Override
            public void onAdDismissed() {
                callBack.onAdClose();
            }

            @Override
            public void onAdFailed(String s) {
                // Every failure event is forwarded with its text unchanged; there is no
                // once-per-load flag here.
                callBack.onAdFail(s);
            }

            @Override
            public void onAdPresent() {
                callBack.onAdShow();
            }

        });
        baiduAd.c();
    }
}
