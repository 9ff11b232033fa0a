/*
 * Wraps the TDSDK ad network, used under merchant code "10", for banners, native feed ads and
 * reward videos. Feed views are preloaded into three in-memory queues keyed by the position
 * strings "2", "3" and "9". preloadFeed fills these queues from SDK callbacks, and
 * getReadFeedAdView drains them oldest first. hasFeedViewAd posts a TDFeedEvent on the RxBus
 * whenever a queue is empty. Each public loader first asks isValidFaid, and reports load, show and
 * click through AdManager.
 */
package com.zalratec.vmnovel.utils.manager

import android.app.Activity
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.SPUtils
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AdBean
import com.zalratec.vmnovel.data.entity.RewardVideoCacheEvent
import com.zalratec.vmnovel.data.entity.TDFeedEvent
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import com.taodou.sdk.TDSDK
import com.taodou.sdk.callback.BannerAdCallBack
import com.taodou.sdk.callback.FeedNativeAdCallBack
import com.taodou.sdk.callback.RewardVideoADCallBack
import com.taodou.sdk.manager.TDNativeAd
import com.taodou.sdk.manager.TDRewardVideoLoader
import com.taodou.sdk.manager.feed.TDFeedNativeLoader
import com.taodou.sdk.view.banner.TDBannerAdView
import me.goldze.mvvmhabit.bus.RxBus

/**
 * Being an object, its queues, loading flags and current banner and video loaders are shared by
 * every caller in the process.
 */
object AdManagerTD {

    /**
     * Queue for position "2". preloadFeed only stops refilling it above two entries, so a batch of
     * two started at size 2 can leave four.
     */
    var tdSJFeed: MutableList<View> = mutableListOf()        //书架
    var tdReadFeed: MutableList<View> = mutableListOf()     //文章
    /**
     * Set by preloadFeed for position "3" and cleared by the first cached or failed callback of
     * that batch. While set, further preloads for "3" return early.
     */
    var isLoadingChapterCenter = false
    var tdReadFeedEnd: MutableList<View> = mutableListOf()  //章末
    var isLoadingChapterEnd = false
    var bannerView: TDBannerAdView? = null
    var bannerReadView: TDBannerAdView? = null
    var rewarVideoTD: TDRewardVideoLoader? = null //视频广告


    /**
     * Requests a refill before taking a view, so a preload may start even when a cached view is
     * returned. For example, with two views queued for "3" the refill is skipped and one view is
     * left after removal. Unknown positions get null.
     */
    fun getReadFeedAdView(context: Activity, adPosition: String): View? {
        preloadFeed(context, adPosition)
        if (adPosition == "3") {
            if (tdReadFeed.size > 0) {
                MLog.e("=======>>> TD 章节中 消耗剩余 ${tdReadFeed.size - 1}")
                return tdReadFeed.removeAt(0)
            }
        } else if (adPosition == "9") {
            if (tdReadFeedEnd.size > 0) {
                MLog.e("=======>>> TD 章节末尾 消耗剩余 ${tdReadFeedEnd.size - 1}")
                return tdReadFeedEnd.removeAt(0)
            }
        } else if (adPosition == "2") {
            if (tdSJFeed.size > 0) {
                return tdSJFeed.removeAt(0)
            }
        }
        return null
    }

    /**
     * Only inspects the queue and never loads or removes. An empty queue posts TDFeedEvent so a
     * listener can react, and false is returned.
     */
    fun hasFeedViewAd(adPosition: String): Boolean {
        if (adPosition == "3") {
            if (tdReadFeed.size == 0) {
                RxBus.getDefault().post(TDFeedEvent(adPosition))
            }
            return if (tdReadFeed.size == 0) false else true
        } else if (adPosition == "9") {
            if (tdReadFeedEnd.size == 0) {
                RxBus.getDefault().post(TDFeedEvent(adPosition))
            }
            return if (tdReadFeedEnd.size == 0) false else true
        } else if (adPosition == "2") {
            if (tdSJFeed.size == 0) {
                RxBus.getDefault().post(TDFeedEvent(adPosition))
            }
            return if (tdSJFeed.size == 0) false else true
        }
        return false
    }

    /**
     * Skips SDK setup when the app id is "1". Passing "app_id" as the position makes both checks
     * in isValidFaid read the same key.
     */
    fun init() {
        if (isValidFaid("app_id")) return
        TDSDK.getInstance().initSdk(
            XsApp.getContext(),
            FunUtils.getAdMerchantCodeId("app_id", "10"),
            FunUtils.getAdMerchantCodeId("key", "10")
        )
    }

    /**
     * @return true: id 为 1 无效
     */
    fun isValidFaid(adpos: String): Boolean {
        // The app-level id is checked first, so an app id of "1" disables every position at once.
        if (FunUtils.getAdMerchantCodeId("app_id", "10") == "1") {
            return true;
        }
        if (FunUtils.getAdMerchantCodeId(adpos, "10") == "1") {
            return true;
        }
        return false
    }

