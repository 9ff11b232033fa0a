package com.zalratec.vmnovel.utils.manager

import android.app.Activity
import com.zalratec.vmnovel.data.entity.AdBean
import com.zalratec.vmnovel.data.entity.ApiAdBean
import com.zalratec.vmnovel.data.entity.ApiAdResp
import com.zalratec.vmnovel.data.entity.BaseBean
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.SimpleEasySubscriber
import com.zalratec.vmnovel.utils.FunUtils

/**
 * The ads of the app's own server (merchant "6") and the reports of every ad's requests (type 2),
 * shows (0) and clicks (1) to the server.
 */
object AdManager {
    /** The position of the reward video that is showing; its close is reported under it. */
    var adPosFlag = ""

    /** API ads loaded ahead for the reading positions. */
    val apiReadAds = mutableMapOf<String, ApiAdBean>()

    fun apiAdBack(adPosition: String, type: Int = 0, num: Int = 0, adMerchant: String) {
        BookApi.getInstance().adReport(adPosition, type, num, adMerchant).subscribe(object : SimpleEasySubscriber<BaseBean>() {
            override fun getClassType() = BaseBean::class.java
        })
    }

    fun apiBack(adBean: AdBean, click: Int = 0, num: Int = 0) {
        apiAdBack(adBean.ad_position, click, num, adBean.sdk_id.toString())
    }

    fun apiBack(ad: ApiAdBean, click: Int = 0) {
        apiAdBack(ad.ad_position, click, 0, "6")
    }

    /** The API ad of the position (type) with this tag; null when the server has none. */
    fun getApiAd(type: Int, sdkId: Int, tagId: Int, callback: (ApiAdBean?) -> Unit) {
        BookApi.getInstance().getApiAd(type, sdkId, tagId).subscribe(object : SimpleEasySubscriber<ApiAdResp>() {
            override fun getClassType() = ApiAdResp::class.java

            override fun onFinish(success: Boolean, t: ApiAdResp?, throwable: Throwable?) {
                val ad = t?.result?.takeIf { FunUtils.isSuccess(t.code) }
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
        when (FunUtils.getAdBean(adPosition)?.sdk_id?.toString()) {
            "2" -> AdManagerCSJ.mttRewardVideoAd?.let {
                adPosFlag = adPosition
                it.showRewardVideoAd(activity)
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

    fun preloadApiReadAd(adPosition: String) {
        val adBean = FunUtils.getAdBean(adPosition) ?: return
        getApiAd(adPosition.toInt(), adBean.sdk_id, adBean.tag_id) { ad -> ad?.let { apiReadAds[adPosition] = it } }
    }
}
