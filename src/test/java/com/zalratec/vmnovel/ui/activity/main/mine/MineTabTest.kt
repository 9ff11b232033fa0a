/*
 * Tests screens opened from the mine tab of HomeAt: the invite code, offline cache management, the
 * reading preference, and the VIP expiry. fromMineTab builds a fresh HomeAt, opens the mine tab,
 * taps one of its rows, and returns the activity that row starts, found through app.next. Tests
 * that depend on user or system settings change the store first and then call app.loadInitData, so
 * the app sees the change before any screen is built.
 */
package com.zalratec.vmnovel.ui.activity.main.mine

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckedTextView
import com.zalratec.vmnovel.AppRule
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.ui.activity.bookcache.BookCacheManageAt
import com.zalratec.vmnovel.ui.activity.invitecode.InviteCodeAt
import com.zalratec.vmnovel.ui.activity.main.HomeAt
import com.zalratec.vmnovel.ui.activity.read.ReadAt
import com.zalratec.vmnovel.ui.activity.userPrefs.UserPrefsAt
import com.zalratec.vmnovel.ui.service.DownloadBookService
import com.zalratec.vmnovel.utils.FileUtils
import com.zalratec.vmnovel.utils.manager.BookCacheRecordManager
import com.zalratec.vmnovel.utils.manager.PrefsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    @get:Rule
    val app = AppRule()

    /** The screen that the mine tab's row opens. */
    private fun <T : Activity> fromMineTab(row: Int, type: Class<T>): T {
        val home = Robolectric.buildActivity(HomeAt::class.java).setup().get()
        home.findViewById<View>(R.id.tab5).performClick()
        home.findViewById<View>(row).performClick()
        return app.next(home, type)
    }

    @Test
    fun theInviteScreenShowsTheUsersCode() {
        // The invite screen needs a logged-in user, and the code it shows comes from the store.
        app.login()
        val invite = fromMineTab(R.id.tvInvite, InviteCodeAt::class.java)
        app.waitFor("the code") { app.viewWithText(invite.window.decorView, "VM9") != null }
    }

    @Test
    fun theOfflineCacheListsACachedBookAndDeletingItEmptiesTheListAndItsFiles() {
        // app_pay_type 1 must be in sys_conf before loadInitData reads it. With it, the cache
        // dialog downloads; without it, as ReadAtTest shows, the dialog offers VIP instead.
        app.server.store.data.getAsJsonObject("sys_init").getAsJsonObject("sys_conf").addProperty("app_pay_type", 1)
        app.loadInitData()
        val book = Books.Book().apply { book_id = 1001; book_name = "星河剑主" }
        val reader = app.reader(Intent(RuntimeEnvironment.getApplication(), ReadAt::class.java).putExtra("book", book))
        reader.findViewById<View>(R.id.tvCache).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llCacheAll).performClick()
        // The download runs in DownloadBookService, which Robolectric only records as started. The
        // test waits for that start request, builds the service from its intent, and runs
        // startCommand itself with flags 0 and startId 1.
        app.waitFor("the download") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null }
        Robolectric.buildService(DownloadBookService::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedService).create().startCommand(0, 1)
        // The book counts as cached once BookCacheRecordManager holds a record for 1001.
        app.waitFor("the cached book") { BookCacheRecordManager.getByBookId(1001) != null }

        val cache = fromMineTab(R.id.tvBookCache, BookCacheManageAt::class.java)
        val rv = cache.findViewById<RecyclerView>(R.id.rvCache)
        // The rows are bound only after a manual measure and layout at 1000×1000, so viewWithText
        // can find them.
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 1000)
        assertNotNull(app.viewWithText(rv, "星河剑主"))
        app.viewWithText(rv, "删除")!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.waitFor("the empty list") { rv.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, cache.findViewById<View>(R.id.tvNoData).visibility)
        // Deleting removes the book's directory as well as its record. The empty list then shows
        // tvNoData.
        assertFalse(FileUtils.getBookDir(1001).exists())
    }

    @Test
    fun aReadingPreferenceChosenFromTheMineTabShowsOnTheRankTab() {
        val prefs = fromMineTab(R.id.tvPrefs, UserPrefsAt::class.java)
        // Choosing girls stores cate sex 2. It also starts HomeAt again through the application
        // with FLAG_ACTIVITY_CLEAR_TASK, and that intent is the one used to build the new home.
        prefs.findViewById<View>(R.id.tvGirl).performClick()
        assertEquals(2, PrefsManager.getCateSex())
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        val home = Robolectric.buildActivity(HomeAt::class.java, intent).setup().get()
        home.findViewById<View>(R.id.tab4).performClick()
        // The rank tab must open with the girls' toggle already checked and list a girls' book.
        assertTrue(home.findViewById<CheckedTextView>(R.id.tvGirl).isChecked)
        app.waitFor("the girls' rank") { app.viewWithText(home.window.decorView, "凤栖梧桐") != null }
    }

    @Test
    fun aVipUserOfTheStoreSeesTheExpiry() {
        app.login()
        // The user becomes VIP in the store after logging in. loadInitData fetches the change, so
        // the mine tab shows the expiry.
        app.server.store.list("users")[0].asJsonObject.apply { addProperty("is_vip", 1); addProperty("vip_expire", "2027-06-30") }
        app.loadInitData()
        val home = Robolectric.buildActivity(HomeAt::class.java).setup().get()
        home.findViewById<View>(R.id.tab5).performClick()
        app.waitFor("the expiry") { app.viewWithText(home.window.decorView, "2027-06-30") != null }
    }
}
