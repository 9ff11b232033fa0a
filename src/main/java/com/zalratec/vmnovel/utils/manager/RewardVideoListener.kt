/*
 * Receives the GDT SDK's events for one reward video loaded ahead of time. Once the video is
 * cached, the ad held in AdManagerGDT.rewarVideoGdt is handed to the callback. Exposure and click
 * are reported to AdManager.apiBack with the AdBean. Both a close and an error post
 * RewardVideoCacheEvent over RxBus, carrying AdManager.adPosFlag as it stands at that moment.
 */
package com.zalratec.vmnovel.utils.manager

import com.qq.e.comm.util.AdError
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.zalratec.vmnovel.data.entity.AdBean
import com.zalratec.vmnovel.data.entity.RewardVideoCacheEvent
import me.goldze.mvvmhabit.bus.RxBus

/**
 * A GDT reward video loaded ahead: handed to the caller once cached; its show and click are
 * reported, and its close or failure posts RewardVideoCacheEvent for the position shown.
 */
class RewardVideoListener(private val adBean: AdBean, private val back: AdManagerGDT.VideoCallBackGdt) : RewardVideoADListener {
    override fun onADLoad() {}

    override fun onVideoCached() {
        // If rewarVideoGdt is still null when caching ends, back is never called and the caller
        // waits on nothing.
        AdManagerGDT.rewarVideoGdt?.let { back.callBack(it) }
    }

    override fun onADShow() {}

    override fun onADExpose() = AdManager.apiBack(adBean)

    override fun onReward(map: Map<String, Any>?) {}

    override fun onADClick() = AdManager.apiBack(adBean, 1)

    override fun onVideoComplete() {}

    override fun onADClose() = RxBus.getDefault().post(RewardVideoCacheEvent(AdManager.adPosFlag))

    /**
     * An error posts the same event as a close, so a listener on RxBus cannot tell a failed video
     * from a finished one.
     */
    override fun onError(error: AdError?) = RxBus.getDefault().post(RewardVideoCacheEvent(AdManager.adPosFlag))
}
