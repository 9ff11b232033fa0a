/*
 * Keeps Tencent GDT ad state for the app: one banner, one full-screen ad, one reward video, and
 * four lists of preloaded native express ad views, each list tied to one ad position string. init
 * passes the merchant "3" app id to GDTADManager, and every loader builds its SDK object with that
 * same app id. preloadFeed decides whether a position may load more feed views, using a
 * per-position count stored in the "adConfig" SPUtils file, reports the request through
 * AdManager.apiAdBack and starts a NativeExpressAD load. The getters take views from the front of
 * the lists and post GdtFeedEvent on RxBus so that more can be requested.
 */
package com.zalratec.vmnovel.utils.manager

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.SPUtils
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.comm.managers.GDTADManager
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AdBean
import com.zalratec.vmnovel.data.entity.GdtFeedEvent
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import me.goldze.mvvmhabit.bus.RxBus

/**
 * As a Kotlin object there is one instance, so all callers share the same ads, lists and loading
 * flags.
 */
object AdManagerGDT {
    /**
     * Only one banner is kept; loadBanner destroys the old one before it builds the next.
     */
    var bannerView: UnifiedBannerView? = null
    var gdtFullAd: UnifiedInterstitialAD? = null
    var rewarVideoGdt: com.qq.e.ads.rewardvideo.RewardVideoAD? = null

    /**
     * The lists are used first-in first-out: gdtSJList for position "12", gdtScFeed for "15",
     * gdtReadFeed for "3" and gdtReadFeedEnd for "9"; the getters always remove index 0.
     */
    var gdtSJList = mutableListOf<NativeExpressADView>()
    var gdtScFeed = mutableListOf<NativeExpressADView>()
    var gdtReadFeed = mutableListOf<NativeExpressADView>()
    var gdtReadFeedEnd = mutableListOf<NativeExpressADView>()

    /**
     * preloadFeed sets these flags to true as it starts a load for "3" or "9", and while a flag is
     * true, further preloadFeed calls for that position return early.
     */
    var isLoadingChapterCenter=false
    var isLoadingChapterEnd=false

    fun init(){
        GDTADManager.getInstance().initWith(XsApp.getContext(), FunUtils.getAdMerchantCodeId("app_id", "3"))
    }

