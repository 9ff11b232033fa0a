/*
 * Wraps an ad SDK for merchant "8". It initialises the SDK, keeps small queues of preloaded feed
 * ad views for the reading positions "3" and "9", and loads banner and reward video ads on
 * request. getReadFeedAdView first tops up a queue through preloadFeed and then takes the queue's
 * head. hasFeedViewAd only reports whether a queue has views, and posts a JuHeFeedEvent when that
 * queue is empty. All state lives in the object's mutable fields, so every caller shares the same
 * queues, loading flags and request handles.
 */
package com.zalratec.vmnovel.utils.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import com.blankj.utilcode.util.g0
import com.zalratec.s.sdk.client.AdController
import com.zalratec.s.sdk.client.AdError
import com.zalratec.s.sdk.client.AdRequest
import com.zalratec.s.sdk.client.SdkConfiguration
import com.zalratec.s.sdk.client.feedlist.AdView
import com.zalratec.s.sdk.client.video.RewardVideoAdListener2
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AdBean
import com.zalratec.vmnovel.data.entity.JuHeFeedEvent
import com.zalratec.vmnovel.data.entity.RewardVideoCacheEvent
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import me.goldze.mvvmhabit.bus.RxBus
import org.greenrobot.eventbus.EventBus

object AdManagerJuHe {

    /**
     * Holds the current banner request so the next loadReadBanner can recycle it before replacing
     * it.
     */
    var adRequest: AdRequest? = null
    /**
     * Holds the current reward video request, which is recycled when the ad is dismissed.
     */
    var adRequestReward: AdRequest? = null

    fun init() {
        AdRequest.init(
            XsApp.a(),
            SdkConfiguration.Builder()
                .setAppName(XsApp.a().getResources().getString(R.string.app_name))
                .build()
        )
    }

    /**
     * Queued feed views for position "3"; preloadFeed stops refilling once two are held.
     */
    var readFeed = mutableListOf<AdView>()
    /**
     * Queued feed views for position "9", also capped at two by preloadFeed.
     */
    var readFeedEnd = mutableListOf<AdView>()

    /**
     * The preload runs before the take. With two views queued it is skipped and the queue drops to
     * one, so the next call starts a refill. Any position other than "3" or "9", or an empty
     * queue, yields null.
     */
    fun getReadFeedAdView(context: Activity, adPosition: String) : AdView?{
        //预加载
        preloadFeed(context, adPosition)
        if (adPosition == "3") {
            if(readFeed.size>0){
                // This is reported only when a view is actually handed out.
                AdManager.apiAdBack(adPosition, merchant = "8")
                MLog.e("=======>>> JH 章节中 消耗剩余 ${readFeed.size - 1}")
                return readFeed.removeAt(0)
            }
        }else if (adPosition == "9"){
            if(readFeedEnd.size>0){
                AdManager.apiAdBack(adPosition, merchant = "8")
                MLog.e("=======>>> JH 章节末尾 消耗剩余 ${readFeedEnd.size - 1}")
                return readFeedEnd.removeAt(0)
            }
        }
        return null
    }

    /**
     * Only "3" and "9" are recognised; any other position returns false without posting an event.
     */
    fun hasFeedViewAd(adPosition: String): Boolean {
        var size = 0
        if (adPosition == "3") {
            if (readFeed.size == 0) {
                //通知缓存
                EventBus.e().c(JuHeFeedEvent(adPosition))
            }
            size = readFeed.size
        } else if (adPosition == "9") {
            if (readFeedEnd.size == 0) {
                //通知缓存
                EventBus.e().c(JuHeFeedEvent(adPosition))
            }
            size = readFeedEnd.size
        }else{
            return false
        }
        return size != 0
    }

    /**
     * These are set only in preloadFeed. While one is true, further preloads for that position
     * return early.
     */
    var isLoadingChapterCenter = false
    var isLoadingChapterEnd = false

