package com.zalratec.vmnovel.ui.activity.upgrade

import android.net.Uri
import android.view.View
import android.content.Intent
import com.zalratec.vmnovel.AppRule
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.WakeUpEvent
import com.zalratec.vmnovel.ui.activity.main.HomeAt
import com.zalratec.vmnovel.ui.activity.wakeup.H5WakUPActivity
import me.goldze.mvvmhabit.bus.RxBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UpgradeDgTest {
    @get:Rule
    val app = AppRule()

    private fun upgradeTo(force: Int): android.app.Dialog {
        app.server.store.data.getAsJsonObject("sys_init").getAsJsonObject("upgrade_info").apply {
            addProperty("version_code", 2); addProperty("is_force", force)
        }
        app.loadInitData()
        val home = Robolectric.buildActivity(HomeAt::class.java).setup().get()
        app.waitFor("the upgrade dialog") { ShadowDialog.getLatestDialog() is UpgradeDg }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun aHigherVersionCodeShowsTheUpgradeDialog() {
        assertEquals(View.VISIBLE, upgradeTo(0).findViewById<View>(R.id.tv_think).visibility)
    }

    @Test
    fun aForcedUpgradeHidesLater() {
        val dialog = upgradeTo(1)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_think).visibility)
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
    }

    @Test
    fun theWakeUpLinkWithHomeOpenPostsWakeUpEvent() {
        Robolectric.buildActivity(HomeAt::class.java).setup()
        // The subscriber is taken before the link activity is built, so an event posted during its
        // setup is caught; assertValueCount(1) fails on none and on a second.
        val events = RxBus.getDefault().toObservable(WakeUpEvent::class.java).test()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("vmnovel://wakeup?tpl_id=3"))
        Robolectric.buildActivity(H5WakUPActivity::class.java, link).setup()
        events.assertValueCount(1)
    }
}
