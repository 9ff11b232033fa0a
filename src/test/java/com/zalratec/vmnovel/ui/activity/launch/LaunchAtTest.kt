/*
 * Tests the launch screen. A first launch must reach HomeAt with five visible tabs and their
 * titles. When the store has an ad for position 1 with sdk_id 3, a second launch must show that
 * splash ad in adContainer and still go on to HomeAt. app.next follows each launch to the activity
 * it starts.
 */
package com.zalratec.vmnovel.ui.activity.launch

import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.zalratec.vmnovel.AppRule
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.ui.activity.main.HomeAt
import com.zalratec.vmnovel.ui.activity.main.view.TabView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchAtTest {
    @get:Rule
    val app = AppRule()

    /**
     * Each call builds a fresh LaunchAt, so the ad test's second launch is a separate start.
     */
    private fun launch() = Robolectric.buildActivity(LaunchAt::class.java).setup().get()

    @Test
    fun firstLaunchReachesHomeWithFiveTabs() {
        val home = app.next(launch(), HomeAt::class.java)
        val tabs = listOf(R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5).map { home.findViewById<TabView>(it) }
        assertEquals(listOf("书城", "书架", "听书", "书荒", "我的"), tabs.map { it.getTabTitle() })
        assertTrue(tabs.all { it.visibility == View.VISIBLE })
    }

    @Test
    fun splashMerchantOfTheAdPositionsShowsItsAdThenHome() {
        app.server.store.data.add("ads", JsonParser.parseString("""[{"ad_position":"1","sdk_id":3}]"""))
        // One whole launch runs first; only the second launch is checked for the ad.
        app.next(launch(), HomeAt::class.java)

        val splash = launch()
        val container = splash.findViewById<android.view.ViewGroup>(R.id.adContainer)
        // The ad view is added later, so the test waits for the container to have a child, which
        // must be a TextView.
        app.waitFor("the GDT splash") { container.childCount > 0 }
        assertEquals("广点通 广告", (container.getChildAt(0) as TextView).text.toString())
        app.next(splash, HomeAt::class.java)
    }
}
