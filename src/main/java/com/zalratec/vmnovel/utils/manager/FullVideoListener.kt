/*
 * Listens to a GDT interstitial that is used as a full-screen video. Once the video is cached, it
 * passes AdManagerGDT.gdtFullAd to the callback if that field is set. A show reports through
 * apiBack with the bean's merchant, and a click reports with type 1. Both no-ad and close post
 * RewardVideoCacheEvent with adPosFlag, the position AdManager last set, not the bean's own.
 */
package com.zalratec.vmnovel.utils.manager

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import com.zalratec.vmnovel.data.entity.AdBean
import com.zalratec.vmnovel.data.entity.RewardVideoCacheEvent
import me.goldze.mvvmhabit.bus.RxBus

/**
 * A GDT full-screen video loaded ahead: handed to the caller once cached; its show and click are
 * reported, and its close or failure posts RewardVideoCacheEvent for the position shown.
 */
class FullVideoListener(private val adBean: AdBean, private val back: AdManagerGDT.VideoCallBackGdtFull) : UnifiedInterstitialADListener {
    override fun onADReceive() {}

    override fun onVideoCached() {
        // The ad handed over is read from AdManagerGDT's field at cache time; if that field is
        // null, the callback is skipped.
        AdManagerGDT.gdtFullAd?.let { back.callBack(it) }
    }

    override fun onNoAD(error: AdError?) = RxBus.getDefault().post(RewardVideoCacheEvent(AdManager.adPosFlag))

    override fun onADOpened() {}

    override fun onADExposure() = AdManager.apiBack(adBean)

    override fun onADClicked() = AdManager.apiBack(adBean, 1)

    override fun onADLeftApplication() {}

    override fun onADClosed() = RxBus.getDefault().post(RewardVideoCacheEvent(AdManager.adPosFlag))
}
