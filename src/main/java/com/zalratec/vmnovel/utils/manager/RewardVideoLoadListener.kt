/*
 * Loads a rewarded video ad and reports on its later lifecycle. When loading succeeds, the ad is
 * stored in the shared field AdManagerCSJ.mttRewardVideoAd, and show and click listeners are
 * attached to it. When caching finishes, the ad is handed to the caller through back. So back only
 * hears about the ad after both load and caching have succeeded.
 */
package com.zalratec.vmnovel.utils.manager

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zalratec.vmnovel.data.entity.AdBean
import com.zalratec.vmnovel.data.entity.RewardVideoCacheEvent
import com.zalratec.vmnovel.utils.MLog
import me.goldze.mvvmhabit.bus.RxBus

class RewardVideoLoadListener(
    private val back: AdManagerCSJ.VideoCallBackCsj,
    private val adBean: AdBean
) : TTAdNative.RewardVideoAdListener {

    /**
     * A load failure is only logged and nothing reaches back, so the caller gets no failure signal
     * from here.
     */
    override fun onError(code: Int, message: String) {
        MLog.e("=====>>>onError $code + $message")
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        MLog.e("==========>>>> rewardVideoAd loaded")
        // The ad is stored before the null check, so a null load also clears any ad kept from an
        // earlier load.
        AdManagerCSJ.mttRewardVideoAd = ad
        if (AdManagerCSJ.mttRewardVideoAd == null) {
            return
        }
        AdManagerCSJ.mttRewardVideoAd?.setRewardAdInteractionListener(object :
            TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                MLog.e("==========>>>> rewardVideoAd show")
                AdManager.apiBack(adBean)
            }

            override fun onAdVideoBarClick() {
                MLog.e("==========>>>> rewardVideoAd bar click")
                // A click uses the same apiBack call as a show, with 1 as an extra argument.
                AdManager.apiBack(adBean, 1)
            }

            override fun onAdClose() {
                MLog.e("==========>>>> rewardVideoAd ic_close")
                // adPosFlag is read when the close happens, not when this listener was created; a
                // video error posts the same event.
                RxBus.getDefault().post(
                    RewardVideoCacheEvent(
                        AdManager.adPosFlag
                    )
                )
            }
            override fun onVideoComplete() {
                MLog.e("==========>>>> rewardVideoAd complete")
            }

            override fun onVideoError() {
                MLog.e("==========>>>> rewardVideoAd error")
                RxBus.getDefault().post(
                    RewardVideoCacheEvent(
                        AdManager.adPosFlag
                    )
                )
            }

            override fun onRewardVerify(
                verifyResult: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {

            }

            override fun onSkippedVideo() {
                MLog.e("=========>>>")
            }
        })

        AdManagerCSJ.mttRewardVideoAd?.setDownloadListener(RewardVideoDownloadListener())
    }


    /**
     * This reads the shared field rather than its own parameter, so it passes on whatever ad the
     * last load stored, and skips back if that load gave null.
     */
    override fun onRewardVideoCached() {
        MLog.e("==========>>>> rewardVideoAd video cached")
        AdManagerCSJ.mttRewardVideoAd?.let {
            back.callBack(it)
        }
    }
}
