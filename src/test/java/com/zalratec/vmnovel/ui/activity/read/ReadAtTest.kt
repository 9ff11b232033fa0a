/*
 * Tests the reader ReadAt and the screens around it. These cover the shelf, next chapter with kept
 * progress, history, book management, chapter caching with its VIP check, listening through text
 * to speech, the paged and scroll flip modes, bookmarks, the exit recommendation, chapter ids, and
 * VIP chapters. book is book 1001 in category 71. reader opens ReadAt for it through app.reader,
 * and text reads the chapter body from tvContent. Chapter content and user flags are edited in
 * app.server.store before the reader opens, because the reader fetches them from the server.
 */
package com.zalratec.vmnovel.ui.activity.read

import android.content.Intent
import android.speech.tts.TextToSpeech
import android.support.v7.app.AlertDialog
import android.arch.lifecycle.ViewModelProviders
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.zalratec.vmnovel.AppRule
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.ui.activity.bookmanage.BookManageAt
import com.zalratec.vmnovel.ui.activity.history.HistoryAt
import com.zalratec.vmnovel.ui.activity.main.HomeAt
import com.zalratec.vmnovel.ui.activity.main.HomeVM
import com.zalratec.vmnovel.ui.activity.readflipmodeselect.FlipModeActivity
import com.zalratec.vmnovel.ui.activity.read.listen.ListenBookAt
import com.zalratec.vmnovel.utils.manager.CacheManager
import com.zalratec.vmnovel.utils.manager.SettingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReadAtTest {
    @get:Rule
    val app = AppRule()

    /**
     * Only the id, name and category are set here. The rest of what the reader shows comes from
     * the server.
     */
    private val book = Books.Book().apply { book_id = 1001; book_name = "星河剑主"; category_id = 71 }

    /**
     * The default intent has no index, so the reader opens at the kept position. Passing an intent
     * lets a test pick an index or reuse an intent started by another screen.
     */
    private fun reader(intent: Intent = Intent(RuntimeEnvironment.getApplication(), ReadAt::class.java).putExtra("book", book)) = app.reader(intent)

    private fun text(at: ReadAt) = at.findViewById<TextView>(R.id.tvContent).text.toString()

    /**
     * Confirms the latest dialog, which must be an AlertDialog.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    @Test
    fun theShelfShowsTheUsersBookAndOpensItInTheReader() {
        // Logs in with books 1002 and 1001 on the shelf. The book-manage test's result of [1001],
        // left after deleting row 0, shows that order.
        app.login(1002, 1001)
        val home = Robolectric.buildActivity(HomeAt::class.java).setup().get()
        home.findViewById<View>(R.id.tab2).performClick()
        app.waitFor("the shelf") { app.viewWithText(home.window.decorView, "星河剑主") != null }
        var row = app.viewWithText(home.window.decorView, "星河剑主")!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        // The shelf row starts the reader, and that intent is handed on so the reader opens the
        // book the shelf chose.
        val intent = shadowOf(home).nextStartedActivity
        assertTrue(text(reader(intent)).contains("少年第一次握住了那柄旧剑"))
    }

    @Test
    fun nextChapterIsShownAndTheProgressSurvivesReopening() {
        val at = reader()
        at.findViewById<View>(R.id.tvNext).performClick()
        app.waitFor("chapter two") { text(at).contains("他走了整整三日") }
        // Reopening without an index must land on chapter two, so the position must be kept once
        // the first reader finishes.
        at.finish()
        assertTrue(text(reader()).contains("他走了整整三日"))
    }

    @Test
    fun historyListsTheBookAndDeleteAllEmptiesIt() {
        // Opening and finishing the reader is what puts the book into the history.
        reader().finish()
        val history = Robolectric.buildActivity(HistoryAt::class.java).setup().get()
        app.waitFor("the history") { history.findViewById<RecyclerView>(R.id.rv_history).adapter?.itemCount == 1 }
        // The title's right action deletes all entries after confirmation, and the empty view must
        // then show.
        history.findViewById<View>(R.id.tv_title_right).performClick()
        confirm()
        app.waitFor("the empty history") { history.findViewById<View>(R.id.mNoNetContainer).visibility == View.VISIBLE }
    }

    @Test
    fun bookManageDeletesTheSelectedBookFromTheStore() {
        app.login(1002, 1001)
        // shuJiaList is set by hand in the same order as the store's shelf, so row 0 is book 1002.
        XsApp.getInstance().shuJiaList = mutableListOf(Books.Book().apply { book_id = 1002 }, Books.Book().apply { book_id = 1001 })
        val manage = Robolectric.buildActivity(BookManageAt::class.java).setup().get()
        val rv = manage.findViewById<RecyclerView>(R.id.rvBookManage)
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 1000)
        // Tapping row 0 selects it, and the delete button shows the count of selected books.
        rv.getChildAt(0).performClick()
        assertEquals("删除(1)", manage.findViewById<TextView>(R.id.tvDelete).text.toString())
        manage.findViewById<View>(R.id.tvDelete).performClick()
        confirm()
        app.waitFor("the deletion") { XsApp.getInstance().shuJiaList.size == 1 }
        // The deletion must reach the store, leaving only 1001 on the shelf.
        assertEquals("[1001]", app.server.store.list("users")[0].asJsonObject.get("shelf").toString())
    }

    @Test
    fun cachedChaptersAreReadWithTheServerStopped() {
        // With app_pay_type 1, caching proceeds. Compare cachingAsksAUserWhoIsNoVipToBecomeOne,
        // where it is not set and the dialog offers VIP.
        app.server.store.data.getAsJsonObject("sys_init").getAsJsonObject("sys_conf").addProperty("app_pay_type", 1)
        app.loadInitData()
        val at = reader()
        at.findViewById<View>(R.id.tvCache).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llCachePart).performClick()
        // Chapter 3 is on disk once the partial cache has run far enough. After that the server is
        // stopped, so opening index 3 must be served from the cache.
        app.waitFor("the cached chapters") { CacheManager.getInstance().getChapterFile(1001, 3) != null }
        app.server.stop()
        val third = Intent(RuntimeEnvironment.getApplication(), ReadAt::class.java).putExtra("book", book).putExtra("index", 3)
        assertTrue(text(reader(third)).contains("星辰坠落"))
    }

    @Test
    fun cachingAsksAUserWhoIsNoVipToBecomeOne() {
        val at = reader()
        at.findViewById<View>(R.id.tvCache).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llCachePart).performClick()
        assertNotNull(app.viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "开通VIP"))
        // Nothing is written: chapter 2 has no file after the VIP prompt.
        assertNull(CacheManager.getInstance().getChapterFile(1001, 2))
    }

    @Test
    fun listeningSpeaksTheChapterAndPauseStopsIt() {
        val at = reader()
        at.findViewById<View>(R.id.tvListen).performClick()
        // ReadAt starts ListenBookAt, and the test builds it from that intent.
        val listen = Robolectric.buildActivity(ListenBookAt::class.java, shadowOf(at).nextStartedActivity).setup().get()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The init listener is called by hand with SUCCESS, and speaking is expected only after
        // it.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        app.waitFor("the speaking") { tts.lastSpokenText != null }
        assertNotNull(tts.spokenTextList.firstOrNull { it.contains("少年第一次握住了那柄旧剑") })
        listen.findViewById<View>(R.id.iv_play).performClick()
        // Tapping iv_play while speaking must stop the TextToSpeech.
        assertTrue(tts.isStopped)
    }

    /**
     * Both times are the current uptime and the meta state is 0. Each call delivers one event of a
     * gesture to dispatchTouchEvent.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))

    /**
     * Taps 10 px inside the right edge at y=100, where paged mode turns the page forward.
     */
    private fun tapRight(at: ReadAt) = at.findViewById<View>(R.id.svContent).let {
        touch(it, MotionEvent.ACTION_DOWN, it.width - 10f, 100f)
        touch(it, MotionEvent.ACTION_UP, it.width - 10f, 100f)
    }

    @Test
    fun aPagedFlipModeTurnsAScreenfulPerTapAndPastTheEndTheNextChapter() {
        val first = app.server.store.list("books")[0].asJsonObject.getAsJsonArray("chapters")[0].asJsonObject
        // Chapter one becomes 200 lines long, so it is taller than one screen and paging has room
        // to move.
        first.addProperty("content", (1..200).joinToString("\n") { "少年第一次握住了那柄旧剑，第${it}行。" })
        // The controller is kept so the test can pause and resume the activity.
        val reader = Robolectric.buildActivity(ReadAt::class.java, Intent(RuntimeEnvironment.getApplication(), ReadAt::class.java).putExtra("book", book)).setup()
        val at = reader.get()
        app.waitFor("the chapter") { text(at).isNotEmpty() }
        at.findViewById<View>(R.id.tvFlip).performClick()
        // tvFlip must open FlipModeActivity. The test then sets flipMode 1 directly, and the pause
        // and resume make the running reader pick it up.
        assertEquals(FlipModeActivity::class.java.name, shadowOf(at).nextStartedActivity.component!!.className)
        SettingManager.getInstance().flipMode = 1
        reader.pause().resume()
        val sv = at.findViewById<ScrollView>(R.id.svContent)
        tapRight(at)
        // One right tap scrolls by exactly the view's height, from 0 to sv.height.
        assertEquals(sv.height, sv.scrollY)
        // Taps until the last screen. With height 1200 and content 4800, the taps land at 1200,
        // 2400 and 3600, and the loop stops because 3600 + 1200 = 4800.
        while (sv.scrollY + sv.height < sv.getChildAt(0).height) tapRight(at)
        // At the last screen the title is still chapter one. The next tap goes past the end and
        // must load chapter two.
        assertEquals("第一章 剑起", at.findViewById<TextView>(R.id.tvChapterTitle).text.toString())
        tapRight(at)
        app.waitFor("chapter two") { text(at).contains("他走了整整三日") }
    }

    @Test
    fun theScrollModeScrollsOnADragAndATapTurnsNothing() {
        app.server.store.list("books")[0].asJsonObject.getAsJsonArray("chapters")[0].asJsonObject
            .addProperty("content", (1..200).joinToString("\n") { "第${it}行。" })
        // flipMode 3 is set before the reader opens. In this mode a right tap must leave scrollY
        // at 0.
        SettingManager.getInstance().flipMode = 3
        val at = reader()
        val sv = at.findViewById<ScrollView>(R.id.svContent)
        tapRight(at)
        assertEquals(0, sv.scrollY)
        touch(sv, MotionEvent.ACTION_DOWN, 100f, 400f)
        // Drags from y=400 to y=100 in 20 px steps, which must scroll the content.
        for (y in 380 downTo 100 step 20) touch(sv, MotionEvent.ACTION_MOVE, 100f, y.toFloat())
        touch(sv, MotionEvent.ACTION_UP, 100f, 100f)
        assertTrue(sv.scrollY > 0)
    }

    @Test
    fun aSavedBookmarkIsListedAndOpensItsChapter() {
        val at = reader()
        at.findViewById<View>(R.id.tvMarks).performClick()
        // An empty bookmark list shows its empty text. The dialog is dismissed before the test
        // continues.
        assertNotNull(app.viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "暂无书签"))
        ShadowDialog.getLatestDialog().dismiss()
        at.findViewById<View>(R.id.tvNext).performClick()
        app.waitFor("chapter two") { text(at).contains("他走了整整三日") }
        // Marks chapter two and goes back to chapter one. The list's first entry must then be
        // chapter two's title, and tapping it must load chapter two.
        at.findViewById<View>(R.id.tvMark).performClick()
        at.findViewById<View>(R.id.tvPrev).performClick()
        app.waitFor("chapter one") { text(at).contains("少年第一次握住了那柄旧剑") }
        at.findViewById<View>(R.id.tvMarks).performClick()
        val marks = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals("第二章 出山", marks.adapter.getItem(0))
        // performItemClick with a null view, position 0 and id 0 calls the list's item click
        // listener.
        marks.performItemClick(null, 0, 0)
        app.waitFor("the marked chapter") { text(at).contains("他走了整整三日") }
    }

    @Test
    fun leavingTheReaderOffersTheExitRecommendationOnTheHomeScreen() {
        app.loadInitData()
        val home = Robolectric.buildActivity(HomeAt::class.java).setup()
        // Home is paused and stopped before the reader finishes, as happens while the reader is on
        // top of it.
        home.pause().stop()
        reader().finish()
        // ViewModelProviders.of returns the HomeVM that belongs to this activity, so the test sees
        // the same recommendation list the screen uses. The dialog is expected only after restart
        // and resume.
        app.waitFor("the recommendation") { ViewModelProviders.of(home.get()).get(HomeVM::class.java).getRecommendBooks().isNotEmpty() }
        home.restart().resume()
        app.waitFor("the recommendation dialog") { app.viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "为你推荐") != null }
        assertEquals("星河剑主", (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter.getItem(0))
    }

    @Test
    fun chaptersAreAskedForByTheirIds() {
        // Gives the chapters _id values 501, 502 and so on. Chapter two must then be requested as
        // 502.
        app.server.store.list("books")[0].asJsonObject.getAsJsonArray("chapters").forEachIndexed { i, c -> c.asJsonObject.addProperty("_id", 501 + i) }
        val at = reader()
        assertTrue(text(at).contains("少年第一次握住了那柄旧剑"))
        at.findViewById<View>(R.id.tvNext).performClick()
        app.waitFor("chapter 502") { text(at).contains("他走了整整三日") }
    }

    @Test
    fun aVipChapterIsRefusedToAReaderWhoIsNoVipAndReadByAVip() {
        // Chapter two, at index 1, becomes a non-free chapter.
        app.server.store.list("books")[0].asJsonObject.getAsJsonArray("chapters")[1].asJsonObject.addProperty("is_free", 0)
        app.login()
        val at = reader()
        at.findViewById<View>(R.id.tvNext).performClick()
        app.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "本章为VIP章节，开通VIP后即可阅读" }
        // The refusal leaves chapter one on screen with its title and text.
        assertEquals("第一章 剑起", at.findViewById<TextView>(R.id.tvChapterTitle).text.toString())
        assertTrue(text(at).contains("少年第一次握住了那柄旧剑"))
        // No reload or new login happens in between, so the next request must already see the VIP
        // flag from the store.
        app.server.store.list("users")[0].asJsonObject.addProperty("is_vip", 1)
        at.findViewById<View>(R.id.tvNext).performClick()
        app.waitFor("the VIP chapter") { text(at).contains("他走了整整三日") }
    }
}