    /**
     * The height is the screen width divided by 6.4, rounded; for a 1080 px wide screen that is
     * 168.75, so 169.
     */
    private fun getUnifiedBannerLayoutParams(activity: Activity): FrameLayout.LayoutParams {
        val screenSize = Point()
        activity.windowManager.defaultDisplay.getSize(screenSize)
        return FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f))
    }

    fun getReadFeedAdView(context: Context, adPosition: String): NativeExpressADView? {
        // The top-up check runs before the lookup, so it happens even when a view is handed out;
        // any position other than "3" or "9" always gets null.
        preloadFeed(context, adPosition)
        if(adPosition=="3"){
            if (gdtReadFeed.size > 0) {
                MLog.e("=======>>> GDT 章节中 消耗剩余 " +(gdtReadFeed.size -1))
                return gdtReadFeed.removeAt(0)
            }
        }else if(adPosition=="9"){
            if (gdtReadFeedEnd.size > 0) {
                MLog.e("=======>>> GDT 章节末尾 消耗剩余 " +(gdtReadFeedEnd.size -1))
                return gdtReadFeedEnd.removeAt(0)
            }
        }
        return null
    }

    /**
     * GdtFeedEvent is posted in both branches, so every call asks for more; null means the list
     * was empty.
     */
    fun getSCView(adPosition: String): NativeExpressADView? {
        var view: NativeExpressADView? = null
        if (gdtScFeed.size != 0) {
            view = gdtScFeed.removeAt(0)
            RxBus.getDefault().post(GdtFeedEvent(adPosition))
        } else {
            RxBus.getDefault().post(GdtFeedEvent(adPosition))
        }
        return view
    }

    /**
     * Works like getSCView, but on gdtSJList.
     */
    fun getSJView(adPosition: String): NativeExpressADView? {
        var view: NativeExpressADView? = null
        if (gdtSJList.size != 0) {
            view = gdtSJList.removeAt(0)
            RxBus.getDefault().post(GdtFeedEvent(adPosition))
        } else {
            RxBus.getDefault().post(GdtFeedEvent(adPosition))
        }
        return view
    }

    fun hasFeedViewAd(adPosition: String): Boolean {
        // Positions "12" and "15" are only checked, while "3" and "9" also post GdtFeedEvent when
        // empty; any other position returns false.
        if (adPosition == "12") return gdtSJList.size != 0
        if (adPosition == "15") return gdtScFeed.size != 0
        if(adPosition=="3"){
            if(gdtReadFeed.size==0)
                RxBus.getDefault().post(GdtFeedEvent(adPosition))
            return gdtReadFeed.size != 0
        }
        if(adPosition=="9"){
            if(gdtReadFeedEnd.size==0)
                RxBus.getDefault().post(GdtFeedEvent(adPosition))
            return gdtReadFeedEnd.size != 0
        }
        return false
    }

    /**
     * The container's context is cast to Activity, so a container built on any other Context
     * throws ClassCastException.
     */
    fun loadBanner(container: ViewGroup, adPosition: String, refreshUnit: Int=60, callback: (Boolean) -> Unit) {
        if (bannerView != null) bannerView?.destroy()

        AdManager.apiAdBack(adPosition, 2, adMerchant = "3")

        bannerView = UnifiedBannerView(container.context as Activity, FunUtils.getAdMerchantCodeId("app_id", "3")
                , FunUtils.getAdMerchantCodeId(adPosition, "3"), BannerAdListener(adPosition,callback, container))

        // The refresh interval is capped at 120; for example, 200 becomes 120, and the default of
        // 60 is left as it is.
        var refresh = refreshUnit
        if (refresh > 120) refresh = 120
        bannerView?.setRefresh(refresh)

        // Clearing the container first leaves the new banner as its only child.
        container.removeAllViews()
        container.addView(bannerView, getUnifiedBannerLayoutParams(container.context as Activity))
        MLog.e("===========>>>> 容器高度："+container.height)
        bannerView?.loadAD()
    }

    fun preloadFeed(context: Context, adPosition: String) {
        // Position "12" skips the merchant-exists check, while every other position needs merchant
        // "3" to be set up for it.
        if (adPosition == "12") {
        } else {
            if (!FunUtils.isAdMerchantExist(adPosition, "3")) return
        }
        // The key is built as position + "-3-num", for example "3-3-num" for position "3"; a
        // stored 0 stops the load.
        var counts=SPUtils.getInstance("adConfig")
                .getInt(adPosition+"-3"+"-num")
        if(counts==0)return

        if (adPosition=="3"){
            // "3" and "9" stop at two or more queued views, but "12" and "15" use > 2, so they
            // stop only at three or more; other positions have no cap.
            if (gdtReadFeed.size >= 2) return
            if(isLoadingChapterCenter)return
            isLoadingChapterCenter=true
        }else if (adPosition=="9"){
            if (gdtReadFeedEnd.size >= 2) return
            if(isLoadingChapterEnd)return
            isLoadingChapterEnd=true
        }else  if (adPosition == "12") {
            if (gdtSJList.size > 2) return
        } else if (adPosition == "15") {
            if (gdtScFeed.size > 2) return
        }

        // Only positive counts go down and are saved before the load, for example 5 becomes 4; a
        // negative count passes and stays the same.
        if(counts>0){
            counts--
            SPUtils.getInstance("adConfig").put(adPosition+"-3"+"-num",counts)
            MLog.e("==========>>> gdt 章节中剩余数  "+counts)
        }

        // Position "9" asks for one view and the others ask for two; the same number goes to
        // apiAdBack and to loadAD.
        val max=if(adPosition=="9")1 else 2
        AdManager.apiAdBack(adPosition, 2,max, "3")
        val adManger = NativeExpressAD(context, ADSize(340, ADSize.AUTO_HEIGHT)
                , FunUtils.getAdMerchantCodeId("app_id", "3")
                , FunUtils.getAdMerchantCodeId(adPosition, "3"), PreloadFeedListener(adPosition))
        adManger.loadAD(max)
    }

    //激励
    fun preloadRewardVideo(context: Activity, adBean: AdBean,adPosition:String, back: AdManagerGDT.VideoCallBackGdt) {
        // Each call replaces rewarVideoGdt with a new RewardVideoAD whose code id is looked up by
        // adPosition for merchant "3".
        AdManager.apiBack(adBean,2)
        rewarVideoGdt = RewardVideoAD(context, FunUtils.getAdMerchantCodeId(adPosition, "3"),
                RewardVideoListener(adBean,back), true)
        rewarVideoGdt?.loadAD()
    }

    /**
     * Unlike preloadRewardVideo, the code id is passed in as it is and not looked up by position.
     */
    fun preloadFullVideo(context: Activity, adBean: AdBean, back: AdManagerGDT.VideoCallBackGdtFull, codeId: String) {
        MLog.e("==========>>> loadGdtFull "+codeId)
        AdManager.apiBack(adBean, 2)
        gdtFullAd = UnifiedInterstitialAD(context, codeId, FullVideoListener(adBean, back))
        gdtFullAd?.loadFullScreenAD()
    }

    /**
     * These are the callback types given to RewardVideoListener and FullVideoListener, each taking
     * the SDK ad object of its kind.
     */
    interface VideoCallBackGdt {
        fun callBack(ad: RewardVideoAD)
    }
    interface VideoCallBackGdtFull {
        fun callBack(ad: UnifiedInterstitialAD)
    }
}
