/*
 * Tests the book detail screen and the audio player screen against the server held by AppRule. The
 * detail tests cover the book's info, catalog and comments, joining the shelf, opening the reader,
 * and writing a comment; the audio tests cover playback, the timer, and phone calls. detail and
 * playingAudioPage build each activity from an intent carrying BOOK_ID and wait until the server's
 * data is drawn, so every test starts on a loaded screen. Assertions read both the views and
 * app.server.store, the server's JSON data, so they check what the app sent as well as what it
 * shows.
 */
package com.zalratec.vmnovel.ui.activity.detail

import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.telephony.TelephonyManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.zalratec.vmnovel.AppRule
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.LoginInfo
import com.zalratec.vmnovel.data.entity.PlayerTimerEvent
import com.zalratec.vmnovel.ui.activity.read.ReadAt
import com.zalratec.vmnovel.utils.manager.UserManager
import com.zalratec.vmnovel.utils.player.PlayerManager
import me.goldze.mvvmhabit.bus.RxBus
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/**
 * The 2000dp height gives the activity a tall window, so content further down the page is laid out
 * too.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class DetailAtTest {
    @get:Rule
    val app = AppRule()

    private fun detail(bookId: Int): DetailAt {
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailAt::class.java).putExtra("BOOK_ID", bookId)
        val at = Robolectric.buildActivity(DetailAt::class.java, intent).setup().get()
        val catalog = at.findViewById<RecyclerView>(R.id.rvCatalog)
        // The title and the catalog arrive separately, so the wait needs both. A missing adapter
        // counts as 0 items.
        app.waitFor("the detail") { shown(at, "青衫") && catalog.adapter?.itemCount ?: 0 > 0 }
        return at
    }

    /** The audio page of book 2001, playing its first chapter (of a minute) after a tap on 播放. */
    private fun playingAudioPage(): PlayerDetailAt {
        // Every shadowed MediaPlayer reports a 60 000 ms duration with 0 preparation delay. This
        // is what lets the 61-second idle in the timer test run past the end of a chapter.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerDetailAt::class.java).putExtra("BOOK_ID", 2001)
        val at = Robolectric.buildActivity(PlayerDetailAt::class.java, intent).setup().get()
        app.waitFor("the chapters") { shown(at, "第一回 桃园结义") }
        // Playback starts only on this tap, so callers can rely on isPlaying being true once this
        // returns.
        at.findViewById<View>(R.id.tvPlay).performClick()
        app.waitFor("the playing") { PlayerManager.getInstance().isPlaying }
        return at
    }

    private fun shown(at: android.app.Activity, text: String) = app.viewWithText(at.window.decorView, text) != null

    @Test
    fun showsTheBookWithItsChaptersAndFirstComments() {
        val at = detail(1001)
        // The header counts 3 comments, yet the last assertion expects one of them not to be
        // shown, so the page lists only the first comments.
        app.waitFor("the comments") { shown(at, "书评 · 3") }
        assertTrue(shown(at, "青衫"))
        assertEquals("连载 共3章", at.findViewById<TextView>(R.id.tvChapterInfo).text.toString())
        assertEquals("第一章 剑起", at.findViewById<TextView>(R.id.tvChapterFirst).text.toString())
        assertTrue(shown(at, "剑意写得很好"))
        assertTrue(shown(at, "期待更新"))
        assertFalse(shown(at, "开头不错"))
    }

    @Test
    fun joinShelfPutsTheBookOnTheStoresShelf() {
        // User 5 with token t5 is added to the store and logged in. loadInitData then refreshes
        // the app, so its shelf request carries this identity. The assertion reads users[0], which
        // is this user only while the store starts with no users.
        app.server.store.list("users").add(JsonObject().apply { addProperty("user_id", 5); addProperty("token", "t5"); addProperty("account", "u5") })
        UserManager.userLogin(LoginInfo("t5", 1))
        app.loadInitData()
        val at = detail(1001)
        at.findViewById<View>(R.id.tvJoin).performClick()
        app.waitFor("the join") { at.findViewById<TextView>(R.id.tvJoin).text == "已加入书架" }
        assertEquals(1001, app.server.store.list("users")[0].asJsonObject.getAsJsonArray("shelf")[0].asInt)
    }

    @Test
    fun readOpensTheReaderAtTheFirstChapterAndACatalogRowAtItsChapter() {
        val at = detail(1001)
        at.findViewById<View>(R.id.tvRead).performClick()
        // The read button must start ReadAt with the whole Book serialised under "book" and with
        // index 0. The default of -5 makes a missing extra fail instead of passing as 0.
        var read = shadowOf(at).nextStartedActivity
        assertEquals(ReadAt::class.java.name, read.component?.className)
        assertEquals(1001, (read.getSerializableExtra("book") as Books.Book).book_id)
        assertEquals(0, read.getIntExtra("index", -5))

        val catalog = at.findViewById<RecyclerView>(R.id.rvCatalog)
        // Measuring and laying out by hand binds the rows, so getChildAt(2) exists. The third row
        // is expected to carry index 3, where the read button carried 0.
        catalog.measure(0, 0)
        catalog.layout(0, 0, 800, 2000)
        catalog.getChildAt(2).performClick()
        read = shadowOf(at).nextStartedActivity
        assertEquals(3, read.getIntExtra("index", -5))
    }

    @Test
    fun aNewCommentAppearsAtTheTop() {
        val at = detail(1001)
        app.waitFor("the comments") { shown(at, "书评 · 3") }
        at.findViewById<View>(R.id.tvWrite).performClick()
        // The write button opens an AlertDialog. Its EditText has no id to look it up by, so
        // findEdit searches the dialog's view tree.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        findEdit(dialog.window!!.decorView)!!.setText("好看！")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.waitFor("the new comment") { shown(at, "好看！") }
        // The new comment goes to the top and pushes the last-shown comment off the list, so the
        // page keeps a fixed count. The store's comments[0] must hold the new text.
        assertFalse(shown(at, "期待更新"))
        assertEquals("好看！", app.server.store.list("comments")[0].asJsonObject.get("content").asString)
    }

    /**
     * Depth-first search in child order that returns the first EditText, or null when the tree has
     * none.
     */
    private fun findEdit(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEdit(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun audioPagePlaysTheFirstChapterTheTimerStopsItAndTheLastChapterEndsThePlaying() {
        val at = playingAudioPage()
        assertEquals("第一回 桃园结义", at.findViewById<TextView>(R.id.tvChapter).text.toString())
        // A PlayerTimerEvent(0, 0) posted on RxBus must stop playback, as a timer that has run out
        // would.
        RxBus.getDefault().post(PlayerTimerEvent(0, 0))
        app.waitFor("the stop") { !PlayerManager.getInstance().isPlaying }
        // After the stop, tapping next moves to the last chapter and plays it again, and the play
        // button turns to its pause label.
        at.findViewById<View>(R.id.tvNext).performClick()
        app.waitFor("the last chapter") { PlayerManager.getInstance().isPlaying }
        assertEquals("暂停", at.findViewById<TextView>(R.id.tvPlay).text.toString())
        // Advancing the main looper by 61 s passes the 60 000 ms duration set in playingAudioPage.
        // Because this is the last chapter, playing ends and the button returns to its play label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("播放", at.findViewById<TextView>(R.id.tvPlay).text.toString())
    }

    @Test
    fun aCallPausesTheAudioAndItsEndResumesOnlyWhatTheCallPaused() {
        val at = playingAudioPage()
        // The shadow TelephonyManager lets the test set the call state that the player reacts to.
        val phone = shadowOf(at.getSystemService(TelephonyManager::class.java))
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING)
        app.waitFor("the call's pause") { !PlayerManager.getInstance().isPlaying }
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE)
        app.waitFor("the resume") { PlayerManager.getInstance().isPlaying }
        // A pause made by the user must stay. The second ring-and-idle must leave playback
        // stopped, so a resume happens only when the call caused the pause. app.run(500) gives a
        // wrong resume time to show up.
        at.findViewById<View>(R.id.tvPlay).performClick()
        app.waitFor("the user's pause") { !PlayerManager.getInstance().isPlaying }
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING)
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE)
        app.run(500)
        assertFalse(PlayerManager.getInstance().isPlaying)
    }
}