    /**
     * Only one main banner is kept. Each call destroys the previous view, builds a new one, clears
     * the container and starts loading. The callback gets true on show and false on failure.
     */
    fun loadBanner(
        container: ViewGroup,
        adPosition: String,
        i: Int = 60,
        callback: ((Boolean) -> Unit)
    ) {
        if (isValidFaid(adPosition)) {
            return
        }
        MLog.e("==========>>>> 淘豆banner id:${FunUtils.getAdMerchantCodeId("app_id", "10")}-->${FunUtils.getAdMerchantCodeId(adPosition, "10")}")
        // The same apiAdBack call is made with 2 when loading starts, 1 on click and 0 on show.
        AdManager.apiAdBack(adPosition, 2, 0, "10")
        bannerView?.let {
            bannerView?.destroy()
        }
        bannerView = TDBannerAdView(
            container.context as Activity
            , FunUtils.getAdMerchantCodeId(adPosition, "10")
        )
        bannerView?.setBannnerAdCallBack(object : BannerAdCallBack{
            override fun onADReceive() {
            }

            override fun onAdClick() {
                AdManager.apiAdBack(adPosition, 1, 0, "10")
            }

            // Closing clears everything in the container, not only the banner view.
            override fun onAdClose() {
                container.removeAllViews()
            }

            override fun onAdFail(p0: Int, errorMessage: String?) {
                MLog.e("==========>>>adPosition=$adPosition -> $errorMessage")
                callback(false)
                bannerView?.destroy()
            }

            override fun onAdShow() {
                AdManager.apiAdBack(adPosition, 0, 0, "10")
                callback(true)
            }

        })

        // The container is emptied first so this banner is its only child. The banner is sized by
        // getUnifiedBannerLayoutParams.
        bannerView?.let {
            container.removeAllViews()
            container.addView(it,
                getUnifiedBannerLayoutParams(container.context as Activity)
            )
        }
        bannerView?.loadAD()
    }

    /**
     * Works like loadBanner but keeps its view in bannerReadView. Because of this, loading one
     * banner never destroys the other.
     */
    fun loadReadBanner(
        container: ViewGroup,
        adPosition: String,
        i: Int = 60,
        callback: ((Boolean) -> Unit)
    ) {
        if (isValidFaid(adPosition)) {
            return
        }
        MLog.e("==========>>>> 淘豆banner id:${FunUtils.getAdMerchantCodeId("app_id", "10")}-->${FunUtils.getAdMerchantCodeId(adPosition, "10")}")
        AdManager.apiAdBack(adPosition, 2, 0, "10")
        bannerReadView?.let {
            bannerReadView?.destroy()
        }
        bannerReadView =
            TDBannerAdView(
                container.context as Activity,
                FunUtils.getAdMerchantCodeId(adPosition, "10")
            )
        bannerReadView?.setBannnerAdCallBack(object : BannerAdCallBack {
            override fun onADReceive() {
            }

            override fun onAdClick() {
                AdManager.apiAdBack(adPosition, 1, 0, "10")
            }

            override fun onAdClose() {
                container.removeAllViews()
            }

            override fun onAdFail(p0: Int, errorMessage: String?) {
                MLog.e("==========>>>adPosition=$adPosition -> $errorMessage")
                callback(false)
                bannerReadView?.destroy()
            }

            override fun onAdShow() {
                AdManager.apiAdBack(adPosition, 0, 0, "10")
                callback(true)
            }

        })
        bannerReadView?.let {
            container.removeAllViews()
            container.addView(
                it,
                getUnifiedBannerLayoutParams(container.context as Activity)
            )
        }
        bannerReadView?.loadAD()
    }

