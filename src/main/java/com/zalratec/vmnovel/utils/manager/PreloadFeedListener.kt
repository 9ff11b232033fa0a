/*
 * Receives the result of one GDT feed load for a position and queues the rendered views in
 * AdManagerGDT's list for that position. Both loaded and no-ad results clear AdManagerGDT's
 * loading flag for the chapter positions, so another load can start. Shows and clicks are reported
 * under merchant "3". A closed ad's view is removed from its parent.
 */
package com.zalratec.vmnovel.utils.manager

import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import com.zalratec.vmnovel.utils.MLog

/**
 * Keeps the GDT feed ads that AdManagerGDT.preloadFeed loaded for a position, and reports their
 * shows and clicks.
 */
class PreloadFeedListener(private val adPosition: String) : NativeExpressAD.NativeExpressADListener {

    private fun loaded() {
        // Only positions "3" and "9" have a loading flag; other positions leave both flags alone.
        if (adPosition == "3") AdManagerGDT.isLoadingChapterCenter = false
        if (adPosition == "9") AdManagerGDT.isLoadingChapterEnd = false
    }

    override fun onADLoaded(views: List<NativeExpressADView>) {
        loaded()
        // Any position other than "3", "9" or "15" is queued in gdtSJList.
        val list = when (adPosition) {
            "3" -> AdManagerGDT.gdtReadFeed
            "9" -> AdManagerGDT.gdtReadFeedEnd
            "15" -> AdManagerGDT.gdtScFeed
            else -> AdManagerGDT.gdtSJList
        }
        views.forEach {
            // Views are rendered as they are queued, before any screen takes one.
            it.render()
            list.add(it)
        }
    }

    override fun onNoAD(error: AdError?) {
        loaded()
        MLog.e("==========>>> gdt feed $adPosition: ${error?.errorMsg}")
    }

    override fun onADExposure(view: NativeExpressADView?) = AdManager.apiAdBack(adPosition, 0, 0, "3")

    override fun onADClicked(view: NativeExpressADView?) = AdManager.apiAdBack(adPosition, 1, 0, "3")

    override fun onRenderFail(view: NativeExpressADView?) {}

    override fun onRenderSuccess(view: NativeExpressADView?) {}

    override fun onADClosed(view: NativeExpressADView?) {
        view?.let { (it.parent as? android.view.ViewGroup)?.removeView(it) }
    }

    override fun onADLeftApplication(view: NativeExpressADView?) {}

    override fun onADOpenOverlay(view: NativeExpressADView?) {}

    override fun onADCloseOverlay(view: NativeExpressADView?) {}
}
