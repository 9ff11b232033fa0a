// Stand-in for the GDT ad SDK (com.qq.e): an ad service, not rebuilt; a load with a code id fills
// with one placeholder ad (adstub.PlaceholderAd) and calls the listener as a fill does, an empty
// code id gets onNoAD.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.os.SystemClock;

import java.util.Collections;

import adstub.PlaceholderAd;
import com.qq.e.comm.util.AdError;

/** A reward video: shown, it rewards, completes and closes at once. */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        PlaceholderAd.later(() -> {
            if (PlaceholderAd.noSlot(posId)) {
                listener.onError(AdError.noSlot());
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + 1800_000;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    /**
     * In this stub no video plays, and show, reward, completion and close all fire on one later
     * tick, while GDT's SDK plays the video first.
     */
    public void showAD() {
        PlaceholderAd.later(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onReward(Collections.<String, Object>emptyMap());
            listener.onVideoComplete();
            listener.onADClose();
        });
    }
}
