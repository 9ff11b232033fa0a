/*
 * Keeps small queues of preloaded native ad views for ad positions "3", "9" and "2", and loads
 * reward videos, all through the solrolio SDK under merchant code "11". preloadFeed fills a queue
 * asynchronously through NativeLoader callbacks, getReadFeedAdView tops the queue up and then
 * takes the oldest view, and hasFeedViewAd checks a queue without taking from it. Request, show
 * and click events are reported through AdManager.apiAdBack or apiBack. The queues and loading
 * flags live in this singleton object and are shared by every caller.
 */
package com.zalratec.vmnovel.utils.manager

import android.app.Activity
import android.view.View

import com.blankj.utilcode.util.g0
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AdBean
import com.zalratec.vmnovel.data.entity.RewardVideoCacheEvent
import com.zalratec.vmnovel.data.entity.WXFeedEvent
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.manager.AdManager.adPosFlag
import com.zalratec.vmnovel.utils.manager.AdManager.apiAdBack
import com.zalratec.vmnovel.utils.manager.AdManager.apiBack
import com.solrolio.sdk.MainSDK
import com.solrolio.sdk.callBack.NativeAdCallBack
import com.solrolio.sdk.callBack.RewardVideoAdCallBack
import com.solrolio.sdk.view.NativeLoader
import com.solrolio.sdk.view.RewardVideoLoader

import me.goldze.mvvmhabit.bus.RxBus

object AdManagerWX {

    /**
     * Views loaded for position "3", and for any position other than "9" and "2"; consumed
     * first-in-first-out by getReadFeedAdView.
     */
    var readFeed = mutableListOf<View>()
    /**
     * Views loaded for position "9".
     */
    var readFeedEnd = mutableListOf<View>()

    /**
     * Set while a batch for position "3" is in flight, so repeated preload calls do not start
     * another batch; cleared by the first load or fail callback.
     */
    var isLoadingChapterCenter = false
    var isLoadingChapterEnd = false


    /**
     * Passes the merchant "11" app_id and key values from FunUtils to MainSDK.initSdk, together
     * with the XsApp.a() value.
     */
    fun init() {
        MainSDK.getInstance().initSdk(XsApp.a(), FunUtils.getAdMerchantCodeId("app_id", "11"), FunUtils.getAdMerchantCodeId("key", "11"), false)
    }

    /**
     * Views loaded for position "2".
     */
    var sjBannerFeed = mutableListOf<View>()


    //=============================Feed流==============================//

    fun preloadFeed(context: Activity, adPosition: String) {
        // Stops early when merchant "11" has no entry for this position, or when the stored
        // "<position>-11-num" count is zero.
        if (!FunUtils.isAdMerchantExist(adPosition, "11")) return

        if (g0.i("adConfig").d(adPosition + "-" + "11" + "-num") == 0) return
        if (adPosition == "3") {
            // A queue already holding two or more views needs no refill; for "3" and "9", a batch
            // still in flight also blocks a new one.
            if (readFeed.size >= 2) return
            if (isLoadingChapterCenter) return
            isLoadingChapterCenter = true
        } else if (adPosition == "9") {
            if (readFeedEnd.size >= 2) return
            if (isLoadingChapterEnd) return
            isLoadingChapterEnd = true
        } else if (adPosition == "2") {

            if (sjBannerFeed.size >= 2) return
        }
        // Position "9" requests one view per batch and every other position requests two; the
        // requested count is reported to apiAdBack with code 2 before loading starts.
        val prloadNum = if (adPosition == "9") {
            1
        } else {
            2
        }
        apiAdBack(adPosition, 2, prloadNum, "11")
        for (data in 0 until prloadNum) {

            // Each iteration builds its own loader with width 600 and height 0 and its own
            // callback. With two loads for "3", the first callback to arrive clears the flag while
            // the second load may still be pending.
            var readFeedLoader = NativeLoader(context, FunUtils.getAdMerchantCodeId(adPosition, "11"), 600, 0)
            readFeedLoader.setNativeAdCallBack(object : NativeAdCallBack {
                // Clicks report code 1 and shows report code 0 to apiAdBack, in the same form for
                // every listed position.
                override fun onAdClick() {
                    if (adPosition == "3") {
                        apiAdBack(adPosition, 1, 0, "11")
                    } else if (adPosition == "9" || adPosition == "2") {
                        apiAdBack(adPosition, 1, 0, "11")
                    }
                }

                override fun onAdFail(p0: String?) {

                    if (adPosition == "3") {
                        isLoadingChapterCenter = false
                    } else if (adPosition == "9") {
                        isLoadingChapterEnd = false
                    }
                    MLog.e("==========>>>adPosition=" + adPosition + "   " + p0 + "  广告位id " + FunUtils.getAdMerchantCodeId(adPosition, "11"))

                }

                override fun onAdLoaded(p0: View?) {
                    if (adPosition == "3") {
                        isLoadingChapterCenter = false
                    } else if (adPosition == "9") {
                        isLoadingChapterEnd = false
                    }
                    // A null view is dropped without being queued. Position "2" goes to
                    // sjBannerFeed, "9" to readFeedEnd, and every other position to readFeed.
                    if (p0 != null) {
                        if (adPosition == "2") {
                            sjBannerFeed.add(p0!!)
                            MLog.e("=======>>> WX 书架Banner 预存数量 ${sjBannerFeed.size}")
                        } else {

                            if (adPosition == "9") {
                                readFeedEnd.add(p0!!)
                                MLog.e("=======>>> WX 章节末尾 预存数量 ${readFeedEnd.size}")
                            } else {

                                readFeed.add(p0!!)
                                MLog.e("=======>>> WX 章节中 预存数量 ${readFeed.size}")
                            }
                        }
                    }
                }

                override fun onAdShow() {
                    if (adPosition == "3") {
                        apiAdBack(adPosition, 0, 0, "11")
                    } else if (adPosition == "9" || adPosition == "2") {
                        apiAdBack(adPosition, 0, 0, "11")
                    }
                }

            })
            readFeedLoader.loadAd()
        }
    }

