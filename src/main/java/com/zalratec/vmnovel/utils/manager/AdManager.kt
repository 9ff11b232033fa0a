/*
 * Sits between the screens and the ad merchants. Every report goes through apiAdBack to BookApi's
 * adReport, with the merchant as a string. getApiAd fetches the server's own ad and stamps it with
 * its position. getFeedView and showBanner check isAdFree first, then ask FunUtils which of "3",
 * "2" and "10" serves the position, in that order, and hand over to that merchant's manager.
 * hasPreloadVidoe reads and clears the reward videos those managers keep, and sets adPosFlag for
 * the listeners that read it.
 */
package com.zalratec.vmnovel.utils.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AdPostion
import com.zalratec.vmnovel.data.entity.AdBean
import com.zalratec.vmnovel.data.entity.ApiAdBean
import com.zalratec.vmnovel.data.entity.ApiAdResp
import com.zalratec.vmnovel.data.entity.BaseBean
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.SimpleEasySubscriber
import com.zalratec.vmnovel.utils.FunUtils

/**
 * The ads of the app's own server (merchant "6"), the reports of every ad's requests (type 2),
 * shows (0) and clicks (1) to the server, and the feed ads and banners that the screens show
 * through the manager of the merchant that serves the position.
 */
object AdManager {
    /** The position of the reward video that is showing; its close is reported under it. */
    var adPosFlag = ""

    /** API ads loaded ahead for the reading positions. */
    val apiReadAds = mutableMapOf<String, ApiAdBean>()

    fun apiAdBack(adPosition: String, type: Int = 0, num: Int = 0, adMerchant: String) {
        // There is no onFinish override, so nothing here reacts to the report's reply.
        BookApi.getInstance().adReport(adPosition, type, num, adMerchant).subscribe(object : SimpleEasySubscriber<BaseBean>() {
            override fun getClassType() = BaseBean::class.java
        })
    }

    fun apiBack(adBean: AdBean, click: Int = 0, num: Int = 0) {
        // sdk_id becomes the merchant string, so the report names the merchant that served this
        // ad.
        apiAdBack(adBean.ad_position, click, num, adBean.sdk_id.toString())
    }

    fun apiBack(ad: ApiAdBean, click: Int = 0) {
        // Server ads are always reported with num 0, under the position that getApiAd stamped on
        // them.
        apiAdBack(ad.ad_position, click, 0, "6")
    }

    /** The API ad of the position (type) with this tag; null when the server has none. */
    fun getApiAd(type: Int, sdkId: Int, tagId: Int, callback: (ApiAdBean?) -> Unit) {
        BookApi.getInstance().getApiAd(type, sdkId, tagId).subscribe(object : SimpleEasySubscriber<ApiAdResp>() {
            override fun getClassType() = ApiAdResp::class.java

            override fun onFinish(success: Boolean, t: ApiAdResp?, throwable: Throwable?) {
                // The ad is kept only when FunUtils.isSuccess accepts the reply code. A failed
                // call or an empty result gives null to the callback.
                val ad = t?.result?.takeIf { FunUtils.isSuccess(t.code) }
                // The position is written onto the ad so that apiBack(ApiAdBean) can later report
                // under it.
                ad?.ad_position = type.toString()
                callback(ad)
            }
        })
    }

    /**
     * Shows the reward video that was loaded ahead for the position's merchant, if there is one;
     * its close is reported under the position.
     */
    fun hasPreloadVidoe(adPosition: String, activity: Activity): Boolean {
        // The merchant of the position's ad bean chooses whose loaded video to show. A missing
        // bean or any other merchant falls through to false.
        when (FunUtils.getAdBean(adPosition)?.sdk_id?.toString()) {
            "2" -> AdManagerCSJ.mttRewardVideoAd?.let {
                // adPosFlag is set before the show, so listeners that read it later act for this
                // position.
                adPosFlag = adPosition
                it.showRewardVideoAd(activity)
                // Clearing the field means each loaded video is shown at most once; calls return
                // false until another is loaded.
                AdManagerCSJ.mttRewardVideoAd = null
                return true
            }
            "3" -> AdManagerGDT.rewarVideoGdt?.let {
                adPosFlag = adPosition
                it.showAD()
                AdManagerGDT.rewarVideoGdt = null
                return true
            }
            "10" -> AdManagerTD.rewarVideoTD?.let {
                adPosFlag = adPosition
                it.showAD(activity)
                AdManagerTD.rewarVideoTD = null
                return true
            }
        }
        return false
    }

