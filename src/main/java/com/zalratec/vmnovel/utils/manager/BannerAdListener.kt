/*
 * Adapts GDT's banner listener to a Boolean callback and to AdManager reports under merchant "3".
 * Receive and no-ad go to the callback. Exposure reports type 0 and a click reports type 1. Close
 * empties the container, and overlay and leave-app events are ignored.
 */
package com.zalratec.vmnovel.utils.manager

import android.view.ViewGroup
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.comm.util.AdError

/**
 * A GDT banner's listener: tells the caller whether the banner came, reports its shows and
 * clicks, and empties the container when it closes.
 */
class BannerAdListener(
    private val adPosition: String,
    private val callback: (Boolean) -> Unit,
    private val container: ViewGroup
) : UnifiedBannerADListener {
    override fun onNoAD(error: AdError?) = callback(false)

    override fun onADReceive() = callback(true)

    override fun onADExposure() = AdManager.apiAdBack(adPosition, 0, 0, "3")

    override fun onADClicked() = AdManager.apiAdBack(adPosition, 1, 0, "3")

    override fun onADClosed() = container.removeAllViews()

    override fun onADLeftApplication() {}

    override fun onADOpenOverlay() {}

    override fun onADCloseOverlay() {}
}
