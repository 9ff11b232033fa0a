/*
 * Tests the SDK's app-detail page for a draw ad, with the APK served by AppRule's server. The
 * first test loads a draw ad from the JSON below, clicks its download button, and follows the
 * chain from the detail activity to MainService's download to the install intent. The other tests
 * seed state directly: an APK already on disk, or an AdRecord in SolroLioSdk.detailAdRecords keyed
 * by the adID extra the page is opened with.
 */
package com.solrolio.sdk.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.solrolio.sdk.SolroLioSdk
import com.solrolio.sdk.ad.ApkDownloader
import com.solrolio.sdk.callBack.DrawNativeCallBack
import com.solrolio.sdk.drawnative.DrawNativeImageLoader
import com.solrolio.sdk.model.AdParams
import com.solrolio.sdk.model.AdRecord
import com.solrolio.sdk.service.MainService
import com.zalratec.vmnovel.AppRule
import com.zalratec.vmnovel.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppDetailActivityTest {
    @get:Rule
    val app = AppRule()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * This is lazy because app.server exists only once the rule's before has run, which is after
     * the test instance is built.
     */
    private val apkUrl by lazy { app.server.url() + "api/app/download" }
    /**
     * The ad's id 7 is reused by the other tests as the adID extra and as the record key.
     */
    private val ad by lazy {
        JSONObject().put("adID", 7).put("type", 1).put("clickUrl", apkUrl).put("package", "com.example.game")
            .put("name", "星际远航").put("summary", "一款太空游戏").put("imgUrl", app.server.url() + "img/cover.png")
            .put("logoUrl", app.server.url() + "img/logo.png")
    }

    @Test
    fun aDrawAdsClickOpensThePageWhichDownloadsAndInstallsTheApp() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var adView: View? = null
        val callBack = object : DrawNativeCallBack {
            override fun onAdCached(view: View) { adView = view }
            override fun onAdFail(message: String) {}
            override fun onAdClick() {}
            override fun onAdVideoStartPlay() {}
            override fun onAdVideoPaused() {}
            override fun onAdVideoComplete() {}
        }
        // The loader is given the JSON directly rather than fetching one; onAdCached then hands
        // back the view to show.
        DrawNativeImageLoader().apply { json = ad }.load(host, AdParams().apply { codeId = "draw1" }, callBack)
        app.waitFor("the draw ad") { adView != null }
        // The ad view becomes the host's content so it is attached before its button is clicked.
        host.setContentView(adView)
        adView!!.findViewById<View>(R.id.main_btn_native_download).performClick()

        val page = app.next(host, AppDetailActivity::class.java)
        assertEquals("星际远航", page.findViewById<TextView>(R.id.main_txt_detail_name).text.toString())
        // The download runs as a started service, not inside the detail activity.
        val download = shadowOf(context).nextStartedService
        assertEquals(MainService::class.java.name, download.component!!.className)
        // apkUrl is the ad's clickUrl.
        assertEquals(apkUrl, download.getStringExtra("apkUrl"))

        // Robolectric never runs started services on its own, so MainService is built from the
        // captured intent and its onStartCommand is called by hand with flags 0 and start id 1.
        Robolectric.buildService(MainService::class.java, download).create().startCommand(0, 1)
        app.waitFor("the install") { shadowOf(context).nextStartedActivity?.type == "application/vnd.android.package-archive" }
        // Once the install starts, the open page's button text changes, so the finished download
        // reaches the page.
        assertEquals("立即安装", page.findViewById<TextView>(R.id.main_btn_detail_download).text.toString())
    }

    @Test
    fun aDownloadedApkIsInstalledAtOnce() {
        // getDownloadPath maps the URL to the file the page checks; writing bytes there creates
        // it.
        File(ApkDownloader.getDownloadPath(context, apkUrl)).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        SolroLioSdk.detailAdRecords[7] = AdRecord(ad, "draw1", 4, 1)
        val intent = Intent(context, AppDetailActivity::class.java).putExtra("adID", 7).putExtra("apkUrl", apkUrl)
        val page = Robolectric.buildActivity(AppDetailActivity::class.java, intent).setup().get()
        // With the APK already present, creating the page starts the install at once and no
        // download service.
        assertEquals("application/vnd.android.package-archive", shadowOf(page).nextStartedActivity?.type)
        assertEquals(null, shadowOf(context).nextStartedService)
    }

    @Test
    fun anAdWithoutItsPackageSurvivesAnInstallAndAPageWithoutItsAdCanBeLeft() {
        // The ad is copied through toString, so removing package leaves the shared ad untouched.
        SolroLioSdk.detailAdRecords[7] = AdRecord(JSONObject(ad.toString()).apply { remove("package") }, "draw1", 4, 1)
        val intent = Intent(context, AppDetailActivity::class.java).putExtra("adID", 7).putExtra("apkUrl", apkUrl)
        Robolectric.buildActivity(AppDetailActivity::class.java, intent).setup()
        // A package-added broadcast for the ad's app arrives while the record has no package; the
        // page must not fail on it.
        context.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")))
        // Idling the main looper delivers the broadcast.
        shadowOf(Looper.getMainLooper()).idle()

        // This second page is opened with the same intent after the first; the back key's down and
        // up must still finish it.
        val blank = Robolectric.buildActivity(AppDetailActivity::class.java, intent).setup().get()
        blank.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        blank.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(blank.isFinishing)
    }
}