    /**
     * Loading is gated in order by a disabled id, a missing merchant entry for this position, and
     * the stored quota. Then come the per-position queue limit and the loading flag.
     */
    fun preloadFeed(context: Activity, adPosition: String) {
        if (isValidFaid(adPosition)) {
            return
        }
        if (!FunUtils.isAdMerchantExist(adPosition, "10")) return
        // The quota lives under "<position>-10-num" in the "adConfig" SPUtils store. Zero stops
        // loading. A positive value drops by one per call, not per ad, so 3 becomes 2. A negative
        // value passes without being decremented.
        var tdNum = SPUtils.getInstance("adConfig").getInt("$adPosition-10-num")
        if (tdNum == 0) return
        if (adPosition == "3") {
            if (tdReadFeed.size >= 2) return
            if (isLoadingChapterCenter) return
            isLoadingChapterCenter = true
        } else if (adPosition == "9") {
            if (tdReadFeedEnd.size >= 2) return
            if (isLoadingChapterEnd) return
            isLoadingChapterEnd = true
        } else if (adPosition == "2") {
            // Position "2" has no loading flag, so calls made while a batch is pending start
            // another batch.
            if (tdSJFeed.size > 2) return
        }
        if (tdNum > 0) {
            SPUtils.getInstance("adConfig").put("$adPosition-10-num", tdNum - 1)
            MLog.e("==========>>> taodou 章节中剩余数  ${tdNum - 1}")
        }
        // Position "9" asks for one ad per call and the others ask for two. The same count goes
        // into the load report.
        val i = if (adPosition == "9") 1 else 2
        AdManager.apiAdBack(adPosition, 2, i, "10")
        // The third loader argument is 1 for position "2" and 0 otherwise.
        val show = if (adPosition == "2") 1 else 0
        for (j in 0 until i) {
            val fnl = TDFeedNativeLoader(
                context,
                FunUtils.getAdMerchantCodeId(adPosition, "10"),
                show
            )
            fnl.setNativeAdCallBack(object : FeedNativeAdCallBack {
                override fun onAdClick() {
                    AdManager.apiAdBack(adPosition, 1, 0, "10")
                }

                override fun onAdShow() {
                    AdManager.apiAdBack(adPosition, 0, 0, "10")
                }

                override fun onAdClose() {
                }

                // A non-null ad is queued by position. Any position other than "2" or "9" falls
                // into tdReadFeed. The flag is cleared even when the ad is null.
                override fun onAdCached(p0: TDNativeAd?) {
                    p0?.let {
                        if (adPosition == "2") {
                            tdSJFeed.add(it.adView)
                        } else if (adPosition == "9") {
                            tdReadFeedEnd.add(it.adView)
                            MLog.e("=======>>> TD 章节末尾 预存数量 ${tdReadFeedEnd.size}")
                        } else {
                            tdReadFeed.add(it.adView)
                            MLog.e("=======>>> TD 章节中 预存数量 ${tdReadFeed.size}")
                        }
                    }
                    // Clearing happens on the first callback of a two-ad batch, so the second
                    // loader may still add a view after the next preload has started.
                    if (adPosition == "3") {
                        isLoadingChapterCenter = false
                    } else if (adPosition == "9") {
                        isLoadingChapterEnd = false
                    }
                }

                // A failure only clears the flag. Nothing is queued, and the quota spent for this
                // call is not restored.
                override fun onAdFail(p0: Int, errorMessage: String?) {
                    if (adPosition == "3") {
                        isLoadingChapterCenter = false
                    } else if (adPosition == "9") {
                        isLoadingChapterEnd = false
                    }
                    MLog.e(
                        "==========>>>adPosition=$adPosition ID=${FunUtils.getAdMerchantCodeId(
                            adPosition,
                            "10"
                        )}  $p0-->$errorMessage"
                    )
                }

                override fun onVideoStartPlay() {
                }

                override fun onVideoPlayComplete() {
                }

            })
            fnl.loadAd()
        }
    }

    /**
     * Width is the full display width and height is width / 6.4 rounded. A 1080 px wide display
     * gives 1080 / 6.4 = 168.75, so the height is 169.
     */
    private fun getUnifiedBannerLayoutParams(activity: Activity): FrameLayout.LayoutParams {
        val size = Point()
        activity.windowManager.defaultDisplay.getSize(size)
        val width = size.x
        val height = Math.round(width / 6.4f)
        return FrameLayout.LayoutParams(width, height)
    }


    /**
     * 预加载视频广告
     */
    fun preloadRewardVideo(
        context: Activity,
        adBean: AdBean,
        adPosition: String,
        back: VideoCallBackTD
    ) {
        if (isValidFaid(adPosition)) {
            return
        }
        // Reward-video reporting goes through apiBack with the AdBean rather than through
        // apiAdBack with the position.
        AdManager.apiBack(adBean, 2, 0)
        // Overwrites the shared loader field. Any earlier loader is replaced without being
        // destroyed here.
        rewarVideoTD = TDRewardVideoLoader(
            context,
            FunUtils.getAdMerchantCodeId(adPosition, "10")
        )
        rewarVideoTD?.setRewardVideoADCallBack(object : RewardVideoADCallBack{
            override fun onADLoad() {
            }

            // The loader is handed to the caller only once the video is cached, and the caller
            // decides when to show it.
            override fun onVideoCached(p0: String?) {
                MLog.e("==========>>> onVideoCached")
                rewarVideoTD?.let { back.callBack(it) }
            }

            override fun onReward() {
            }

            override fun onAdShow() {
                AdManager.apiBack(adBean, 0, 0)
            }

            override fun onAdClick() {
                AdManager.apiBack(adBean, 1, 0)
            }

            // Both closing and failure post RewardVideoCacheEvent with AdManager.adPosFlag, so a
            // listener learns the current video is finished either way.
            override fun onAdClose() {
                RxBus.getDefault().post(RewardVideoCacheEvent(AdManager.adPosFlag))
            }

            override fun onVideoComplete() {
            }

            override fun onAdFail(p0: Int, errorMsg: String?) {
                MLog.e("==========>>> onError  $p0 $errorMsg ")
                RxBus.getDefault().post(RewardVideoCacheEvent(AdManager.adPosFlag))
            }

        })
        rewarVideoTD?.loadAD()
    }

    /**
     * Receives the loader from onVideoCached once its video is ready to play.
     */
    interface VideoCallBackTD {
        fun callBack(ad: TDRewardVideoLoader)
    }

}