    fun preloadFeed(context: Activity, adPosition: String) {
        if (!FunUtils.isAdMerchantExist(adPosition, "8")) return
        // The remaining request budget is read under the key "<position>-8-num". Zero stops
        // preloading, while a negative value passes every check and is never decremented.
        var num = g0.i("adConfig").d(adPosition + "-" + "8-num")
        if (num == 0) return
        if (adPosition == "3") {
            if (readFeed.size >= 2) return
            if (isLoadingChapterCenter) return
            isLoadingChapterCenter = true
        }else if (adPosition == "9") {
            if (readFeedEnd.size >= 2) return
            if (isLoadingChapterEnd) return
            isLoadingChapterEnd = true
        }

        // Example: a budget of 3 is written back as 2. After three preloads it reaches 0, and
        // later calls return at the zero check.
        if (num > 0) {
            num--
            g0.i("adConfig").b("$adPosition-8-num", num)
            MLog.e("==========>>> jh 章节中剩余数  $num")
        }

        // Position "9" asks for a single ad per request; every other position asks for two.
        var requestCount = 2
        if (adPosition == "9") {
            requestCount = 1
        }
        AdManager.apiAdBack(adPosition, 2, requestCount, "8")
        val request = AdRequest.Builder(context)
            .setCodeId(FunUtils.getAdMerchantCodeId(adPosition, "8"))
            .setAdRequestCount(requestCount)
            .build()

        // Any exception thrown while starting the load is caught and dropped here.
        try {
            request.loadMultiAdData(PreloadFeedListener(adPosition, context))
        } catch (ignored: Exception) {
        }

    }




    /*加载阅读页banner广告*/
    fun loadReadBanner(act: Activity, container: ViewGroup, adPosition: String, callback: (Boolean) -> Unit) {
        // Only one banner request is kept, so a previous one that is not yet recycled is released
        // before the new one replaces it.
        if (adRequest != null && !adRequest!!.isRecycled) {
            adRequest!!.recycle()
        }
        AdManager.apiAdBack(adPosition, 2, merchant = "8")
        adRequest = AdRequest.Builder(act)
            .setCodeId(FunUtils.getAdMerchantCodeId(adPosition, "8"))
            .setAdContainer(container)
            .build()
        adRequest?.loadBannerAd(ReadBannerListener(adPosition, callback, container))
    }


    fun preloadRewardVideo(context: Activity, adBean: AdBean, adPosition: String, back: VideoCallBackJH) {
        // Returns without loading anything when AdManagerTD.isValidFaid holds for this position.
        if (AdManagerTD.isValidFaid(adPosition)) {
            return
        }
        AdManager.apiBack(adBean, 2)
        adRequestReward = AdRequest.Builder(context)
            .setCodeId(FunUtils.getAdMerchantCodeId(adPosition, "8"))
            .setRewardName("金币")
            .setRewardAmount(100)
            .setUserID("user123")
            .setVolumnOn(false)
            .build()
        adRequestReward?.loadRewardVideoAd(object : RewardVideoAdListener2 {

            // Passes the loaded controller back to the caller through VideoCallBackJH.
            override fun onAdLoaded(adcontroller: AdController) {
                back.callBack(adcontroller)
            }

            override fun onAdDismissed() {
                // 关闭广告，销毁广告控制器
                if (null != adRequestReward) {
                    adRequestReward?.recycle()
                }
                // 销毁广告控制器后只能重新请求广告来初始化新广告控制器
                RxBus.d().a(RewardVideoCacheEvent(AdManager.adPosFlag))
            }

            override fun onAdClicked() {
                AdManager.apiBack(adBean, 1)
            }

            override fun onAdError(adError: AdError) {
                MLog.e("==========>>> onError  ${adError.errorCode} ${adError.errorMessage} ")
                // An error posts the same RewardVideoCacheEvent as a dismissal, tagged with
                // AdManager.adPosFlag.
                RxBus.d().a(RewardVideoCacheEvent(AdManager.adPosFlag))
            }

            override fun onAdExposure() {
            }

            override fun onAdShow() {
                AdManager.apiBack(adBean)
            }

            // Supplies a custom skip button with margins of 30 px on the left and 100 px on the
            // top.
            override fun getSkipView(activity: Activity): View {
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(30, 100, 0, 0)
                val skip = Button(activity)
                skip.layoutParams = params
                skip.text = "跳过"
                skip.setOnClickListener {

                }
                return skip
            }

            override fun onAdVideoCompleted() {
            }

        }, true)
    }

    /**
     * preloadRewardVideo hands the loaded reward video controller back through this callback.
     */
    interface VideoCallBackJH {
        fun callBack(ad: AdController)
    }

}
