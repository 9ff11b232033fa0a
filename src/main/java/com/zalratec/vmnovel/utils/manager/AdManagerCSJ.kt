/*
 * Loads CSJ ads through TTAdSdk and keeps the results in shared fields that AdManager reads.
 * preLoadAdView fills the feed queue of a position. Each load spends one of the count stored under
 * "<position>-2-num" in the adConfig store, and loading prevents parallel loads for the same
 * position. getReadFeedAdView tops the queue up, then takes its oldest view. Banners go into their
 * container as soon as they load. The reward and full-screen loaders report a request first and
 * leave the loaded ad to a callback or a field.
 */
package com.zalratec.vmnovel.utils.manager

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AdBean
import com.zalratec.vmnovel.data.entity.CSJFeedEvent
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import me.goldze.mvvmhabit.bus.RxBus

/**
 * The CSJ ads (merchant "2"): feed ads loaded ahead per position within the position's quota of
 * the "adConfig" store (an empty list asks the home screen to load more through CSJFeedEvent),
 * banners, and the reward and full-screen videos.
 */
object AdManagerCSJ {
    /**
     * AdManager.hasPreloadVidoe shows this video once and then sets it back to null.
     */
    var mttRewardVideoAd: TTRewardVideoAd? = null
    /**
     * Set when a full-screen video loads; each later load replaces it.
     */
    var fullVideoAd: TTFullScreenVideoAd? = null

    /** The feed ads loaded ahead, per position: "3" chapter middle, "9" chapter end, "12" shelf, "15" shelf insert. */
    val feeds = mutableMapOf<String, MutableList<View>>()
    /**
     * Holds positions with a load in flight. Both listener paths remove the position, so a second
     * call waits until the first load answers.
     */
    private val loading = mutableSetOf<String>()

    /**
     * The slot asks for the position's CSJ code id from FunUtils and for count ads, one by
     * default.
     */
    private fun slot(adPosition: String, count: Int = 1) = AdSlot.Builder().setCodeId(FunUtils.getAdMerchantCodeId(adPosition, "2")).setAdCount(count).build()

    fun preShuJiaListFeed() = preLoadAdView(XsApp.getContext(), "12")

    fun preLoadAdView(context: Context, adPosition: String) {
        // Positions that CSJ does not serve return before any queue or count is touched.
        if (!FunUtils.isAdMerchantExist(adPosition, "2")) return
        val key = "$adPosition-2-num"
        // The count left in the adConfig store for this position.
        val counts = SPUtils.getInstance("adConfig").getInt(key)
        val list = feeds.getOrPut(adPosition) { mutableListOf() }
        // No load starts when the count is 0, when a load is in flight, or when two or more views
        // already wait.
        if (counts == 0 || adPosition in loading || list.size >= 2) return
        // A positive count is lowered by one per load, while a negative count loads without being
        // lowered. For example, a count of 3 is stored as 2.
        if (counts > 0) SPUtils.getInstance("adConfig").put(key, counts - 1)
        // The chapter-end position "9" asks for one ad per load; every other position asks for
        // two.
        val max = if (adPosition == "9") 1 else 2
        loading.add(adPosition)
        // The request is reported with num equal to the number of ads asked for, before the load
        // starts.
        AdManager.apiAdBack(adPosition, 2, max, "2")
        TTAdSdk.getAdManager().createAdNative(context).loadNativeExpressAd(slot(adPosition, max), object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                // Clearing the flag on error lets the next call try again.
                loading.remove(adPosition)
                MLog.e("==========>>> csj feed $adPosition: $message")
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                loading.remove(adPosition)
                ads.forEach {
                    // Each ad is rendered as it arrives and its view is queued. list is the same
                    // object held in feeds, so getReadFeedAdView sees it.
                    it.render()
                    list.add(it.expressAdView)
                }
            }
        })
    }

    /** A feed ad of the position, taken from those loaded ahead. */
    fun getReadFeedAdView(context: Context, adPosition: String): View? {
        // Calls preLoadAdView first, then removes and returns the oldest queued view, or null when
        // none waits.
        preLoadAdView(context, adPosition)
        return feeds[adPosition]?.takeIf { it.isNotEmpty() }?.removeAt(0)
    }

    fun hasFeedViewAd(adPosition: String): Boolean {
        val has = feeds[adPosition]?.isNotEmpty() == true
        // An empty queue posts CSJFeedEvent for the position so a subscriber can start a load;
        // this call still answers false.
        if (!has) RxBus.getDefault().post(CSJFeedEvent(adPosition))
        return has
    }

    fun loadBanner(container: ViewGroup, adPosition: String, callback: (Boolean) -> Unit) {
        // The request is reported before loading. A show, type 0, is reported as soon as the first
        // ad's view is placed.
        AdManager.apiAdBack(adPosition, 2, adMerchant = "2")
        TTAdSdk.getAdManager().createAdNative(container.context).loadNativeExpressAd(slot(adPosition), object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) = callback(false)

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                container.removeAllViews()
                // Only the first ad of the list is used, and the container's old views are removed
                // first.
                container.addView(ads[0].expressAdView)
                AdManager.apiAdBack(adPosition, 0, adMerchant = "2")
                callback(true)
            }
        })
    }

    fun preloadRewardVideo(activity: Activity, adBean: AdBean, adPosition: String, back: VideoCallBackCsj) {
        // Type 2 reports the request under the bean's position and merchant.
        AdManager.apiBack(adBean, 2)
        // The loaded ad comes back through RewardVideoLoadListener, which also gets the bean and
        // the caller's callback.
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot(adPosition), RewardVideoLoadListener(back, adBean))
    }

    fun preloadFullVideo(activity: Activity, adBean: AdBean, adPosition: String) {
        AdManager.apiBack(adBean, 2)
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot(adPosition), object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String) = MLog.e("==========>>> csj full video $adPosition: $message")

            // Keeps the ad as soon as it loads, without waiting for the cached callback below.
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                fullVideoAd = ad
            }

            override fun onFullScreenVideoCached() {}
        })
    }

    /**
     * Lets callers receive the reward video once it has loaded.
     */
    interface VideoCallBackCsj {
        fun callBack(ad: TTRewardVideoAd)
    }
}
