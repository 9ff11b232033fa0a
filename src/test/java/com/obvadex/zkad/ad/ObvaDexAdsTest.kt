/*
 * Exercises the ad SDK's banner, interstitial and landing page under Robolectric against AppRule's
 * server. Each listener callback is recorded as a string so that the order of events can be
 * compared. The banner test waits for its image, runs the looper so exposure is reported, then
 * clicks and follows the landing-page activity. The download test seeds a partial file, confirms
 * the download dialog and waits for the install intent. The last two tests cover a bean with no
 * data and the web bridge's host check.
 */
package com.obvadex.zkad.ad

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import com.obvadex.zkad.ad.banner.ZKBannerView
import com.obvadex.zkad.ad.interstital.ZKInterstitialAd
import com.obvadex.zkad.ad.view.DownConfirmDialog
import com.obvadex.download.DownloadTask
import com.obvadex.zkad.ad.view.ObvaDexWebView
import com.obvadex.zkad.ad.view.ObvaDexWebViewActivity
import com.obvadex.zkad.bean.ZKAdBean
import com.obvadex.zkad.bean.ZKBannerBean
import com.obvadex.zkad.bean.ZKCommonBean
import com.obvadex.zkad.bean.ZkAdRequest
import com.obvadex.zkad.global.ZkGlobal
import com.obvadex.zkad.managers.ZKAdNative
import com.obvadex.zkad.utils.MD5Utils
import com.zalratec.vmnovel.AppRule
import com.zalratec.vmnovel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ObvaDexAdsTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun theBannerShowsInItsContainerAndOpensItsLandingPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The container is the content view, so whatever the banner adds to it is part of the
        // activity's shown hierarchy.
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        val events = mutableListOf<String>()
        val bean = ZKAdBean().apply {
            action = 1
            target_url = app.server.url() + "pages/agreement"
            zkBannerBean = ZKBannerBean().apply { image_url = app.server.url() + "img/banner.png" }
        }
        // The test never adds the banner itself; the click below finds it as the container's first
        // child, so constructing it must place it there.
        ZKBannerView(activity, bean, ZkAdRequest(0f, container), object : ZKAdNative.BannerAdListener {
            override fun onAdShow() { events += "show" }
            override fun onAdExposed() { events += "exposed" }
            override fun onAdClicked() { events += "click" }
            override fun onAdClosed() { events += "close" }
        })
        // The image must be decoded into the ImageView before show and exposure are checked.
        app.waitFor("the banner image") { container.findViewById<ImageView>(R.id.zk_ad_banner_bg_iv).drawable != null }
        // 1600 ms of looper time lets delayed work run. The list must then hold exactly show and
        // exposed, in that order.
        app.run(1600)
        assertEquals(listOf("show", "exposed"), events)

        container.getChildAt(0).performClick()
        // next waits for the started intent and builds the activity from it, so page.intent is
        // what the banner sent.
        val page = app.next(activity, ObvaDexWebViewActivity::class.java)
        assertEquals(bean.target_url, page.intent.getStringExtra("obvaDexUrl"))
        // The click is appended with no second show or exposure.
        assertEquals(listOf("show", "exposed", "click"), events)
    }

    @Test
    fun theInterstitialsDownloadIsConfirmedThenDownloadedAndInstalled() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // a part left from an earlier try, and a server that answers the whole file (200)
        ZkGlobal.getInstance().path = File(activity.filesDir, "zkdownload").path
        // The name is the MD5 of the download URL plus .apk, so the 1000 seeded bytes sit exactly
        // where the SDK looks for its download.
        val apk = File(ZkGlobal.getInstance().path, MD5Utils.MD5(app.server.url() + "api/app/download") + ".apk")
        apk.parentFile!!.mkdirs()
        apk.writeBytes(ByteArray(1000))
        // DownloadTask.deleteFileOnFailure is static state, so it is set back to false after the
        // install for the tests that follow.
        DownloadTask.deleteFileOnFailure = true
        val events = mutableListOf<String>()
        val bean = ZKAdBean().apply {
            action = 2
            // With download_tip 1, the click is expected to raise DownConfirmDialog before
            // anything is downloaded.
            download_tip = 1
            target_url = app.server.url() + "api/app/download"
            zkCommonBean = ZKCommonBean().apply { image_url = app.server.url() + "img/insert.png" }
        }
        val dialog = ZKInterstitialAd(activity, android.R.style.Theme_Dialog, bean, object : ZKAdNative.InterstitiaAdListener {
            override fun onAdShow() { events += "show" }
            override fun onAdExposed() { events += "exposed" }
            override fun onAdClicked() { events += "click" }
            override fun onAdClosed() { events += "close" }
        })
        dialog.show()
        app.waitFor("the interstitial image") { dialog.findViewById<ImageView>(R.id.zk_interstitial_adbg_iv).drawable != null }
        dialog.findViewById<ImageView>(R.id.zk_interstitial_adbg_iv).performClick()
        // getLatestDialog gives the newest dialog, which must be the confirmation rather than the
        // interstitial, or the cast throws.
        val confirm = ShadowDialog.getLatestDialog() as DownConfirmDialog
        // The button is found by its shown text inside the confirmation's window.
        app.viewWithText(confirm.window!!.decorView, "确定")!!.performClick()
        // The install is started as an activity intent with the APK MIME type. Other started
        // intents are passed over as the loop pops them.
        app.waitFor("the install") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.type == "application/vnd.android.package-archive" }
        DownloadTask.deleteFileOnFailure = false
        // The server sends the whole 4096-byte file with status 200. The 1000 seeded bytes must
        // therefore be replaced: had the server's bytes been appended to them, the file would hold
        // 5096.
        assertEquals(4096L, apk.length())
        dialog.findViewById<ImageView>(R.id.zk_interstitial_close_iv).performClick()
        // Exposure is left out of the comparison because nothing here runs the looper for a fixed
        // time after the image shows.
        assertEquals(listOf("show", "click", "close"), events.filter { it != "exposed" })
    }

    @Test
    fun anInterstitialWithoutItsImageDataStillShowsAndCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<String>()
        // A bean with no fields set has no image URL, action or target.
        val dialog = ZKInterstitialAd(activity, android.R.style.Theme_Dialog, ZKAdBean(), object : ZKAdNative.InterstitiaAdListener {
            override fun onAdShow() { events += "show" }
            override fun onAdExposed() { events += "exposed" }
            override fun onAdClicked() { events += "click" }
            override fun onAdClosed() { events += "close" }
        })
        // No wait for an image: show must still be reported and the close view must work at once.
        dialog.show()
        dialog.findViewById<ImageView>(R.id.zk_interstitial_close_iv).performClick()
        assertEquals(listOf("show", "close"), events)
    }

    @Test
    fun theLandingPagesBridgeAnswersOnlyTheAdsOwnHost() {
        val url = app.server.url() + "pages/agreement"
        // obvaDexUrl is the same extra the banner's click fills in.
        val page = Robolectric.buildActivity(ObvaDexWebViewActivity::class.java, Intent().putExtra("obvaDexUrl", url)).setup().get()
        // The WebView is reached by position, as the third child of the activity's root layout, so
        // a change to that layout needs this path changed too.
        val web = (page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(2) as WebView
        // The page exposes its bridge to JavaScript under the name android.
        val bridge = shadowOf(web).getJavascriptInterface("android") as ObvaDexWebView.Js3JavaInterface
        // onPageStarted is called directly so the bridge sees the loopback server, the ad's own
        // host, as the current page.
        shadowOf(web).webViewClient.onPageStarted(web, url, null)
        assertTrue(bridge.CheckInstall(page.packageName))
        shadowOf(web).webViewClient.onPageStarted(web, "https://elsewhere.example/", null)
        // The same installed package is now refused, because the current page has moved to another
        // host.
        assertFalse(bridge.CheckInstall(page.packageName))
    }
}