    /** Whether the user sees no ads: a VIP, or within the ad-free time that a reward video gave. */
    fun isAdFree() = XsApp.isVipUser || XsApp.getInstance().freeExpire > System.currentTimeMillis()

    /**
     * A feed ad of the position, taken from those its merchant loaded ahead: the shelf's ("12",
     * "15") only when hasFeedViewAd says there is one. Null for a user without ads or when none is
     * loaded.
     */
    fun getFeedView(activity: Activity, adPosition: String): View? {
        if (isAdFree()) return null
        // For the two shelf positions, an ad is handed out only when one is already queued. For
        // GDT, other positions go straight to the read-feed getter.
        val shelf = adPosition == AdPostion.SJ_LIST || adPosition == AdPostion.SC_FEED
        return when {
            // The first merchant FunUtils lists for the position wins. For example, a position
            // served by both "3" and "2" uses "3".
            FunUtils.isAdMerchantExist(adPosition, "3") -> when {
                !shelf -> AdManagerGDT.getReadFeedAdView(activity, adPosition)
                !AdManagerGDT.hasFeedViewAd(adPosition) -> null
                adPosition == AdPostion.SJ_LIST -> AdManagerGDT.getSJView(adPosition)
                else -> AdManagerGDT.getSCView(adPosition)
            }
            // For CSJ, an empty shelf queue makes hasFeedViewAd post CSJFeedEvent before this
            // returns null.
            FunUtils.isAdMerchantExist(adPosition, "2") ->
                if (shelf && !AdManagerCSJ.hasFeedViewAd(adPosition)) null else AdManagerCSJ.getReadFeedAdView(activity, adPosition)
            FunUtils.isAdMerchantExist(adPosition, "10") -> AdManagerTD.getReadFeedAdView(activity, adPosition)
            else -> null
        }
    }

    /** Puts a feed ad of the position into the container, in place of the one before. */
    fun showFeed(container: ViewGroup, adPosition: String) {
        container.removeAllViews()
        // The container's context must be an Activity, or the cast throws. Because the container
        // is emptied first, a missing ad leaves it blank.
        val view = getFeedView(container.context as Activity, adPosition) ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        // A view handed out before may still sit in another container. It was detached above
        // because addView refuses a view that already has a parent.
        container.addView(view)
    }

    /** Loads the banner of the position into the container. */
    fun showBanner(container: ViewGroup, adPosition: String) {
        // The container is cleared before the free check, so an ad-free user also loses any old
        // banner.
        container.removeAllViews()
        if (isAdFree()) return
        when {
            FunUtils.isAdMerchantExist(adPosition, "3") -> AdManagerGDT.loadBanner(container, adPosition) {}
            FunUtils.isAdMerchantExist(adPosition, "2") -> AdManagerCSJ.loadBanner(container, adPosition) {}
            // The callbacks are empty, so success or failure changes nothing here. The
            // reading-page bottom banner uses TD's separate read-banner loader.
            FunUtils.isAdMerchantExist(adPosition, "10") ->
                if (adPosition == AdPostion.READ_BOTTOM_BANNER) AdManagerTD.loadReadBanner(container, adPosition) {}
                else AdManagerTD.loadBanner(container, adPosition) {}
        }
    }

    fun preloadApiReadAd(adPosition: String) {
        // Positions without an ad bean are skipped. The position string must be numeric, or toInt
        // throws.
        val adBean = FunUtils.getAdBean(adPosition) ?: return
        // Only a non-null ad is stored, replacing the position's earlier one; a failed fetch keeps
        // the old entry.
        getApiAd(adPosition.toInt(), adBean.sdk_id, adBean.tag_id) { ad -> ad?.let { apiReadAds[adPosition] = it } }
    }
}
