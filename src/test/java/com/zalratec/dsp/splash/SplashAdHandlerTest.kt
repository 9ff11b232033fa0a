/*
 * Tests the DSP splash handler. Each test builds a visible activity holding a container and hands
 * SplashAdHandler an answer whose ad has an image from AppRule's server. The listener's calls are
 * recorded as strings. Time is driven by AppRule.run, which advances the main looper, so the
 * countdown, skip and click-to-open paths can each be checked in order.
 */
package com.zalratec.dsp.splash

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.analytics.R
import com.zalratec.s.api.core.ApiSplashAdListener
import com.zalratec.s.api.model.AdError
import com.zalratec.s.dsp.client.DspRequest
import com.zalratec.s.dsp.model.DspAdContext
import com.zalratec.s.sdk.client.AdController
import com.zalratec.vmnovel.AppRule
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashAdHandlerTest {
    @get:Rule
    val app = AppRule()
    /**
     * Each test gets a new instance from JUnit, so the list starts empty every time.
     */
    private val events = mutableListOf<String>()
    private val listener = object : ApiSplashAdListener {
        override fun onAdLoaded(controller: AdController) { events += "loaded" }
        override fun onAdShow() { events += "show" }
        // Ticks are not recorded, so the lists hold only state changes.
        override fun onAdTick(millisUntilFinished: Long) {}
        override fun onAdSkip() { events += "skip" }
        override fun onAdExposure() { events += "exposure" }
        override fun onAdClicked() { events += "click" }
        override fun onAdDismissed() { events += "dismissed" }
        override fun onAdError(error: AdError) { events += "error ${error.code}" }
    }

    /** The DSP's splash handled into a container of a shown screen, as the SDK's dispatcher does. */
    private fun splash(ad: JSONObject = JSONObject()): FrameLayout {
        // visible() attaches the window, so the container is shown when the ad is handled.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        // 100 ms of looper time lets layout finish before the ad is handed over.
        app.run(100)
        // image_url is put into the given ad, so callers supply only the other fields.
        val answer = JSONObject().put("ad", ad.put("image_url", app.server.url() + "img/splash.png"))
        SplashAdHandler().handle(DspAdContext(DspRequest(activity, "dsp1", container, null, false, true), answer), listener)
        app.waitFor("the splash image") { container.findViewById<ImageView>(R.id.dsp_ad_img).drawable != null }
        // This lets any work posted once the image shows run before the test checks events.
        app.run(100)
        return container
    }

    @Test
    fun theImageShowsAndTheSplashEndsWithItsCountdown() {
        val container = splash()
        // Right after the image shows, only loaded and show have been reported; exposure comes
        // later.
        assertEquals(listOf("loaded", "show"), events)
        assertEquals(View.VISIBLE, container.findViewById<View>(R.id.dsp_tv_close).visibility)
        assertEquals(View.VISIBLE, container.findViewById<View>(R.id.dsp_ad_logo).visibility)
        // 5300 ms outlasts the countdown, after which exposure and dismissed must have followed.
        app.run(5300)
        assertEquals(listOf("loaded", "show", "exposure", "dismissed"), events)
    }

    @Test
    fun skipEndsTheSplashAtOnce() {
        splash().findViewById<View>(R.id.dsp_tv_close).performClick()
        // A skip reports skip, exposure and dismissed at once, in that order.
        assertEquals(listOf("loaded", "show", "skip", "exposure", "dismissed"), events)
        app.run(5300)
        // Running past the countdown adds nothing, so the countdown stops after a skip.
        assertEquals(5, events.size)
    }

    @Test
    fun aClickOnADownloadAdOfAnInstalledAppOpensItAndEndsTheSplash() {
        val packageName = RuntimeEnvironment.getApplication().packageName
        // The package name is this test app's own, which is installed, so the click has an app to
        // open.
        splash(JSONObject().put("interaction_type", 2).put("package_name", packageName)).findViewById<View>(R.id.dsp_ad_img).performClick()
        assertEquals(packageName, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.`package`)
        // The splash ends about a second after the click rather than at once.
        app.run(1100)
        assertEquals(listOf("loaded", "show", "click", "exposure", "dismissed"), events)
    }
}