    /**
     * Starts a refill first, then removes and returns the oldest queued view for "3", "9" or "2".
     * Returns null when that queue is empty or the position is some other value.
     */
    fun getReadFeedAdView(context: Activity, adPosition: String): View? {
        preloadFeed(context, adPosition)
        if (adPosition == "3") {
            if (readFeed.size > 0) {
                MLog.e("=======>>> WX 章节中 消耗剩余 ${readFeed.size - 1}")
                return readFeed.removeAt(0)
            }
        } else if (adPosition == "9") {
            if (readFeedEnd.size > 0) {
                MLog.e("=======>>> WX 章节末尾 消耗剩余 ${readFeedEnd.size - 1}")
                return readFeedEnd.removeAt(0)
            }
        } else if (adPosition == "2") {
            if (sjBannerFeed.size > 0) {
                MLog.e("=======>>> WX 书架Banner 消耗剩余 ${sjBannerFeed.size - 1}")
                return sjBannerFeed.removeAt(0)
            }
        }
        return null
    }

    /**
     * Returns whether the position's queue is non-empty without consuming a view. For an empty
     * queue, a WXFeedEvent for the position is passed to RxBus first. Any other position returns
     * false.
     */
    fun hasFeedViewAd(adPosition: String): Boolean {
        if (adPosition == "3") {
            if (readFeed.size == 0) {
                RxBus.d().a(WXFeedEvent(adPosition))
            }
            return readFeed.size != 0
        } else if (adPosition == "9") {
            if (readFeedEnd.size == 0) {
                RxBus.d().a(WXFeedEvent(adPosition))
            }
            return readFeedEnd.size != 0

        } else if (adPosition == "2") {
            if (sjBannerFeed.size == 0) {
                RxBus.d().a(WXFeedEvent(adPosition))
            }
            return sjBannerFeed.size != 0
        }
        return false
    }


    //=============================预加载激励广告==============================//
    interface VideoCallBackWX {
        fun callBack(ad: RewardVideoLoader)
    }

    /**
     * Reports code 2 for the request. A failure and a close both hand a RewardVideoCacheEvent for
     * AdManager.adPosFlag to RxBus.
     */
    fun preloadRewardVideo(context: Activity, adBean: AdBean, adPosition: String, back: VideoCallBackWX) {
        apiBack(adBean, 2)

        var rewardVideoBackWX: RewardVideoLoader = RewardVideoLoader(
                context, FunUtils.getAdMerchantCodeId(adPosition, "11"), 1)

        rewardVideoBackWX.setRewardVideoCallBack(object : RewardVideoAdCallBack {
            override fun onAdClick() {
                apiBack(adBean, 1)
            }

            override fun onAdFail(p0: String?) {
                MLog.e("==========>>> onError  $p0 ")
                RxBus.d().a(RewardVideoCacheEvent(adPosFlag))
            }

            override fun onAdShow() {
                apiBack(adBean)
            }

            override fun onAdClose() {
                RxBus.d().a(RewardVideoCacheEvent(adPosFlag))
            }

            override fun onReward() {
            }

            // back gets the loader only after the video is cached, so the caller holds a ready
            // loader.
            override fun onVideoCache() {

                //视频缓存成功
                back.callBack(rewardVideoBackWX)
            }

            override fun onVideoPlayComplete() {
            }
        })
        rewardVideoBackWX.loadAd()
    }
}
