package com.zalratec.vmnovel.ui.activity.read

import android.content.Intent
import android.speech.tts.TextToSpeech
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.zalratec.vmnovel.AppRule
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.ui.activity.bookmanage.BookManageAt
import com.zalratec.vmnovel.ui.activity.history.HistoryAt
import com.zalratec.vmnovel.ui.activity.main.HomeAt
import com.zalratec.vmnovel.ui.activity.read.listen.ListenBookAt
import com.zalratec.vmnovel.utils.manager.CacheManager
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

@RunWith(RobolectricTestRunner::class)
class ReadAtTest {
    @get:Rule
    val app = AppRule()

    private val book = Books.Book().apply { book_id = 1001; book_name = "星河剑主"; category_id = 71 }

    private fun reader(intent: Intent = Intent(RuntimeEnvironment.getApplication(), ReadAt::class.java).putExtra("book", book)): ReadAt {
        val at = Robolectric.buildActivity(ReadAt::class.java, intent).setup().get()
        app.waitFor("the chapter") { at.findViewById<TextView>(R.id.tvContent).text.isNotEmpty() }
        return at
    }

    private fun text(at: ReadAt) = at.findViewById<TextView>(R.id.tvContent).text.toString()

    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    @Test
    fun theShelfShowsTheUsersBookAndOpensItInTheReader() {
        app.login(1002, 1001)
        val home = Robolectric.buildActivity(HomeAt::class.java).setup().get()
        home.findViewById<View>(R.id.tab2).performClick()
        app.waitFor("the shelf") { app.viewWithText(home.window.decorView, "星河剑主") != null }
        var row = app.viewWithText(home.window.decorView, "星河剑主")!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertTrue(text(reader(intent)).contains("少年第一次握住了那柄旧剑"))
    }

    @Test
    fun nextChapterIsShownAndTheProgressSurvivesReopening() {
        val at = reader()
        at.findViewById<View>(R.id.tvNext).performClick()
        app.waitFor("chapter two") { text(at).contains("他走了整整三日") }
        at.finish()
        assertTrue(text(reader()).contains("他走了整整三日"))
    }

    @Test
    fun historyListsTheBookAndDeleteAllEmptiesIt() {
        reader().finish()
        val history = Robolectric.buildActivity(HistoryAt::class.java).setup().get()
        app.waitFor("the history") { history.findViewById<RecyclerView>(R.id.rv_history).adapter?.itemCount == 1 }
        history.findViewById<View>(R.id.tv_title_right).performClick()
        confirm()
        app.waitFor("the empty history") { history.findViewById<View>(R.id.mNoNetContainer).visibility == View.VISIBLE }
    }

    @Test
    fun bookManageDeletesTheSelectedBookFromTheStore() {
        app.login(1002, 1001)
        XsApp.getInstance().shuJiaList = mutableListOf(Books.Book().apply { book_id = 1002 }, Books.Book().apply { book_id = 1001 })
        val manage = Robolectric.buildActivity(BookManageAt::class.java).setup().get()
        val rv = manage.findViewById<RecyclerView>(R.id.rvBookManage)
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 1000)
        rv.getChildAt(0).performClick()
        assertEquals("删除(1)", manage.findViewById<TextView>(R.id.tvDelete).text.toString())
        manage.findViewById<View>(R.id.tvDelete).performClick()
        confirm()
        app.waitFor("the deletion") { XsApp.getInstance().shuJiaList.size == 1 }
        assertEquals("[1001]", app.server.store.list("users")[0].asJsonObject.get("shelf").toString())
    }

    @Test
    fun cachedChaptersAreReadWithTheServerStopped() {
        app.server.store.data.getAsJsonObject("sys_init").getAsJsonObject("sys_conf").addProperty("app_pay_type", 1)
        com.zalratec.vmnovel.ui.activity.push.AppInit.init()
        app.waitFor("the init data") { XsApp.getInstance().sysInitBean != null }
        val at = reader()
        at.findViewById<View>(R.id.tvCache).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llCachePart).performClick()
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
        assertNull(CacheManager.getInstance().getChapterFile(1001, 2))
    }

    @Test
    fun listeningSpeaksTheChapterAndPauseStopsIt() {
        val at = reader()
        at.findViewById<View>(R.id.tvListen).performClick()
        val listen = Robolectric.buildActivity(ListenBookAt::class.java, shadowOf(at).nextStartedActivity).setup().get()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        app.waitFor("the speaking") { tts.lastSpokenText != null }
        assertNotNull(tts.spokenTextList.firstOrNull { it.contains("少年第一次握住了那柄旧剑") })
        listen.findViewById<View>(R.id.iv_play).performClick()
        assertTrue(tts.isStopped)
    }
}
