package com.zalratec.vmnovel.utils.manager

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog

/**
 * The CSJ ads (merchant "2"): feed ads loaded ahead per position, within the position's quota of
 * the "adConfig" store, and the reward video.
 */
object AdManagerCSJ {
    var mttRewardVideoAd: TTRewardVideoAd? = null

    /** The feed ads loaded ahead, per position: "3" chapter middle, "9" chapter end, "12" shelf, "15" shelf insert. */
    val feeds = mutableMapOf<String, MutableList<View>>()
    private val loading = mutableSetOf<String>()

    fun preShuJiaListFeed() = preLoadAdView(XsApp.getContext(), "12")

    fun preLoadAdView(context: Context, adPosition: String) {
        if (!FunUtils.isAdMerchantExist(adPosition, "2")) return
        val key = "$adPosition-2-num"
        val counts = SPUtils.getInstance("adConfig").getInt(key)
        if (counts == 0 || adPosition in loading) return
        val list = feeds.getOrPut(adPosition) { mutableListOf() }
        val max = if (adPosition == "9") 1 else 2
        if (list.size >= 2) return
        if (counts > 0) SPUtils.getInstance("adConfig").put(key, counts - 1)
        loading.add(adPosition)
        AdManager.apiAdBack(adPosition, 2, max, "2")
        val slot = AdSlot.Builder().setCodeId(FunUtils.getAdMerchantCodeId(adPosition, "2")).setAdCount(max).build()
        TTAdSdk.getAdManager().createAdNative(context).loadNativeExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                loading.remove(adPosition)
                MLog.e("==========>>> csj feed $adPosition: $message")
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                loading.remove(adPosition)
                ads.forEach {
                    it.render()
                    list.add(it.expressAdView)
                }
            }
        })
    }

    interface VideoCallBackCsj {
        fun callBack(ad: TTRewardVideoAd)
    }
}
