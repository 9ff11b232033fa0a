/*
 * Robolectric tests of ads by position and merchant. ads() sets XsApp's position list and
 * FunUtils' SDK config from the server store, then registers the test on EventBus, so the two
 * subscribers fill events until the @After unregisters. video() runs RewardVideoActivity for one
 * position until it finishes and tears it down. The tests cover the reward and listen events, an
 * empty code id, the feed preload quota, a splash ad's click report, which merchant's ad fills
 * each home and reader slot, and that VIP and ad-free users get none.
 */
package com.zalratec.vmnovel.ui.activity.videoad

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonParser
import com.zalratec.vmnovel.AppRule
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AdBean
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.ListenBookEvent
import com.zalratec.vmnovel.data.entity.RewardVideoEvent
import com.zalratec.vmnovel.ui.activity.launch.LaunchAt
import com.zalratec.vmnovel.ui.activity.main.HomeAt
import com.zalratec.vmnovel.ui.activity.read.ReadAt
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.manager.AdManagerGDT
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @get:Rule
    val app = AppRule()
    /**
     * Holds every RewardVideoEvent and ListenBookEvent received while registered; the tests read
     * it after the page has closed.
     */
    private val events = mutableListOf<Any>()

    @Subscribe
    fun on(event: RewardVideoEvent) = events.add(event)

    @Subscribe
    fun on(event: ListenBookEvent) = events.add(event)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /** The ad positions and their merchants, as the launch loads them. */
    private fun ads(vararg positions: Pair<String, Int>) {
        // Each pair is a position and its merchant's sdk id; for example "16" to 3 puts position
        // 16 at merchant 3.
        XsApp.getInstance().adBeans = positions.map { AdBean(it.first, it.second) }
        @Suppress("UNCHECKED_CAST")
        FunUtils.sdkConfigResultBean = com.google.gson.Gson().fromJson(app.server.store.data.get("sdk_config"), Map::class.java) as Map<String, Map<String, String>>
        // Registering last means no event is collected before the positions and config are in
        // place.
        EventBus.getDefault().register(this)
    }

    private fun video(position: String) {
        val intent = Intent(RuntimeEnvironment.getApplication(), RewardVideoActivity::class.java).putExtra("adpos", position).putExtra("bookId", 1001)
        val page = Robolectric.buildActivity(RewardVideoActivity::class.java, intent).setup()
        app.waitFor("the video to close") { page.get().isFinishing }
        // Pausing, stopping and destroying the finished page runs its teardown before the test
        // checks the events and the store.
        page.pause().stop().destroy()
    }

    @Test
    fun aRewardVideoForTheChapterPositionSetsTheFreeAdTime() {
        app.login()
        ads("16" to 3)
        video("16")
        app.waitFor("the reward") { events.any { it is RewardVideoEvent } }
        assertTrue(XsApp.getInstance().freeExpire > System.currentTimeMillis())
        assertTrue(app.server.store.list("users")[0].asJsonObject.has("free_expire"))
    }

    @Test
    fun theListenPositionPostsListenBookEvent() {
        ads("101" to 2)
        video("101")
        // single() fails on zero or several events, so the listen position must post exactly one
        // event, a ListenBookEvent, and no RewardVideoEvent.
        assertTrue(events.single() is ListenBookEvent)
    }

    @Test
    fun anEmptyCodeIdTakesTheErrorPathAndThePageCloses() {
        // Blanks the code id of position 19 under merchant 3; the page must still close (video()
        // waits for that), post no event and leave no ad report of type "0".
        app.server.store.data.getAsJsonObject("sdk_config").getAsJsonObject("3").addProperty("19", "")
        ads("19" to 3)
        video("19")
        assertTrue(events.isEmpty())
        assertEquals(0, app.server.store.list("ad_reports").count { it.asJsonObject.get("type").asString == "0" })
    }

    @Test
    fun aFeedPreloadStopsAtThePositionsQuota() {
        ads("15" to 3)
        // The quota sits in the adConfig file under position-merchant-num; with 1 left, the first
        // preload yields two feed ads and takes the count to 0, so the second preload adds
        // nothing.
        SPUtils.getInstance("adConfig").put("15-3-num", 1)
        // gdtScFeed is static and outlives a test, so it is cleared before counting.
        AdManagerGDT.gdtScFeed.clear()
        val home = Robolectric.buildActivity(HomeAt::class.java).setup().get()
        AdManagerGDT.preloadFeed(home, "15")
        app.waitFor("the feed") { AdManagerGDT.gdtScFeed.size == 2 }
        AdManagerGDT.gdtScFeed.clear()
        AdManagerGDT.preloadFeed(home, "15")
        app.run(500)
        assertEquals(0, AdManagerGDT.gdtScFeed.size)
        assertEquals(0, SPUtils.getInstance("adConfig").getInt("15-3-num"))
    }

    @Test
    fun anApiSplashAdsClickIsReported() {
        // One API splash ad at position 1 from merchant 6, with tag 7.
        app.server.store.data.add("ads", JsonParser.parseString("""[{"ad_position":"1","sdk_id":6,"tag_id":7}]"""))
        // A first launch is run through to the home screen before a second LaunchAt is built, and
        // the splash ad is looked for on that second one.
        app.next(Robolectric.buildActivity(LaunchAt::class.java).setup().get(), HomeAt::class.java)
        val splash = Robolectric.buildActivity(LaunchAt::class.java).setup().get()
        val ad = splash.findViewById<android.view.View>(R.id.ivAd)
        app.waitFor("the API ad") { ad.visibility == android.view.View.VISIBLE }
        ad.performClick()
        app.waitFor("the click report") {
            // The store is read under its own lock, the one a report written from another thread
            // would take, and the click report must carry type "1" and merchant "6".
            synchronized(app.server.store) { app.server.store.list("ad_reports").any { it.asJsonObject.get("type").asString == "1" && it.asJsonObject.get("merchant").asString == "6" } }
        }
    }

    /**
     * The home screen, its shelf tab shown, after a launch that loaded the store's ad positions
     * (home banner and reader banner at TaoDou, chapter middle and shelf row at GDT, chapter end
     * and shelf insert at CSJ), and a reader opened after it.
     */
    private fun screensAfterALaunchWithAds(): Pair<HomeAt, ReadAt> {
        app.server.store.data.add("ads", JsonParser.parseString("""[{"ad_position":"1","sdk_id":3},{"ad_position":"2","sdk_id":10},
            {"ad_position":"4","sdk_id":10},{"ad_position":"3","sdk_id":3},{"ad_position":"12","sdk_id":3},{"ad_position":"9","sdk_id":2},{"ad_position":"15","sdk_id":2}]"""))
        app.next(Robolectric.buildActivity(LaunchAt::class.java).setup().get(), HomeAt::class.java)
        // As in the splash test, a first launch runs through to home; the home screen of the
        // second launch is the one checked.
        val home = app.next(Robolectric.buildActivity(LaunchAt::class.java).setup().get(), HomeAt::class.java)
        home.findViewById<View>(R.id.tab2).performClick()
        val book = Books.Book().apply { book_id = 1001 }
        val reader = app.reader(Intent(home, ReadAt::class.java).putExtra("book", book))
        return home to reader
    }

    @Test
    fun eachPositionShowsItsMerchantsAdOnItsScreen() {
        val (home, reader) = screensAfterALaunchWithAds()
        for ((at, id, ad) in listOf(Triple(home, R.id.flHomeBanner, "淘豆 广告"), Triple(home, R.id.rvShelf, "广点通 广告"),
                Triple(home, R.id.flShelfInsert, "穿山甲 广告"), Triple(reader, R.id.flFeedCenter, "广点通 广告"),
                Triple(reader, R.id.flFeedEnd, "穿山甲 广告"), Triple(reader, R.id.flReadBanner, "淘豆 广告"))) {
            // The text is what PlaceholderAd.view writes, the merchant's name and then 广告, so
            // finding it under a container shows which merchant filled that slot.
            app.waitFor(ad) { app.viewWithText(at.findViewById(id), ad) != null }
        }
    }

    @Test
    fun aVipAndAUserWithinTheAdFreeTimeSeeNoAds() {
        app.login()
        app.server.store.list("users")[0].asJsonObject.addProperty("is_vip", 1)
        val (home, vipReader) = screensAfterALaunchWithAds()
        // VIP is switched off and an ad-free time one minute ahead is set before the second reader
        // opens, so the VIP reader and the ad-free reader each test one rule.
        XsApp.isVipUser = false
        XsApp.getInstance().freeExpire = System.currentTimeMillis() + 60_000
        val book = Intent(home, ReadAt::class.java).putExtra("book", Books.Book().apply { book_id = 1001 })
        val freeReader = Robolectric.buildActivity(ReadAt::class.java, book).setup().get()
        // The checks below assert that nothing arrived, so they cannot wait for a condition; half
        // a second is run first.
        app.run(500)
        for (id in listOf(R.id.flHomeBanner, R.id.flShelfInsert)) assertEquals(0, home.findViewById<ViewGroup>(id).childCount)
        assertEquals(0, home.findViewById<RecyclerView>(R.id.rvShelf).adapter!!.itemCount)
        for (reader in listOf(vipReader, freeReader)) {
            for (id in listOf(R.id.flFeedCenter, R.id.flFeedEnd, R.id.flReadBanner)) assertEquals(0, reader.findViewById<ViewGroup>(id).childCount)
        }
    }
}
